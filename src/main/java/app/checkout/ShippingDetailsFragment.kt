/*
 * Runs the shipping-details screen: it sets up the title bar and background, hosts a Compose form,
 * and turns a submission into a Shipping record. saveShippingDetails picks where that record comes
 * from, either the typed-in fields with country and state names mapped to codes or copied billing
 * data. It then routes to a remote profile update through the view model or to a local save
 * followed by navigation. The userProfile observer finishes the remote path by storing the
 * returned profile and handing the fragment to HomeActivity.attachFragment. The launch arguments
 * read in onViewCreated decide the route.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.ShippingDetailsBinding
import app.di.ServiceLocator
import app.extensions.showToast
import app.logging.Logger
import app.repository.ShippingRepository
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.viewmodel.AddressViewModel
import app.viewmodel.ShippingViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService
import network.Result

class ShippingDetailsFragment : BaseFragment<ShippingViewModel, ShippingDetailsBinding, ShippingRepository>() {

    /**
     * Loaded in onViewCreated. submitProfileUpdate reads the profile endpoint from it, so that
     * path needs the view to have been created first.
     */
    private lateinit var defaultData: DefaultData
    /**
     * A null value sends submitProfileUpdate to the local-save path. It also keeps
     * saveShippingDetails off the profile-billing branch.
     */
    private var loginData: LoginData? = null
    /**
     * Countries with nested states, searched only when useCountryLookup is set.
     */
    private lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * This and the three flags below come from the launch arguments. Bundle.getBoolean yields
     * false for a missing key, and a missing bundle leaves them false too.
     */
    private var fromCartScreen: Boolean = false
    /**
     * Assigned only in saveShippingDetails. Because it is lateinit, a branch that finds no billing
     * leaves the previous call's value in place, or leaves it uninitialized on a first call.
     */
    private lateinit var shippingDetails: Shipping

    // Set from the compose content when the entered country and state names have to be mapped to codes
    internal var useCountryLookup: Boolean = false
    private var updateProfileInCheckout: Boolean = false
    private var radioDefaultSelection: Boolean = false
    private var isEditAddress = false

    /**
     * Scoped to the activity, so the loading and enabled flags posted here live beyond this
     * fragment.
     */
    private val addressViewModel: AddressViewModel by activityViewModels()

    private val backgroundColor = ThemeColors.mutedIconColor
    private val textColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray161
    internal val topGradientColor = ThemeColors.pickColorByTheme(ThemeColors.colorWhite,ThemeColors.colorGray26)
    private val bottomGradientColor = ThemeColors.pickColorByTheme(ThemeColors.colorGray128,ThemeColors.colorGray161)
    private val accentColor = ThemeColors.pickColorByTheme(ThemeColors.colorWhite,ThemeColors.colorBlack)
    private val surfaceColor = ThemeColors.mutedIconColor
    private val borderColor = ThemeColors.pickColorByTheme(ThemeColors.colorGray65,ThemeColors.colorGray222)
    private val accentBorderColor = ThemeColors.pickColorByTheme(ThemeColors.colorBlack,ThemeColors.colorWhite)

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }

    /**
     * Each call builds a new repository. The cast throws ClassCastException if
     * ServiceLocator.create does not return an ApiService.
     */
    public override fun getRepository(): ShippingRepository {
        return ShippingRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ShippingDetailsBinding {
        return ShippingDetailsBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if ApiData.instance has not been set.
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        loginData = ApiData.getLoginData(requireContext())
        ApiData.instance!!.getSettingsData(requireContext())

        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
            updateProfileInCheckout = it.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = it.getBoolean("radio_default_selection")
            isEditAddress = it.getBoolean("is_edit_address")
        }

        // toArgb converts the Compose color into the Int that the View API expects.
        binding.rootLayout.setBackgroundColor(backgroundColor.toArgb())

        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.shipping))
        // Only the left button does anything. Back handling is delegated to the inherited
        // setLeftButton.
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onSearchTextChanged(textValue: String) {}
            override fun onPullRefresh() {}
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
            fun onRetry() {}
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                this@ShippingDetailsFragment.setLeftButton(button, this@ShippingDetailsFragment)
            }
        })

        // The cast throws if getAllCountries returns a list type other than ArrayList.
        mainCountriesList = ApiData.getAllCountries(requireContext()) as ArrayList<CountryDataItem>

        // Tied to viewLifecycleOwner, so results stop arriving once the view is destroyed. The
        // LiveData is filled by updateShippingDetails in submitProfileUpdate.
        viewModel.userProfile.observe(viewLifecycleOwner, Observer {
            if (it is Result.Success) {
                binding.progressBar.visibility = View.GONE
                val dummyString: String = getString(R.string.profile_update_success)
                // Guards requireContext against a response that arrives after the fragment is
                // detached.
                if (isAdded)
                    Toast.makeText(requireContext(), dummyString, Toast.LENGTH_SHORT).show()

                // Stores the profile returned by the server as JSON, then sets loadingLiveData
                // before handing the fragment to the activity.
                ApiData.saveUserProfileData(requireContext(), Gson().toJson(it.value))
                addressViewModel.loadingLiveData.setValue(true)
                (requireActivity() as HomeActivity).attachFragment(this)
            } else if (it is Result.Failure) {
                binding.progressBar.visibility = View.GONE
                val dummyString: String = it.errorBody?.message.toString()
                if (isAdded)
                    Toast.makeText(requireContext(), dummyString, Toast.LENGTH_SHORT).show()
            }
        })

        binding.amsComposeView.apply {
            setContent {
                // The content receives this fragment, so it can reach internal members such as
                // useCountryLookup and topGradientColor.
                ShipToDifferentContent(this@ShippingDetailsFragment).content()
            }
        }
    }

    /**
     * Shows the form and hides the no-internet image. onNetworkDisconnected below does the
     * reverse.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.visibility = View.GONE
        binding.amsComposeView.visibility = View.VISIBLE
    }

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.amsComposeView.visibility = View.GONE
    }

    /**
     * The field parameters are used only when useCountryLookup is true. Otherwise they are ignored
     * and billing data is copied instead. If no record can be built, an error toast is shown.
     */
    fun saveShippingDetails(
        firstName: String, lastName: String, company: String,
        country: String, address1: String, address2: String,
        city: String, state: String, zip: String,
    ) {
        val shipping: Shipping
        if (useCountryLookup) {
            // The name match ignores case, and the first match wins. Example: "germany" matches an
            // item named "Germany", and that item's code replaces the text. A state "Nowhere" with
            // no match is kept as typed.
            val filteredCountry = mainCountriesList.filter { it.name.equals(country, true) }
            var countryCode = country
            var stateCode = state
            if (filteredCountry.isNotEmpty()) {
                val selectedCountry = filteredCountry.first()
                countryCode = selectedCountry.code
                val statesList = selectedCountry.states
                val filteredStates = statesList.filter { it.name.equals(state, true) }
                if (filteredStates.isNotEmpty()) {
                    val selectedState = filteredStates.first()
                    stateCode = selectedState.code
                }
            }
            shipping = Shipping(
                address_1 = address1,
                address_2 = address2,
                city = city,
                company = company,
                country = countryCode,
                first_name = firstName,
                last_name = lastName,
                postcode = zip,
                state = stateCode,
            )
            shippingDetails = shipping
        } else if (loginData != null && !fromCartScreen) {
            // If user is logged in then get his userProfile data to auto fill in billing fields
            val userDetails = ApiData.getUserProfileData(requireContext())
            val billing = userDetails?.billing

            // If billing is null, shippingDetails keeps any earlier value or stays uninitialized,
            // and the isInitialized check below catches the uninitialized case.
            if (billing != null) {
                shippingDetails = Shipping(
                    address_1 = billing.address_1,
                    address_2 = billing.address_2,
                    city = billing.city,
                    company = billing.company,
                    country = billing.country,
                    first_name = billing.first_name,
                    last_name = billing.last_name,
                    postcode = billing.postcode,
                    state = billing.state,
                )
            }
        } else {
            // Otherwise use the locally stored billing data, falling back to the billing data of the user profile

            val billing = ApiData.getLocalBillingData(requireContext())
                ?: ApiData.getUserProfileData(requireContext())?.billing

            if (billing != null) {
                shippingDetails = Shipping(
                    address_1 = billing.address_1,
                    address_2 = billing.address_2,
                    city = billing.city,
                    company = billing.company,
                    country = billing.country,
                    first_name = billing.first_name,
                    last_name = billing.last_name,
                    postcode = billing.postcode,
                    state = billing.state,
                )

            }
        }

        // This check prevents an UninitializedPropertyAccessException in the save methods, which
        // read shippingDetails directly.
        if (::shippingDetails.isInitialized) {
            Logger.log(ShippingDetailsFragment::class.java.name, "shipping details are --------------- $shippingDetails")

            // Routing: from the cart, logged in and radioDefaultSelection lead to a profile
            // update. Any other cart case saves locally. Outside the cart a profile update is
            // always attempted.
            if (fromCartScreen) {
                // Login state here comes from shared preferences, not loginData. The two can
                // disagree, and submitProfileUpdate saves locally when loginData is null.
                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
                    if (radioDefaultSelection) {
                        submitProfileUpdate()
                    } else {
                        saveShippingAndContinue()
                    }
                } else {
                    saveShippingAndContinue()
                }

            } else {
                submitProfileUpdate()
            }
        } else {
            showToast(getString(R.string.some_error_occured))
        }
    }

    /**
     * This method requires shippingDetails to be assigned, or it throws. It saves shipping locally
     * and seeds local billing when absent. It then returns to the edit flow or opens
     * AddressFragment.
     */
    fun saveShippingAndContinue() {
        ApiData.saveLocalShippingData(requireContext(), shippingDetails)
        // Billing is seeded from the profile only when nothing is stored yet, so existing local
        // billing is never overwritten.
        if (ApiData.getLocalBillingData(requireContext()) == null) {
            ApiData.getUserProfileData(requireContext())?.billing?.let {
                ApiData.saveLocalBillingData(requireContext(), it)
            }
        }
        // When editing, enabledLiveData is set and the fragment is handed to the activity, instead
        // of opening a new address screen.
        if (isEditAddress) {
            addressViewModel.enabledLiveData.setValue(true)
            (requireActivity() as HomeActivity).attachFragment(this)
        } else {
            val addressFragment = AddressFragment()
            val bundle = Bundle()

            // Only from_cart_screen is forwarded to AddressFragment; the other launch flags are
            // not.
            bundle.putBoolean("from_cart_screen", fromCartScreen)
            addressFragment.arguments = bundle
            showFragment(addressFragment)
        }
    }

    fun submitProfileUpdate() {
        // The local copy allows a smart cast. A var property cannot be smart-cast after its null
        // check.
        val loginData = loginData
        if (loginData != null) {
            binding.progressBar.visibility = View.VISIBLE

            // updating profile
            val endPoint = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            // The token type and access token are joined with one space. Example: "Bearer" and
            // "abc" give "Bearer abc".
            val token = loginData.token_type + " " + loginData.access_token

            val params: HashMap<String, Any> = HashMap()
            // Only the shipping block is sent. The outcome arrives through the userProfile
            // observer set up in onViewCreated.
            params["shipping"] = shippingDetails

            viewModel.updateShippingDetails(endPoint, token, params)
        } else {
            // With no login data, the record is saved on the device instead of being sent.
            saveShippingAndContinue()
        }
    }
}
