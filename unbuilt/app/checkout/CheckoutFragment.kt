/*
 * Shows a per-user menu screen: a greeting, an email, a rewards balance and rows for profile,
 * address, password, orders, settings, login, logout and chat, each shown or hidden from the login
 * state and from the cached DefaultData configuration. onViewCreated reads the cached default,
 * login and profile data from ApiData and draws the first state. It then starts the countries and
 * profile requests and registers callbacks on the shared ToggleStateViewModel and on this
 * fragment's ViewModel, which redraw through updateGreeting and updateSectionVisibility. Row
 * clicks go to onClick, which opens other fragments or a logout dialog, and a back-press callback
 * is registered in onCreate.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.repository.ProfileRepository
import app.theme.AppTheme
import app.viewmodel.ProfileViewModel
import app.viewmodel.ToggleStateViewModel
import core.ApiHelper
import core.BaseFragment
import coil.load
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.ProfileBinding
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.TitleBarListener
import network.ApiService
import app.di.ServiceLocator
import java.util.Timer
import kotlin.concurrent.schedule

class CheckoutFragment : BaseFragment<ProfileViewModel, ProfileBinding, ApiHelper>(), TitleBarListener,
    View.OnClickListener {

    /**
     * Assigned first in onViewCreated; onClick, loadUserProfile and updateSectionVisibility all
     * read it, so calling them before that throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Comes from ApiData at view creation, or from the currentUser callback; loadUserProfile sends
     * no request while it is null.
     */
    var loginData: LoginData? = null
    var userProfile: UserProfileData? = null
    /**
     * Seeded from the isLoggedIn preference, then overwritten by the loginStateFlag and
     * currentUser callbacks; updateGreeting and updateSectionVisibility branch on it.
     */
    var loggedIn: Boolean = false
    /**
     * Holds the most recently created logout dialog; it is assigned only when the logout row is
     * clicked.
     */
    lateinit var mDialog: AlertDialog

    // Use activityViewModels() so that the ViewModel is shared at the Activity level.
    val profileViewModel: ToggleStateViewModel by activityViewModels()

    companion object {
        // Index of the color entry used for the email and username text.
        const val ZERO = 0;
    }

    override fun getViewModelClass(): Class<ProfileViewModel> =
            ProfileViewModel::class.java

    override fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ) = ProfileBinding.inflate(inflater, container, false)

    /**
     * The object from ServiceLocator.create is cast to ApiService, so any other type throws
     * ClassCastException here.
     */
    override fun getRepository() =
            ProfileRepository(

                    ServiceLocator.create(helper) as ApiService
            )

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        // Everything later in this method reads defaultData, so it must be loaded before the title
        // bar and rows are set up.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this);
        // Left button: fromBottom true gives MENU or NONE, depending on shouldShowMenu; a missing
        // fromBottom key gives BACK; fromBottom false sets no button at all. An exception here,
        // such as the HomeActivity cast failing, is caught and ends the rest of this block,
        // postTitle included.
        try {
            if (arguments != null) {
                if (requireArguments().containsKey("fromBottom")) {
                    if (requireArguments().getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK);
                }
                if (requireArguments().containsKey("postTitle")) {
                    val postTitle = requireArguments().getString("postTitle", "")
                    // An empty postTitle keeps the heading taken from the string resource.
                    if (postTitle.length > 0) {
                        binding.amsTitleBar.setTitleBarHeading(postTitle);
                    }
                }
            }
        } catch (e: Exception) {
        }


        try {
            val composeView = AppConfig.composeContent()
            binding.amsComposeView.setComposeContent(composeView)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val titleColor = AppConfig.createColorBrush("#FFFFFF", "0")
        binding.amsTitleBar.setTitleBackgroundColor(titleColor)

        binding.amsTitleBar.titleBarWrapper?.setBackgroundColor(
                AppTheme.parseColorWithAlpha("#FFFFFF", 0f)
        )

        // This text is fixed here and is not read from the package.
        binding.tvVersionName.text = "version 2.1.22"

        loggedIn = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
        ).getBoolean(
                "isLoggedIn", false
        )


        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        loginData = ApiData.getLoginData(requireContext())
        userProfile = ApiData.getUserProfileData(requireContext())

        // A balance of 150 shows as "150 pts". A null profile leaves the text as the layout set
        // it.
        if (userProfile != null) {
            if (userProfile!!.ams_rewards_points_balance == 0)
                binding.tvRewards.text = "0 pts"
            else
                binding.tvRewards.text = userProfile!!.ams_rewards_points_balance.toString() + " pts"
        }
        updateGreeting()

        val secondaryColor = defaultData
                .theme
                ?.base_style
                ?.header_secondary_color_object

        val colors = secondaryColor
                ?.app_data
                ?.colors

        // Only the first color entry is used. Color.parseColor throws IllegalArgumentException if
        // its hex text is not a color it accepts.
        if (!colors.isNullOrEmpty()) {
            val color = Color.parseColor(colors[ZERO].hex.toString())
            binding.tvEmail.setTextColor(color)
            binding.tvUsername.setTextColor(color)
        }

        val customerSupportModules = defaultData
                .theme
                ?.subscription_add_ons
                ?.customer_support_modules

        val moduleStatus = defaultData
                .theme
                ?.subscription_add_ons
                ?.customer_support_modules
                ?.status

        // The chat row is shown only when three checks all pass: the module status is 1,
        // showChatLinkInProfile is 1, and at least one module entry has module_status 1. Any other
        // value of the first two hides it.
        if (moduleStatus == 1) {
            val showChatLink = defaultData
                    .theme
                    ?.subscription_add_ons
                    ?.customer_support_modules
                    ?.chatSetting
                    ?.showChatLinkInProfile

            if (showChatLink == 1) {
                val moduleDataList = customerSupportModules?.data

                // Without any module data the chat row is left as it is
                if (!moduleDataList.isNullOrEmpty()) {

                    val hasAnyActive =
                            moduleDataList.any { it.module_status == 1 }

                    if (hasAnyActive) {

                        binding.clChat.visibility = View.VISIBLE

                        // Label
                        binding.tvChat.text =
                                if (customerSupportModules
                                        ?.chatSetting
                                        ?.chatLinkTextInProfile
                                        ?.isEmpty() == true
                                ) {
                                    "Chat"
                                } else {
                                    customerSupportModules
                                            ?.chatSetting
                                            ?.chatLinkTextInProfile
                                            ?: "Chat"
                                }

                        // Icon
                        val flaticonBaseUrl = StringBuilder()
                                .append(defaultData.aws_url)
                                .append("/")
                                .append(defaultData.user_id)
                                .append("/")
                                .append(defaultData.app_id)
                                .append("/")
                                .append(defaultData.aws_directory?.icons?.flaticon)
                                .append("/")
                                .toString()

                        val chatIconName = customerSupportModules
                                ?.chatSetting
                                ?.chatLinkIconNameInProfile

                        // With no icon name no image is loaded, and the view keeps its layout
                        // image.
                        if (!chatIconName.isNullOrEmpty()) {
                            val chatIconUrl = flaticonBaseUrl + chatIconName
                            binding.ivChat.load(chatIconUrl)
                        }

                    } else {
                        binding.clChat.visibility = View.GONE
                    }
                }

            } else {
                binding.clChat.visibility = View.GONE
            }

        } else {
            binding.clChat.visibility = View.GONE
        }



        updateSectionVisibility()

        loadUserProfile()

        // Needs the countries URL in defaultData: a null there throws NullPointerException through
        // the !! operator.
        viewModel.fetchCountries(
                defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!
        )

        // Every row here sends its clicks to onClick; the rewards row is not in the list and gets
        // no click handling from this fragment.
        listOf(
                binding.clProfile,
                binding.clAddress,
                binding.clPassword,
                binding.clSettings,
                binding.clLogin,
                binding.clLogout,
                binding.clOrders,
                binding.clChat
        ).forEach {
            it.setOnClickListener(this)
        }


        // When the flag is true, the callback is attached to the activity's selectedCountry. Each
        // country it receives goes to updateCountry, and country!! throws if the value is null.
        profileViewModel.countryRefreshFlag.d(viewLifecycleOwner) {
            if (it) {
                requireActivity().let { activity ->
                    if (activity is HomeActivity) {
                        // One observer, bound to this view: an earlier one is removed first.
                        activity.viewModel.selectedCountry.removeObservers(viewLifecycleOwner)
                        activity.viewModel.selectedCountry.d(viewLifecycleOwner) { country ->
                            profileViewModel.updateCountry(country!!)
                            // The selected-country flag is reset to false after 500 ms on a Timer
                            // thread, not on the main thread.
                            Timer().schedule(500) {
                                activity.viewModel.onCountryBoolean(false)
                            }
                        }
                    }
                }
            }
        }

        // Login state observation
        profileViewModel.loginStateFlag.d(viewLifecycleOwner) { loggedInFlag ->
            this.loggedIn = loggedInFlag
            // Visibility and greeting are redrawn on every change, but the profile is fetched only
            // on true, and only if loginData is set.
            updateSectionVisibility()
            updateGreeting()
            if (loggedInFlag) {
                loadUserProfile()
            }
        }

        // A null value leaves the rewards text unchanged. It also leaves the greeting unchanged
        // while logged in, since updateGreeting needs a profile, and reportLoggedInStateTrue then
        // gets a null email.
        viewModel.userProfileLiveData.d(viewLifecycleOwner) {
            userProfile = it
            updateGreeting()
            if (userProfile != null)
                if (userProfile!!.ams_rewards_points_balance == 0)
                    binding.tvRewards.text = "0 pts"
                else
                    binding.tvRewards.text =
                            userProfile!!.ams_rewards_points_balance.toString() + " pts"

            profileViewModel.reportLoggedInStateTrue(it?.email)
        }

        // UI update based on login state
        profileViewModel.currentUser.d(viewLifecycleOwner) { loggedInUser ->

            loginData = databaseToLoginData(loggedInUser)
            // Any user value here forces the logged-in layout, without fetching the profile again.
            this.loggedIn = true

            updateSectionVisibility()
            updateGreeting()
        }

        viewModel.countriesLiveData.d(viewLifecycleOwner) {
            if (it != null) {
                // The country list is saved first, then fetchIfLoggedOut is called; a null value
                // does neither.
                ApiData.instance?.setCountryData(requireContext(), it.data)
                profileViewModel.fetchIfLoggedOut()
            }
        }

    }

    /**
     * With greeting text H: first name A and last name B give "H A B!"; only A gives "H A!"; both
     * empty with name N gives "H N!"; a null name gives "H !". If logged in but no profile is
     * loaded, nothing changes. Logged out, it shows H plus the guest text and clears the email.
     */
    fun updateGreeting() {
        if (loggedIn) {
            val profile = userProfile
            if (profile != null) {
                val hiText = getString(R.string.hi)
                val firstName = profile.first_name
                val lastName = profile.last_name
                var username = hiText
                if (!firstName.isNullOrEmpty() || !lastName.isNullOrEmpty()) {
                    if (!firstName.isNullOrEmpty()) username += " ${profile.first_name}"
                    if (!lastName.isNullOrEmpty()) username += " ${profile.last_name}"
                } else {
                    username += " ${profile.name ?: ""}"
                }
                binding.tvUsername.text = "$username!"
                binding.tvEmail.text = profile.email
            }
        } else {
            binding.tvUsername.text = getString(R.string.hi) + " " + getString(R.string.guest)
            binding.tvEmail.text = ""
        }
    }

    /**
     * Hands the clicked button and this fragment to the base class's setLeftButton.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        setLeftButton(button,this)
    }

    override fun getApp(): Application =
            requireActivity().application

    /**
     * Home and right-button clicks from the title bar do nothing on this screen.
     */
    override fun onTitleBarHomeClick() {
    }

    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
    }

    /**
     * The authorization value is token_type, a space, then access_token, so "Bearer" and "t1" give
     * "Bearer t1". The profile URL must be present in defaultData, or !! throws.
     */
    fun loadUserProfile() {
        loginData?.let {
            viewModel.fetchUserProfile(
                    defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                    it.token_type + " " + it.access_token
            )

        }
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                binding.clProfile.id -> {
                    val bundle = Bundle()
                    // The names fall back to empty strings, but the email may be passed as null
                    // when no profile is loaded.
                    bundle.putString("first_name", userProfile?.first_name ?: "")
                    bundle.putString("last_name", userProfile?.last_name ?: "")
                    bundle.putString("email", userProfile?.email)
                    val fragment = EditProfileFragment2()
                    fragment.arguments = bundle
                    (requireActivity() as HomeActivity).showFragment(fragment, true)
                }

                binding.clOrders.id -> {
                    // This row opens through the base class's showFragment, while most other rows
                    // call HomeActivity.showFragment with true.
                    showFragment(MyOrdersFragment())
                }

                binding.clPassword.id -> {
                    (requireActivity() as HomeActivity).showFragment(
                            ChangePasswordFragment(),
                            true
                    )
                }

                binding.clLogin.id -> {
                    // A store_authorization of 0 makes the login row do nothing when clicked.
                    // Otherwise the login flag is cleared before the login screen opens.
                    if (defaultData.store_authorization != 0) {
                        profileViewModel.clearLoginFlag()

                        // Navigate to Login
                        (requireActivity() as HomeActivity).showFragment(
                                LoginFragment(),
                                true
                        )
                    }
                }

                binding.clLogout.id -> {
                    val dialogBuilder = AlertDialog.Builder(requireContext())
                    dialogBuilder.setMessage((getString(R.string.want_to_logout)))
                    dialogBuilder.setPositiveButton(
                            getString(R.string.yes), LogoutClickListener(this)
                    )
                    dialogBuilder.setNegativeButton(
                            getString(R.string.cancel), DialogDismissClickListener(this)
                    )
                    // Touching outside the dialog and pressing back both leave it open, so only
                    // the two buttons close it.
                    mDialog = dialogBuilder.create()
                    mDialog.apply {
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        show()
                        // The button colors are set after show(), because AlertDialog creates its
                        // buttons only when the dialog is shown.
                        getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
                        getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.butBlue))
                    }
                }

                binding.clSettings.id -> {
                    (requireActivity() as HomeActivity).showFragment(
                            SettingsFragment(),
                            true
                    )
                }

                binding.clAddress.id -> {
                    (requireActivity() as HomeActivity).showFragment(
                            AddressFragment(),
                            true
                    )
                }

                binding.clChat.id -> {
                    // A null setting gives an empty chat title here, while the row label falls
                    // back to "Chat".
                    val chatTitle = defaultData
                            .theme
                            ?.subscription_add_ons
                            ?.customer_support_modules
                            ?.chatSetting
                            ?.chatLinkTextInProfile
                            ?: ""

                    val customChatFragment = CustomChatFragment()
                    val bundle = Bundle()
                    bundle.putString("chat_title", chatTitle)
                    customChatFragment.arguments = bundle

                    showFragment(customChatFragment)
                }


            }
        }
    }

    fun updateSectionVisibility() {
        if (loggedIn) {
            // Only service 5 shows the address, orders and rewards rows. With any other value
            // those rows keep whatever visibility they already had.
            if (defaultData.service == 5) {
                binding.clAddress.visibility = View.VISIBLE
                binding.vwOrders.visibility = View.VISIBLE
                binding.clOrders.visibility = View.VISIBLE
                binding.clRewards.visibility = View.VISIBLE
                binding.vwRewards.visibility = View.VISIBLE
                binding.vwAddress.visibility = View.VISIBLE
            }
            binding.clProfile.visibility = View.VISIBLE
            binding.vwProfile.visibility = View.VISIBLE
            binding.clLogout.visibility = View.VISIBLE
            binding.vwLogout.visibility = View.VISIBLE

            binding.clSettings.visibility = View.VISIBLE
            binding.vwSettings.visibility = View.VISIBLE
            binding.clPassword.visibility = View.VISIBLE
            binding.vwPassword.visibility = View.VISIBLE
            binding.clLogin.visibility = View.GONE
            binding.vwLogin.visibility = View.GONE
        } else {
            // Needs disable_login_signup_module to be non-null; a null anywhere in the chain
            // throws through !!. A value of 1 hides the login row and its divider, and any other
            // value shows them.
            val disable = defaultData
                    .theme
                    ?.app_settings
                    ?.general_settings
                    ?.disable_login_signup_module
                    ?.let { it == 1 }!!

            binding.clLogin.visibility =
                    if (disable) View.GONE else View.VISIBLE

            binding.vwLogin.visibility =
                    if (disable) View.GONE else View.VISIBLE
            binding.clSettings.visibility = View.VISIBLE
            binding.vwSettings.visibility = View.VISIBLE
            binding.clProfile.visibility = View.GONE
            binding.vwProfile.visibility = View.GONE
            binding.clLogout.visibility = View.GONE
            binding.vwLogout.visibility = View.GONE
            binding.clPassword.visibility = View.GONE
            binding.vwPassword.visibility = View.GONE
            binding.clAddress.visibility = View.GONE
            binding.vwAddress.visibility = View.GONE
            binding.clOrders.visibility = View.GONE
            binding.clRewards.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the callback is tied to this fragment's lifecycle, it handles back presses only
        // while the fragment is started, and it is removed when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        try {
                            if (requireActivity() is HomeActivity) {
                                // A missing arguments bundle or fromBottom key counts as false, so
                                // the activity re-attaches this fragment rather than running its
                                // own back handling.
                                if (arguments?.getBoolean("fromBottom") ?: false) {
                                    (requireActivity() as HomeActivity).handleBackPress()
                                } else {
                                    (requireActivity() as HomeActivity).attachFragment(this@CheckoutFragment)
                                }
                            } else {
                                requireActivity().supportFragmentManager.N()
                            }

                        } catch (e: Exception) {
                            // Any exception thrown during back handling is printed, and the back
                            // press is still treated as consumed.
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Post-resume and text-change callbacks do nothing on this screen.
     */
    override fun onPostResume() {
    }

    override fun onValueChanged(textValue: String) {
    }
}
