/*
 * Builds the account screen: a title bar and a version label from the view binding, above a
 * Compose list of account rows drawn from the stored login flag, the stored user profile and the
 * stored default data. onViewCreated loads defaultData before it sets the Compose content, because
 * ProfileContent reads it on every composition. Rows open other fragments, and the logout and
 * delete rows hand off to helper objects. When profileLiveData reports success, the stored session
 * keys are cleared, flagB is set and the content is rebuilt. Changes to flagA and flagD in the
 * activity-scoped ToggleStateViewModel reload login and profile state inside the composition.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import app.language.Translator
import app.logging.Logger
import app.viewmodel.CartSharedViewModel
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.ToggleStateViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import app.theme2.AppConfig
import app.util.Utils
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import model.ImageRequest as ProfileIcon
import fragments.LoginFragment
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FragmentProfileComposeBinding
import com.obvomex.baselibrary.titlebar.TitleBarListener
import prefs.PrefsStore
import app.theme.AppFonts
import app.theme.AppTheme
import app.theme.IconLoader
import app.theme.ThemeColors
import network.ApiService
import network.Result
import app.repository.ProfileRepository

/**
 * Extends BaseFragment with this screen's ViewModel, binding and repository types, and receives
 * title bar clicks as a TitleBarListener.
 */
class ProfileFragment : BaseFragment<ProfileViewModel, FragmentProfileComposeBinding, ProfileRepository>(), TitleBarListener {

    /**
     * Assigned in onViewCreated before the Compose content is set, so reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * These ViewModels are scoped to the activity, so every fragment in the same activity shares
     * them; ProfileContent watches flagA and flagD here, and the logout success path sets flagB.
     */
    val profileViewModel: ToggleStateViewModel by activityViewModels()
    val settingsViewModel: CartSharedViewModel by activityViewModels()
    val orderViewModel: ProductImageViewModel by activityViewModels()

    /**
     * This and the colors below are picked once, when the fragment is constructed, from
     * ThemeColors.themeMode; a theme change afterwards is not picked up until a new fragment
     * instance is created.
     */
    val backgroundColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorBlack else ThemeColors.colorGray249
    val cardColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray26 else ThemeColors.colorWhite
    val borderColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray65 else ThemeColors.colorGray235
    val headingColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorBlack
    val subheadingColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray161 else ThemeColors.colorGray111
    val arrowColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray176
    val subtitleColor: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray65 else ThemeColors.colorGray176
    val iconTint: Color =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorBlack
    /**
     * Uses the same one-time dark or light check to choose the avatar drawable for the header
     * card.
     */
    val profileIconRes: Int =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) R.drawable.ic_profile_dark else R.drawable.ic_profile_default

    /**
     * requireActivity throws if the fragment is not attached, so this only works while it is
     * attached to an activity.
     */
    override fun getApp(): Application = requireActivity().application

    override fun onSearchTextChanged(textValue: String) {

    }

    /**
     * Returns a tint filter in the given color when ThemeColors.shouldUseFlat accepts the flag,
     * which is passed as both arguments; otherwise it returns null and the icon keeps its own
     * colors.
     */
    fun iconColorFilter(color: Color, applyTint: Boolean): ColorFilter? =
        if (ThemeColors.shouldUseFlat(applyTint, applyTint)) ColorFilter.tint(color) else null

    @Composable
    fun ProfileContent() {
        ApiData.getLoginData(requireContext())
        // Read once per composition from the CMS_SHARED_PREFERENCES file with a default of false;
        // remember keeps the value across recompositions, so only loginObserver below or a fresh
        // setContent updates it.
        val isLoggedIn = remember {
            mutableStateOf(
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                    .getBoolean("isLoggedIn", false)
            )
        }
        // May hold null when no profile is stored; the rows below check for null before reading
        // fields.
        val userProfile = remember {
            mutableStateOf<UserProfileData?>(ApiData.getUserProfileData(requireContext()))
        }
        // Worked cases: logged in with first "Ann" and last "Lee" gives "Ann Lee"; logged in with
        // both names empty and name "annlee" gives "annlee"; logged in with no stored profile
        // gives ""; logged out gives the guest string.
        val userName = remember {
            mutableStateOf(
                if (isLoggedIn.value) {
                    if (userProfile.value != null) {
                        // Fall back to the account name when no first or last name is set
                        if (userProfile.value!!.first_name.isNullOrEmpty() && userProfile.value!!.last_name.isNullOrEmpty()) {
                            userProfile.value!!.name ?: ""
                        } else {
                            "${userProfile.value!!.first_name} ${userProfile.value!!.last_name}"
                        }
                    } else {
                        ""
                    }
                } else {
                    getString(R.string.guest)
                }
            )
        }

        Column(
            modifier = Modifier
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .verticalScroll(rememberScrollState())
                .background(backgroundColor)
        ) {
            // True only when the setting equals 1; the !! requires theme, app_settings,
            // general_settings and the setting itself to be non-null, or composition throws a
            // NullPointerException.
            val disableLoginSignup =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }!!
            // The header card is shown only when the login module is enabled and
            // store_authorization is nonzero.
            if (!disableLoginSignup && defaultData.store_authorization != 0) {
                Row(
                    modifier = Modifier
                        .padding(16.dp, 16.dp, 16.dp, 0.dp)
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(10.dp))
                        .clip(RoundedCornerShape(10.dp))
                        .background(cardColor)
                        .clickable {
                            // A logged-in user with a stored profile triggers the lambda object
                            // built from the current state; any other case, including logged in
                            // with no profile, opens the login screen.
                            if (isLoggedIn.value && userProfile.value != null) {
                                ProfileActionLambda(isLoggedIn, userProfile, this@ProfileFragment)()
                            } else {
                                showFragment(LoginFragment())
                            }
                        }
                ) {
                    Image(
                        painter = painterResource(id = profileIconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 33.3.dp)
                            .size(40.dp)
                    )
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 29.dp)
                            .weight(1f)
                    ) {
                        Text(
                            text = userName.value,
                            color = headingColor,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFonts.primaryFontFamily
                        )
                        // The second line shows the email when logged in, or an empty string if
                        // the profile or email is null; logged-out users see the Login label
                        // instead.
                        Text(
                            text = if (isLoggedIn.value) {
                                userProfile.value?.email ?: ""
                            } else {
                                getString(R.string.Login)
                            },
                            modifier = Modifier.padding(0.dp, 4.dp, 0.dp, 0.dp),
                            color = subheadingColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFontFamily
                        )
                    }
                    Image(
                        painter = painterResource(id = R.drawable.ic_more_profile),
                        contentDescription = "",
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 47.3.dp),
                        colorFilter = ColorFilter.tint(arrowColor)
                    )
                }
            }

            // Every row from here to the change password row appears only for logged-in users.
            if (isLoggedIn.value) {
                // The rewards, wishlist, orders and address rows need service to equal 5; change
                // password sits outside this check, so every logged-in user gets it.
                if (defaultData.service == 5) {
                    // Requires an exact string match on the plugin path of at least one active
                    // plugin; an empty plugin list hides the rewards row.
                    val hasRewardsPlugin = defaultData.active_plugins.any {
                        it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
                    }
                    if (hasRewardsPlugin) {
                        Row(
                            modifier = Modifier
                                .padding(16.dp, 9.dp, 16.dp, 0.dp)
                                .fillMaxWidth()
                                .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(10.dp))
                                .clip(RoundedCornerShape(10.dp))
                                .background(cardColor),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Coil shows the local rewards drawable while the remote icon URL
                            // loads, and cross-fades over 100 ms once it arrives.
                            val request = ImageRequest.Builder(LocalContext.current)
                                .data(IconLoader.profileRewardIcon.url)
                                .crossfade(100)
                                .placeholder(R.drawable.ic_rewards_new)
                                .build()
                            AsyncImage(
                                model = request,
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(14.dp, 0.dp, 10.dp, 0.dp)
                                    .size(20.dp),
                                colorFilter = iconColorFilter(iconTint, IconLoader.profileRewardIcon.isBlack)
                            )
                            // Starts empty and is filled when the Translator callback supplies the
                            // translated rewards label.
                            var rewardsTitle by remember { mutableStateOf("") }
                            Translator.translate(getString(R.string.rewards)) { rewardsTitle = it }
                            Text(
                                text = rewardsTitle,
                                modifier = Modifier.weight(1f),
                                color = headingColor,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.primaryFontFamily
                            )
                            // A balance of 120 gives "120 pts" and a balance of 0 gives "0 pts";
                            // when no profile is stored the label is empty.
                            val points = if (userProfile.value != null) {
                                if (userProfile.value?.ams_rewards_points_balance == 0) {
                                    "0 pts"
                                } else {
                                    "${userProfile.value?.ams_rewards_points_balance} pts"
                                }
                            } else {
                                ""
                            }
                            Text(
                                text = points,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 22.3.dp),
                                color = arrowColor,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AppFonts.primaryFontFamily
                            )
                        }
                    }
                    // The wishlist row also requires Utils.isReady on top of the login and service
                    // checks.
                    if (Utils.isReady) {
                        renderProfileItem(
                            R.drawable.ic_wishlist_profile,
                            IconLoader.profileWishlistIcon,
                            getString(R.string.wishlist)
                        ) { showFragment(WishListFragment()) }
                    }
                    // Orders and saved addresses use the same row layout, each opening its own
                    // fragment through showFragment.
                    renderProfileItem(
                        R.drawable.ic_orders_profile_new,
                        IconLoader.profileOrderHistoryIcon,
                        getString(R.string.orders)
                    ) { showFragment(MyOrdersFragment()) }
                    renderProfileItem(
                        R.drawable.ic_address_profile,
                        IconLoader.profileSavedAddressIcon,
                        getString(R.string.address)
                    ) { showFragment(ShippingAddressFragment()) }
                }
                renderProfileItem(
                    R.drawable.ic_change_password_profile,
                    IconLoader.profileChangePasswordIcon,
                    getString(R.string.title_change_password)
                ) { showFragment(ChangePasswordFragment()) }
            }

            // The chat row needs four conditions: support status 1, the profile chat link setting
            // set to 1, a non-empty module list, and at least one module with module_status 1.
            val customerSupportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
            val supportEnabled =
                defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1
            // The default label is replaced only by a non-empty chatLinkTextInProfile.
            var chatText = "Chat with us"
            var showChat = false
            if (supportEnabled &&
                defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1
            ) {
                if (!customerSupportModules?.data.isNullOrEmpty()) {
                    // The !! holds because the isNullOrEmpty check above already ruled out a null
                    // list.
                    showChat = customerSupportModules?.data!!.any { it.module_status == 1 }
                    if (showChat) {
                        // A null or empty link text keeps the default label.
                        if (!customerSupportModules?.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()) {
                            customerSupportModules?.chatSetting?.chatLinkTextInProfile?.let { chatText = it }
                        }
                        // Chat icon settings are read here but not used
                        defaultData.aws_url
                        defaultData.user_id
                        defaultData.app_id
                        defaultData.aws_directory?.icons?.flaticon
                        val chatIconName = customerSupportModules?.chatSetting?.chatLinkIconNameInProfile
                        if (!chatIconName.isNullOrEmpty()) {
                            customerSupportModules?.chatSetting?.chatLinkIconNameInProfile
                        }
                    }
                }
            }

            // The click casts the host to HomeActivity, which throws ClassCastException under any
            // other activity.
            if (showChat) {
                renderProfileItem(
                    R.drawable.ic_chat_profile_new,
                    IconLoader.profileChatIcon,
                    chatText
                ) { (requireActivity() as HomeActivity).showFragment(CustomChatFragment(), true) }
            }
            // The settings row has no conditions, so logged-out users see it too.
            renderProfileItem(
                R.drawable.ic_setting_profile_new,
                IconLoader.profileSettingsIcon,
                getString(R.string.settings)
            ) { showFragment(SettingsFragment()) }
            // The logout row has no arrow; its click builds LogoutCallback from the shared
            // userName and isLoggedIn states and calls onConfirm.
            if (isLoggedIn.value) {
                renderProfileItem(
                    R.drawable.ic_logout_profile_new,
                    IconLoader.profileLogoutIcon,
                    getString(R.string.logout),
                    false
                ) {
                    LogoutCallback(userName, isLoggedIn, this@ProfileFragment).onConfirm()
                }
            }
            // DeleteConfirmLambda is passed directly as onClick, so it has to be usable as a () ->
            // Unit.
            if (isLoggedIn.value) {
                renderProfileItem(
                    R.drawable.ic_delete_account_new,
                    IconLoader.profileDeleteAccountIcon,
                    getString(R.string._deleteAccount),
                    false
                , onClick = DeleteConfirmLambda(this@ProfileFragment))
            }
        }

        // These observers are registered once per composition and removed when it is disposed.
        // Each one refreshes state from the stored profile.
        DisposableEffect(Unit) {
            // Rereads the login flag and profile. The name is then set from the name field only,
            // so "Ann Lee" from first and last names becomes "annlee" after this runs.
            val loginObserver = Observer<Any?> {
                isLoggedIn.value = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                    .getBoolean("isLoggedIn", false)
                userProfile.value = ApiData.getUserProfileData(requireContext())
                userName.value = userProfile.value?.name ?: ""
            }
            // Refreshes only the profile and name and leaves isLoggedIn as it is.
            val profileObserver = Observer<Any?> {
                userProfile.value = ApiData.getUserProfileData(requireContext())
                userName.value = userProfile.value?.name ?: ""
            }
            // Both observers are tied to viewLifecycleOwner. LiveData delivers an already-set
            // value to a new observer, so each can run as soon as it is registered.
            profileViewModel.flagA.observe(viewLifecycleOwner, loginObserver)
            profileViewModel.flagD.observe(viewLifecycleOwner, profileObserver)
            // Removing the observers here keeps a later setContent, such as the one after logout,
            // from leaving duplicate observers behind.
            onDispose {
                profileViewModel.flagA.removeObserver(loginObserver)
                profileViewModel.flagD.removeObserver(profileObserver)
            }
        }
    }

    /**
     * Draws one clickable card row: an icon, a label filling the free width, and an optional
     * trailing arrow; onClick runs on each tap.
     */
    @Composable
    fun renderProfileItem(
        iconResource: Int,
        iconString: ProfileIcon,
        text: String,
        showArrow: Boolean = true,
        onClick: () -> Unit
    ) {
        // Logs on every composition of each row, not just once.
        Logger.log("Base Library", "Profile Screen Image Url - $iconString")
        Row(
            modifier = Modifier
                .padding(16.dp, 9.dp, 16.dp, 0.dp)
                .fillMaxWidth()
                .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(cardColor)
                .clickable { onClick.invoke() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty URL shows the bundled drawable directly; otherwise Coil loads the URL and
            // uses that drawable as a placeholder while it loads.
            if (iconString.url.isEmpty()) {
                Image(
                    painter = painterResource(id = iconResource),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(14.dp, 20.dp, 10.dp, 20.dp)
                        .size(20.dp),
                    colorFilter = iconColorFilter(iconTint, iconString.isBlack)
                )
            } else {
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(iconString.url)
                    .crossfade(100)
                    .placeholder(iconResource)
                    .build()
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(14.dp, 20.dp, 10.dp, 20.dp)
                        .size(20.dp),
                    colorFilter = iconColorFilter(iconTint, iconString.isBlack)
                )
            }
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = headingColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.primaryFontFamily
            )
            // Logout and delete account pass false here, so only those rows lack the arrow.
            if (showArrow) {
                Image(
                    painter = painterResource(id = R.drawable.ic_more_profile),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 0.dp),
                    colorFilter = ColorFilter.tint(arrowColor)
                )
            }
        }
    }

    companion object {
        val PLACEHOLDER_ID : Int
            get() = 0
    }

    /**
     * Looks up each required child in turn. The id variable always holds the last lookup, so the
     * exception names the first missing view; for example, if the title bar exists but
     * compose_view is missing, the message names compose_view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProfileComposeBinding {
        val view = inflater.inflate(R.layout.fragment_profile_compose, container, false)
        var id = R.id.ams_title_bar
        val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, id)
        if (titleBar != null) {
            id = R.id.compose_view
            val composeView = ViewBindings.findChildViewById<ComposeView>(view, id)
            if (composeView != null) {
                val root = view as ConstraintLayout
                id = R.id.progress_bar
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
                if (progressBar != null) {
                    id = R.id.tv_version_name
                    val versionName = ViewBindings.findChildViewById<TextView>(view, id)
                    if (versionName != null) {
                        // The ConstraintLayout root fills both the root slot and the layout slot
                        // of the binding.
                        return FragmentProfileComposeBinding(root, titleBar, composeView, root, progressBar, versionName)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Builds a new repository on each call; the cast throws if ServiceLocator.create does not
     * return an ApiService.
     */
    override fun getRepository(): ProfileRepository {
        return ProfileRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    /**
     * The back callback is registered with the fragment as its lifecycle owner, so it only
     * intercepts back presses while the fragment is at least started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher
            ?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            // A true fromBottom argument hands back handling to HomeActivity; a
                            // missing or false argument makes HomeActivity attach this fragment.
                            // Any exception is printed and the back press is consumed.
                            val fromBottom = arguments?.getBoolean("fromBottom") == true
                            if (fromBottom)
                                (requireActivity() as HomeActivity).handleBackPress()
                            else
                                (requireActivity() as HomeActivity).attachFragment(this@ProfileFragment)
                        } else {
                            // Under any host other than HomeActivity, back pops the activity's
                            // fragment back stack.
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setContent below, because ProfileContent reads defaultData as soon as it
        // composes.
        defaultData = ApiData.getDefaultData(requireContext())
        // The label text is set when the Translator callback delivers the translated "Version"
        // prefix.
        Translator.translate("Version") {
            binding.tvVersionName.text = it + " 2.1.22"
        }
        // Colors come from the one-time theme choices in the fields above.
        binding.root.setBackgroundColor(backgroundColor.toArgb())
        binding.tvVersionName.setTextColor(subtitleColor.toArgb())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this@ProfileFragment)

        // Argument cases: fromBottom true gives MENU or NONE depending on shouldShowMenu;
        // fromBottom false leaves the left button unchanged; a missing fromBottom gives BACK. A
        // non-empty postTitle replaces the heading. If there are no arguments nothing changes, and
        // any exception, such as a failed HomeActivity cast, is ignored.
        try {
            arguments?.let {
                if (it.containsKey("fromBottom")) {
                    val fromBottom = it.getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu())
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        else
                            binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                } else {
                    binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                }
                if (it.containsKey("postTitle")) {
                    val title = it.getString("postTitle", "")
                    if (title.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(title)
                    }
                }
            }
        } catch (_: Exception) {
        }

        // Composes ProfileContent, so its remember blocks read the stored login and profile data
        // from this point.
        binding.composeView.setContent { ProfileContent() }

        // Any non-null result hides the progress bar; null values are ignored.
        viewModel.profileLiveData.observe(viewLifecycleOwner, {
            if (it != null) {
                binding.progressBar.visibility = View.GONE
                when(it){
                    is Result.Success -> {
                        // Clear the stored session and redraw the screen
                        PrefsStore.putBoolean(requireContext(), "isLoggedIn", false)
                        // These keys are removed after isLoggedIn is set to false, so a new
                        // composition reads a logged-out user with no stored profile.
                        PrefsStore.remove(requireContext(), "login_data")
                        PrefsStore.remove(requireContext(), "user_profile_data")
                        PrefsStore.remove(requireContext(), "wish_list")
                        // Setting flagB signals the logout to other screens that share the
                        // activity's ViewModel.
                        profileViewModel.flagB.value = true
                        // Replacing the content throws away the remembered state, so the guest
                        // header and logged-out rows are rebuilt from the cleared storage.
                        binding.composeView.setContent { ProfileContent() }
                    }
                    is Result.Failure -> {
                        // If errorBody or its message is null, toString produces "null" as the
                        // text; the toast is shown only while the fragment is still added.
                        val errorMessage = it.errorBody?.message
                            .toString()
                        if(isAdded)
                            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

        // The !! requires api_version_info and the countries API URL to be present in the stored
        // default data.
        viewModel.getAllCountries(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)

        // Saves the country list only on success, and the !! requires a non-null value; failures
        // are ignored.
        viewModel.countriesLiveData.observe(viewLifecycleOwner, {
            if (it is Result.Success) {
                ApiData.saveAllCountries(requireContext(), it.value!!)
            }
        })

    }


    /**
     * Passes the tapped button type and this fragment to setLeftButton, which decides how the
     * click is handled.
     */
    override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
        setLeftButton(buttonType, this)
    }

    override fun onRightButtonClick(menuType: AMSTitleBar.RightButton) {
    }

    override fun onPageVisible() {}
    override fun onPageReady() {}
}
