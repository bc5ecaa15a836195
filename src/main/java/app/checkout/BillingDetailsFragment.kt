/*
 * Shows a billing-address form built with Compose inside a fragment. The form is pre-filled from
 * the shared profile data, and on Done it either saves the address locally and opens the next
 * checkout screen or sends it to the server as a profile update. onViewCreated reads the launch
 * flags from the arguments and loads cached default, settings, login and country data from
 * ApiData. It then subscribes to the profile-update result and only after that sets the Compose
 * content. Each text field and both dropdowns write their value to a variable in the companion
 * object, and Done builds the Billing object from those variables alone. Which path Done takes
 * depends on updateProfileInCheckout and on whether login data is stored; the server result then
 * drives the toast, the local profile save and the return to HomeActivity.
 */
package app.checkout

import core.BaseFragment
import androidx.compose.ui.graphics.toArgb
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.di.ServiceLocator
import app.repository.ApiRepository
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.viewmodel.AddressViewModel
import app.viewmodel.BillingViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButton
import com.obvomex.baselibrary.titlebar.AMSTitleBar.RightButton
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.FragmentBillingDetailsComposeBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService
import network.Result
import java.util.ArrayList
import java.util.HashMap

/**
 * The three type arguments tell BaseFragment which view model, view binding and repository to use,
 * and getViewModelClass, createBinding and getRepository below supply each of them.
 */
class BillingDetailsFragment : BaseFragment<BillingViewModel, FragmentBillingDetailsComposeBinding, ApiRepository>() {
    /**
     * Read from ApiData in onViewCreated. When it is null, submitBillingDetails returns at once;
     * otherwise its token type and access token form the auth header.
     */
    var loginData: LoginData? = null
    /**
     * Country list loaded in onViewCreated. Its order defines what skipCountry,
     * selectedCountryIndex and editCountryIndex mean, so the list must not be reordered once the
     * form has composed.
     */
    internal var countries: ArrayList<CountryDataItem>? = null
    /**
     * Not read by this screen itself; saveAndNavigate copies it into the arguments of whichever
     * fragment it opens next.
     */
    var fromCartScreen: Boolean = false
    /**
     * When true, the form starts from the companion variables and Done sends a server update if
     * login data is stored. When false, the fields start from the profile and Done only saves
     * locally and navigates.
     */
    private var updateProfileInCheckout: Boolean = false
    /**
     * Used once in StateFormContent: when set, the default country id becomes the start index. It
     * is then cleared, so a later composition falls back to matching the profile's country code.
     */
    var radioDefaultSelection: Boolean = false
    /**
     * When true, saveAndNavigate only sets addressEditedLiveData and returns to HomeActivity
     * instead of opening another checkout screen. The Cancel button then never calls
     * handleBackPress.
     */
    var isEditAddress: Boolean = false

    // Local data and the activity-scoped view model
    private lateinit var defaultData: DefaultData
    /**
     * Assigned with a non-null assertion in onViewCreated, so the screen throws there if ApiData
     * has no stored settings.
     */
    internal lateinit var settingsData: SettingsData
    /**
     * Activity-scoped, so the profile, loading, error and edit flags set or read here are the same
     * ones seen by other fragments that ask this activity for AddressViewModel.
     */
    private val addressViewModel by activityViewModels<AddressViewModel>()

    // get theme colors one by one to use for UI
    private val backgroundColor: Long = ThemeColors.mutedIconColor.toArgb().toLong()

    // Define dynamic UI colors based on current theme
    internal val primaryColor: Long = ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorGray26).toArgb().toLong()

    /**
     * Kept as a Compose Color, unlike the neighbouring colours, which are stored as ARGB Longs and
     * wrapped again with Color(...) where they are used.
     */
    internal val accentColor: Color =
        ThemeColors.pickColorByTheme(ThemeColors.colorGray128, ThemeColors.colorGray161)

    /**
     * Picked by an explicit theme check instead of pickColorByTheme: colorGray128 in dark mode and
     * colorGray161 otherwise. Like every colour field here, it is computed once when the fragment
     * instance is created, so a later theme switch is not reflected until a new instance exists.
     */
    private val contentColor: Long = (if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) {
        ThemeColors.colorGray128
    } else {
        ThemeColors.colorGray161
    }).toArgb().toLong()

    private val dividerColor: Long = ThemeColors.placeholderTextColor.toArgb().toLong()

    /**
     * Placeholder colour of the country search box; it comes from the same ThemeColors value as
     * backgroundColor.
     */
    private val hintColor: Long = ThemeColors.mutedIconColor.toArgb().toLong()

    val highlightColor: Long =
        ThemeColors.pickColorByTheme(ThemeColors.colorGray65, ThemeColors.colorGray222).toArgb().toLong()

    internal val errorColor: Long = ThemeColors.pickColorByTheme(ThemeColors.colorBlack, ThemeColors.colorWhite).toArgb().toLong()

    /**
     * BaseFragment asks for the Application; it is taken from the host activity, so this only
     * works while the fragment is attached.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * Passing false inflates against viewGroup for layout parameters without attaching the root,
     * leaving attachment to the fragment machinery.
     */
    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentBillingDetailsComposeBinding {
        return FragmentBillingDetailsComposeBinding.inflate(inflater, viewGroup, false)
    }

    /**
     * Each call builds a new ApiService from ServiceLocator and wraps it. The cast throws if
     * create returns any other type.
     */
    override fun getRepository(): ApiRepository {
        val api = ServiceLocator.create(helper) as ApiService
        return ApiRepository(api)
    }


    override fun getViewModelClass(): Class<BillingViewModel> {
        return BillingViewModel::class.java
    }


    /**
     * The order here matters. Arguments, defaultData, settingsData, loginData and countries are
     * all read by CountryStateContent when it first composes, so they must be set before
     * setContent at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // get data from previous fragment
        val bundle = arguments
        // Without arguments all four flags keep their false defaults; with arguments, a missing
        // key also reads as false.
        if (bundle != null) {
            fromCartScreen = bundle.getBoolean("from_cart_screen")
            updateProfileInCheckout = bundle.getBoolean("update_profile_in_checkout")
            radioDefaultSelection = bundle.getBoolean("radio_default_selection")
            isEditAddress = bundle.getBoolean("is_edit_address")
        }

        // Get all data needed for onViewCreated from local
        var apiData = ApiData.getInstance()
        // defaultData is lateinit, so this assignment must happen before submitBillingDetails or
        // the form reads it.
        defaultData = apiData.getDefaultData(requireContext())

        apiData = ApiData.getInstance()
        settingsData = apiData.getSettingsData(requireContext())!!

        apiData = ApiData.getInstance()
        // May be null. In that case submitBillingDetails does nothing and the Done button's update
        // path goes through saveAndNavigate instead.
        loginData = apiData.getLoginData(requireContext())

        // for title bar which has also back button
        binding.amsTitleBar.setLeftButton(LeftButton.BACK)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.billing))
        // Only the left back button does anything; the right button, pull-to-refresh and search
        // callbacks are empty.
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: LeftButton) {
                setLeftButton(leftButton, this@BillingDetailsFragment)
            }

            override fun onRightButtonClick(rightButton: RightButton) {
            }

            override fun onPullRefresh() {
            }

            fun onRetry() {
            }

            override fun onSearchTextChanged(searchText: String) {
            }
        })

        // Get all countries list from saved data
        apiData = ApiData.getInstance()
        // The cast throws if getAllCountries returns null or a list that is not an ArrayList.
        // CountryStateContent later casts the same list to MutableList and indexes into it.
        countries = apiData.getAllCountries(requireContext()) as ArrayList<CountryDataItem>


        // Observe the profile update result
        viewModel.userProfileLiveData.observe(viewLifecycleOwner, Observer {
            // Both Success and Failure hide the progress bar that submitBillingDetails showed; any
            // other Result state leaves the screen unchanged.
            when (it) {
                is Result.Success -> {
                    binding.progressBar.setVisibility(View.GONE)

                    // Show a message and return to the previous screen
                    val message: String = getString(R.string.profile_update_success)
                    if (isAdded) {
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }

                    apiData = ApiData.getInstance()
                    // The returned profile is stored as JSON before loadingLiveData is set and
                    // attachFragment runs, so anything reacting to those two steps can already
                    // read the new profile from ApiData.
                    apiData.saveUserProfileData(requireContext(), Gson().toJson(it.value))

                    // Notify the shared view model
                    addressViewModel.loadingLiveData.setValue(true)
                    (requireActivity() as HomeActivity).attachFragment(this@BillingDetailsFragment)
                }

                is Result.Failure -> {
                    binding.progressBar.setVisibility(View.GONE)

                    // show error message for response code
                    val message = it.errorBody?.message.toString()
                    // If errorBody or its message is null, toString yields the text "null" and
                    // that is what the toast shows.
                    if (isAdded) {
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                }

                else -> {}
            }
        })

        // Set the Compose content
        binding.amsComposeView.setContent { CountryStateContent() }
    }

    /**
     * The opposite of onNetworkDisconnected: it shows the Compose form again and hides the
     * no-internet image.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.setVisibility(View.GONE)
        binding.amsComposeView.setVisibility(View.VISIBLE)
    }

    /**
     * Hides the whole form, including the Done button, while the network is down; the typed values
     * stay in the companion variables.
     */
    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.amsComposeView.setVisibility(View.GONE)
    }

    /**
     * Sends billing, and a Shipping copy of the same fields when ApiData's enabled flag is set, to
     * the user-profile endpoint through BillingViewModel. The outcome arrives later in the
     * userProfileLiveData observer registered in onViewCreated.
     */
    fun submitBillingDetails(
        billing: Billing,
        selectedCity: String,
        selectedState: String,
        editAddress1: String,
        editAddress2: String,
        editFirstName: String,
        editLastName: String,
        editCompanyText: String,
        selectedCountry: String,
        editPostCode: String
    ) {
        // Returning here leaves the progress bar hidden and sends nothing.
        if (loginData == null) return

        // Show progress bar
        binding.progressBar.setVisibility(View.VISIBLE)

        // Build request body map
        val requestBody = HashMap<String, Any?>().apply {
            put("billing", billing)
            // With the flag set, shipping mirrors the billing address fields but carries no phone
            // or email.
            if (ApiData.getInstance().enabled) {
                val shipping = Shipping(
                    first_name = editFirstName,
                    last_name = editLastName,
                    company = editCompanyText,
                    address_1 = editAddress1,
                    address_2 = editAddress2,
                    city = selectedCity,
                    postcode = editPostCode,
                    state = selectedState,
                    country = selectedCountry
                )
                put("shipping", shipping)
            }

        }

        // Get API endpoint and auth token
        val endPoint = defaultData
            .api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!

        // The header is the token type, one space, then the access token; for example, type Bearer
        // and token abc give "Bearer abc". The endpoint lookup just above throws if any part of
        // the api_version_info chain is null.
        val authToken = loginData!!.token_type + " " + loginData!!.access_token

        // Trigger update via ViewModel
        viewModel.updateUserProfile(endPoint, authToken, requestBody as HashMap<String, Any>)
    }

    /**
     * Always stores billing locally first. In edit mode it then raises addressEditedLiveData and
     * returns to HomeActivity; otherwise it opens the next checkout screen with fromCartScreen
     * passed along.
     */
    fun saveAndNavigate(
        billing: Billing,
        selectedCity: String,
        selectedState: String,
        editAddress1: String,
        editAddress2: String,
        editFirstName: String,
        editLastName: String,
        editCompanyText: String,
        selectedCountry: String,
        editPostCode: String
    ) {
        var apiData = ApiData.getInstance()
        apiData.saveLocalBillingData(requireContext(), billing)

        if (this.isEditAddress) {
            addressViewModel.addressEditedLiveData.setValue(true)
            (requireActivity() as HomeActivity).attachFragment(this@BillingDetailsFragment)
        } else {
            // Check if shipping is enabled
            if (ApiData.getInstance().enabled) {
                // With ApiData's enabled flag set, the same fields are also saved as the local
                // shipping address and AddressFragment opens. Without the flag,
                // ShippingDetailsFragment opens instead.
                val shipping = Shipping(
                    first_name = editFirstName,
                    last_name = editLastName,
                    company = editCompanyText,
                    address_1 = editAddress1,
                    address_2 = editAddress2,
                    city = selectedCity,
                    postcode = editPostCode,
                    state = selectedState,
                    country = selectedCountry
                )

                // Save shipping locally
                apiData = ApiData.getInstance()
                apiData.saveLocalShippingData(requireContext(), shipping)

                // Navigate to address screen
                val fragment = AddressFragment()
                val shippingBundle = Bundle().apply {
                    putBoolean("from_cart_screen", fromCartScreen)
                }
                fragment.arguments = shippingBundle
                showFragment(fragment)
            } else {
                // Navigate to shipping fragment
                val fragment = ShippingDetailsFragment()
                val shippingBundle = Bundle().apply {
                    putBoolean("from_cart_screen", fromCartScreen)
                }
                fragment.arguments = shippingBundle
                showFragment(fragment)
            }
        }
    }

    // Compose functions for creating UI
    @Composable
    private fun CountryStateContent() {
        // Wraps the form in the app theme and a full-size surface. It needs countries to have been
        // loaded in onViewCreated, because a null list fails the MutableList cast.
        ObvoMexRNTheme {
            val surfaceColor = ThemeColors.surfaceColor.toArgb().toLong()

            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color(surfaceColor)
            ) {
                StateFormContent(countries as MutableList<CountryDataItem>)
            }
        }
    }

    // Displays the billing address form
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun StateFormContent(countries: List<CountryDataItem?>?) {
        val scrollState = rememberScrollState()
        // Start position in countries for the country dropdown. It is 0 (the first country) unless
        // the default id or a matching profile country code below changes it. Only the first
        // composition uses it, because selectedCountryIndex remembers its initial value.
        var skipCountry = 0
        // Plain locals recomputed on every recomposition from profileLiveData; only a Success
        // result fills them, so both stay null while the profile is missing or failed.
        var billing: Billing? = null
        var shipping: Shipping? = null

        // Load profile data from ViewModel LiveData
        val result = addressViewModel.profileLiveData.observeAsState().value

        // Load loading state
        val loading = addressViewModel.loadingLiveData.observeAsState().value ?: false

        // Query used to filter the country dropdown
        var searchQuery by remember { androidx.compose.runtime.mutableStateOf("") }

        // Handle result events
        when (result) {
            is Result.Success -> billing = result.value?.billing
            else -> {}
        }
        // Shipping is read only when ApiData's enabled flag is set. Otherwise it stays null, and
        // no field or country lookup falls back to it.
        if (ApiData.getInstance().enabled) {
            when (result) {
                is Result.Success -> shipping = result.value?.shipping
                else -> null
            }
        }

        // Chooses the start country in one of three ways. Checkout-update mode keeps index 0.
        // radioDefaultSelection uses the default country id once. Otherwise the code searches
        // countries for the profile's country code, trying billing first and shipping second.
        if (updateProfileInCheckout) {
            // keep the default country index
        } else if (radioDefaultSelection) {
            // Cleared before parsing, so the default is applied at most once per fragment instance
            // even when the id is not a number.
            radioDefaultSelection = false
            try {
                // The parsed id is used directly as a position in countries, so id 5 selects
                // countries[5]. A non-numeric id is swallowed and leaves the index at 0.
                skipCountry = Integer.parseInt(
                    defaultData.default_country_state_info.default_country_info.id
                )
            } catch (_: Exception) {
            }
        } else {
            // A linear search by country code. For example, billing.country "XY" found at position
            // 3 gives skipCountry 3, while no match keeps 0.
            if (billing != null && billing.country.isNotEmpty()) {
                var i = 0
                while (i < countries!!.size) {
                    val country = countries[i]
                    if (country!!.code == billing.country) {
                        skipCountry = i
                        break
                    }
                    i++
                }
            } else if (ApiData.getInstance().enabled && shipping != null && shipping.country.isNotEmpty()) {
                var i = 0
                while (i < countries!!.size) {
                    val country = countries[i]
                    if (country!!.code == shipping.country) {
                        skipCountry = i
                        break
                    }
                    i++
                }
            }
        }

        // Form fields with default fallback values
        var firstName by remember {
            // Each field picks its initial value the same way. In checkout-update mode it takes
            // the companion variable as last typed. Otherwise it takes the non-empty billing
            // value, then the non-empty shipping value when enabled, then an empty string, and the
            // also block writes that choice back so Done sees it even if the field is never
            // edited. Because remember has no key, the value is fixed at the first composition,
            // and profile data arriving later does not refill the field.
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editFirstName else (billing?.first_name?.takeIf { it.isNotEmpty() }
                    ?: (if (ApiData.getInstance().enabled) shipping?.first_name?.takeIf { it.isNotEmpty() }
                        ?: "" else "")).also { editFirstName = it })
        }
        var lastName by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editLastName else (billing?.last_name?.takeIf { it.isNotEmpty() }
                    ?: (if (ApiData.getInstance().enabled) shipping?.last_name?.takeIf { it.isNotEmpty() }
                        ?: "" else "")).also { editLastName = it })
        }
        var companyName by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editCompanyText else (billing?.company?.takeIf { it.isNotEmpty() }
                    ?: (if (ApiData.getInstance().enabled) shipping?.company?.takeIf { it.isNotEmpty() }
                        ?: "" else "")).also { editCompanyText = it })
        }
        var address1 by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editAddress1 else (billing?.address_1?.takeIf { it.isNotEmpty() }
                    ?: (if (ApiData.getInstance().enabled) shipping?.address_1?.takeIf { it.isNotEmpty() }
                        ?: "" else "")).also { editAddress1 = it })
        }
        var address2 by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editAddress2 else (billing?.address_2?.takeIf { it.isNotEmpty() }
                    ?: (if (ApiData.getInstance().enabled) shipping?.address_2?.takeIf { it.isNotEmpty() }
                        ?: "" else "")).also { editAddress2 = it })
        }
        var postCode by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editPostCode else (billing?.postcode?.takeIf { it.isNotEmpty() }
                    ?: (if (ApiData.getInstance().enabled) shipping?.postcode?.takeIf { it.isNotEmpty() }
                        ?: "" else "")).also { editPostCode = it })
        }
        var city by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editCity else (billing?.city?.takeIf { it.isNotEmpty() }
                    ?: (if (ApiData.getInstance().enabled) shipping?.city?.takeIf { it.isNotEmpty() }
                        ?: "" else "")).also { editCity = it })
        }
        // Phone and email follow the same pattern as the fields above but have no shipping
        // fallback.
        var phone by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editPhoneNumber else (billing?.phone?.takeIf { it.isNotEmpty() }
                    ?: "").also { editPhoneNumber = it })
        }
        var email by remember {
            androidx.compose.runtime.mutableStateOf(
                if (updateProfileInCheckout) editEmail else (billing?.email?.takeIf { it.isNotEmpty() }
                    ?: "").also { editEmail = it })
        }
        // Changes only when a country item is clicked. Later changes to skipCountry are ignored
        // because remember keeps the first value.
        var selectedCountryIndex by remember { androidx.compose.runtime.mutableStateOf(skipCountry) }
        var countryExpanded by remember { androidx.compose.runtime.mutableStateOf(false) }
        // Holds the state name shown in the field, while editState holds the id Done submits. The
        // initial text comes from shipping when enabled and from billing otherwise, with no
        // fallback between the two. editState is not set from this initial text, so it keeps its
        // earlier companion value until a state is picked.
        var selectedState by remember {
            mutableStateOf(
                if (ApiData.getInstance().enabled) {
                    shipping?.state?.takeIf { it.isNotEmpty() } ?: ""
                } else {
                    billing?.state?.takeIf { it.isNotEmpty() } ?: ""
                }
            )
        }
        var stateExpanded by remember { androidx.compose.runtime.mutableStateOf(false) }

        // Validation: address1 must be filled
        val isAddressValid = address1.isNotEmpty()
        // Phone counts as valid unless the phone field is shown and defaultData marks it required.
        // In that case the value trimmed of control characters and spaces must be non-empty: "  "
        // fails and " 5" passes.
        var isPhoneValid = true // initial state

        //Phone number validation
        if (ApiData.getInstance().getFetchPhone(requireContext())) {
            // VALIDATING IF PHONE NUMBER IS ENTERED OR NOT
            val requiredPhone = (defaultData.form_fields.phone != null &&
                    true == defaultData.form_fields.phone.required)

            isPhoneValid =
                (!requiredPhone || (phone.trim { it <= ' ' }.isNotEmpty()))
        }

        // Show an address error while the address is missing
        val addressError = !isAddressValid

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(scrollState),

            ) {
            // Top section
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            ) {
                // Pops the back stack immediately. If nothing was popped and the screen is not in
                // edit mode, HomeActivity.handleBackPress takes over; typed values stay in the
                // companion variables.
                Button(
                    onClick = {
                        var action = parentFragmentManager.popBackStackImmediate()
                        if (isEditAddress) {
                            action = true
                        }
                        if (!action) (requireActivity() as HomeActivity).handleBackPress()
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(primaryColor),
                        contentColor = Color.White
                    ),
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 0.dp)
                ) {
                    Text("Cancel")
                }
            }

            // Text field with label
            @Composable
            fun InputTextField(
                label: String,
                value: String,
                onValueChange: (String) -> Unit,
                singleLine: Boolean = true,
                required: Boolean = false,
                isError: Boolean = false,
                errorMessage: String = "",
                keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
            ) {
                /* Render input label with optional required indicator */
                Spacer(modifier = Modifier.height(0.dp))

                // The label is drawn as "Label:", followed by a red asterisk when required. The
                // required flag only marks the label; Done checks nothing but address 1 and phone.
                Text(text = "$label:", color = Color(contentColor))

                if (required) {
                    Text(
                        text = " *",
                        color = Color.Red
                    )
                }

                // Spacing below title
                Spacer(modifier = Modifier.height(0.dp))

                // Render text input area with validation and theme styling
                OutlinedTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 56.dp), // ensures a larger input height
                    textStyle = TextStyle(color = Color(contentColor)),
                    // Color of typed text
                    shape = RoundedCornerShape(7.dp), // Rounded UI corners
                    colors = TextFieldDefaults.colors(

                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        errorContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,

                        focusedIndicatorColor = Color(primaryColor),
                        unfocusedIndicatorColor = Color(primaryColor),

                        cursorColor = Color(primaryColor),
                        errorCursorColor = Color.Red,

                        focusedLabelColor = Color(primaryColor),
                        unfocusedLabelColor = Color(contentColor),

                        focusedTextColor = Color(contentColor),
                        unfocusedTextColor = Color(contentColor)
                    ),
                    label = null,
                    singleLine = singleLine,
                    keyboardOptions = keyboardOptions,
                    isError = isError,
                    supportingText = {
                        if (isError) {
                            // The message appears under the field only while isError is true; the
                            // field's supporting area is otherwise left empty.
                            Text(text = errorMessage)
                        }
                    }
                )
            }

            // First and last name are shown only when getFetchName returns true. When hidden,
            // their companion variables keep whatever the initial-value logic stored, and Done
            // still submits them.
            if (ApiData.getInstance().getFetchName(requireContext())) {
                // First Name
                InputTextField(
                    label = "First Name",
                    value = firstName,
                    onValueChange = {
                        firstName = it
                        editFirstName = it
                    },// keep updating state
                    singleLine = true,
                    required = (defaultData.form_fields.first_name != null && true == defaultData.form_fields.first_name.required)
                )
                Spacer(modifier = Modifier.height(10.dp))

                // Last Name
                InputTextField(
                    label = "Last Name",
                    value = lastName,                       // show current value in UI
                    onValueChange = {
                        lastName = it
                        editLastName = it
                    },                    // update both UI state & backend var
                    singleLine = true,
                    // force single-line input
                    required = (defaultData.form_fields.last_name != null && true == defaultData.form_fields.last_name.required)
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            // Company
            InputTextField(
                label = "Company",
                value = companyName,
                onValueChange = {
                    companyName = it
                    editCompanyText = it
                },
                singleLine = true,
                required = (defaultData.form_fields.company != null && true == defaultData.form_fields.company.required),
            )
            // Address 1 below is the field Done checks: while it is empty, its error text shows at
            // once, even before the user types.
            Spacer(modifier = Modifier.height(10.dp))

            // Address line 1
            InputTextField(
                label = "Address 1",
                value = address1,
                onValueChange = {
                    address1 = it
                    editAddress1 = it
                },
                singleLine = true,
                required = (defaultData.form_fields.address1 != null && true == defaultData.form_fields.address1.required),
                isError = addressError && !isAddressValid,
                errorMessage = "Please enter Address",
            )
            // Address 2 shows the same error as Address 1, because its isError also depends only
            // on address1 being empty; Done never checks address 2 itself.
            Spacer(modifier = Modifier.height(6.dp))

            //Address 2
            InputTextField(
                label = "Address 2",
                value = address2,
                onValueChange = {
                    address2 = it
                    editAddress2 = it
                },
                singleLine = true,
                required = (defaultData.form_fields.address2 != null && true == defaultData.form_fields.address2.required),
                isError = addressError && !isAddressValid,
                errorMessage = "Please enter Address",
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Postcode
            InputTextField(
                label = "Postcode",
                value = postCode,
                onValueChange = {
                    postCode = it
                    editPostCode = it
                },
                singleLine = true,
                required = (defaultData.form_fields.postcode != null && true == defaultData.form_fields.postcode.required),
            )
            Spacer(modifier = Modifier.height(10.dp))

            // City
            InputTextField(
                label = "City",
                value = city,
                onValueChange = {
                    city = it
                    editCity = it
                },
                singleLine = true,
                required = (defaultData.form_fields.city != null && true == defaultData.form_fields.city.required),
            )
            // Phone is shown only when getFetchPhone returns true, the same check that turns on
            // phone validation above.
            Spacer(modifier = Modifier.height(10.dp))

            // Phone
            if (ApiData.getInstance().getFetchPhone(requireContext())) {
                InputTextField(
                    label = "Phone",
                    value = phone,
                    onValueChange = {
                        phone = it
                        editPhoneNumber = it
                    },
                    singleLine = true,
                    required = (defaultData.form_fields.phone != null && true == defaultData.form_fields.phone.required),
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            // Email
            if (ApiData.getInstance().getFetchEmail(requireContext())) {
                // Email is shown only when getFetchEmail returns true, and no check on Done looks
                // at its value.
                InputTextField(
                    label = "Email",
                    value = email,
                    onValueChange = {
                        email = it
                        editEmail = it
                    },
                    singleLine = true,
                    required = (defaultData.form_fields.email != null && true == defaultData.form_fields.email.required),
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            // ----- Country Dropdown -----
            Spacer(modifier = Modifier.height(Dimens.f_space1))

                // Country and state required markers are read from defaultData like the text-field
                // markers, but Done does not enforce them.
                Text(
                    text = "Country:",
                    color = Color(contentColor)
                )
                if (defaultData.form_fields.country != null && true == defaultData.form_fields.country.required) {
                    Text(
                        text = " *",
                        color = Color.Red
                    )
                }


            // Spacing below title
            Spacer(modifier = Modifier.height(0.dp))

            // The menu can be toggled from the box, the text field and the arrow icon; each of
            // them flips countryExpanded.
            ExposedDropdownMenuBox(
                expanded = countryExpanded,
                onExpandedChange = { countryExpanded = !countryExpanded }
            ) {
                // A negative index shows an empty value, so the placeholder appears. Otherwise the
                // text is getName() of the selected country, and toString turns a null name into
                // the text "null".
                val countryName = if (selectedCountryIndex < 0) "" else countries?.get(selectedCountryIndex)?.getName().toString()

                OutlinedTextField(
                    value = countryName,
                    onValueChange = { },
                    readOnly = true,
                    label = null,
                    placeholder = { Text("Select Country") },
                    trailingIcon = {
                        // Trigger dropdown on clicking icon
                        Icon(
                            imageVector = Icons.Default.ArrowDropDown,
                            contentDescription = null,
                            modifier = Modifier.clickable { countryExpanded = !countryExpanded },
                            tint = Color(contentColor)
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 56.dp) // ensures a larger input height
                        .menuAnchor()
                        // Trigger dropdown on clicking field
                        .clickable { countryExpanded = !countryExpanded },

                    textStyle = TextStyle(color = Color(contentColor)),
                    shape = RoundedCornerShape(7.dp),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        errorContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color(primaryColor),
                        unfocusedIndicatorColor = Color(primaryColor),
                        cursorColor = Color(primaryColor),
                        errorCursorColor = Color.Red,
                        focusedLabelColor = Color(primaryColor),
                        unfocusedLabelColor = Color(contentColor),
                        focusedTextColor = Color(contentColor),
                        unfocusedTextColor = Color(contentColor)
                    )
                )

                //  Dropdown menu with search field
                ExposedDropdownMenu(
                    expanded = countryExpanded,
                    onDismissRequest = {
                        countryExpanded = false
                        searchQuery = ""
                    },
                    modifier = Modifier.background(Color(backgroundColor)) // Background color
                ) {
                    //  Search field inside dropdown
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        placeholder = { Text("Search Country", color = Color(hintColor)) },
                        singleLine = true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = Dimens.f_space1, vertical = Dimens.f_space1),
                        shape = RoundedCornerShape(7.dp),
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            errorContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            focusedIndicatorColor = Color(primaryColor),
                            unfocusedIndicatorColor = Color(primaryColor),
                            cursorColor = Color(primaryColor),
                            focusedTextColor = Color(contentColor),
                            unfocusedTextColor = Color(contentColor)
                        )
                    )

                    // Filtered country list rendered from searchQuery
                    val filteredCountries = countries?.filter {
                        // A blank query keeps every country; otherwise only names containing the
                        // query, ignoring case, are kept. For example, "ind" keeps "India" and
                        // "Indonesia".
                        if (searchQuery.isBlank()) true
                        else it?.getName()?.contains(searchQuery, ignoreCase = true) == true
                    }.orEmpty()

                    // Each item is mapped back to its position in the full list with indexOf, so
                    // the index stored on selection refers to the unfiltered list. With equal
                    // entries, the first one's position is used.
                    filteredCountries.forEach { country ->

                        val originalIndex = countries?.indexOf(country) ?: -1

                        // Picking a country clears the shown state and resets editState to "0", so
                        // a state of the previous country is never submitted with the new one. It
                        // also closes the menu, clears the search and records the country code in
                        // editCountry.
                        DropdownMenuItem(
                            text = { Text("${country?.getName()}", color = Color(contentColor)) },
                            onClick = {
                                selectedCountryIndex = originalIndex
                                editCountryIndex = originalIndex
                                selectedState = ""
                                countryExpanded = false
                                searchQuery = ""
                                editCountry = country?.code ?: ""
                                // clear selected state
                                editState = "0"
                            }
                        )
                    }
                }
            }

            //--- State Dropdown ----
            Spacer(modifier = Modifier.height(Dimens.f_space1))
                // The state label mirrors the country label: a red asterisk appears when
                // defaultData marks the state required.
                Row {
                    Text(
                        text = "State:",
                        color = Color(contentColor)
                    )
                    if (defaultData.form_fields.state != null && true == defaultData.form_fields.state.required) {
                        Text(
                            text = " *",
                            color = Color.Red
                        )
                    }

                }


            // Spacing below title
            Spacer(modifier = Modifier.height(0.dp))

            // The state field and its menu exist only while a country is selected, that is, while
            // selectedCountryIndex is above -1.
            ExposedDropdownMenuBox(
                expanded = stateExpanded,                        // Controls dropdown visibility
                onExpandedChange = { stateExpanded = !stateExpanded }  // Toggle dropdown on click
            ) {
                // The states of the selected country come from getStates() as a single string. The
                // cast to String throws if it returns null or another type.
                var shipCountryName = ""

                // get the shipping country name, from the selected index
                if (selectedCountryIndex > -1) {
                    shipCountryName = countries?.get(selectedCountryIndex)?.getStates() as String
                    // editCountryIndex follows the selection on each composition. editCountry, the
                    // code Done submits, changes only when a country item is clicked, so a start
                    // country chosen through skipCountry leaves it at its earlier value.
                    editCountryIndex = selectedCountryIndex

                    // Read-only, so the value changes only through a menu item; an empty
                    // selectedState shows "Select State" as the field's text.
                    OutlinedTextField(
                        // Show selected state OR placeholder "Select State" if none selected
                        value = selectedState.toString().ifEmpty { "Select State" },
                        onValueChange = {},                         // Make field read-only (no typing)
                        readOnly = true,                            // Make field read-only (no typing)
                        label = null,
                        trailingIcon = {
                            Icon(
                                imageVector = Icons.Default.ArrowDropDown,
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    // Open/close dropdown menu when clicking on dropdown arrow icon
                                    shipCountryName = countries?.get(selectedCountryIndex)?.getStates() as String
                                    stateExpanded = !stateExpanded
                                },
                                tint = Color(contentColor)           // Dropdown icon color
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()                         // Make field full width
                            // Ensures a larger input height
                            .defaultMinSize(minHeight = 56.dp)
                            .menuAnchor()                          // Required for dropdown anchor
                            .clickable {
                                // Also open dropdown when clicking anywhere on the text field
                                shipCountryName = countries?.get(selectedCountryIndex)?.getStates() as String
                                stateExpanded = !stateExpanded
                            },
                        textStyle = TextStyle(color = Color(contentColor)),     // Color of selected text
                        shape = RoundedCornerShape(7.dp),          // Rounded dropdown field corners
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            errorContainerColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,

                            focusedIndicatorColor = Color(primaryColor),
                            unfocusedIndicatorColor = Color(primaryColor),

                            cursorColor = Color(primaryColor),
                            errorCursorColor = Color.Red,

                            focusedLabelColor = Color(primaryColor),
                            unfocusedLabelColor = Color(contentColor),

                            focusedTextColor = Color(contentColor),
                            unfocusedTextColor = Color(contentColor)
                        )
                    )

                    ExposedDropdownMenu(
                        expanded = stateExpanded,                   // Show/hide dropdown list
                        onDismissRequest = { stateExpanded = false }, // Close on outside click
                        modifier = Modifier.background(Color(backgroundColor)) // Dropdown background color
                    ) {
                        // The menu stays empty when the states string has no "~". Otherwise the
                        // part before "~" holds comma-separated ids and the part after it holds
                        // names, matched by position. For example, "1,2~North,South" lists North
                        // and South with ids 1 and 2.
                        if (shipCountryName != null) {
                            if (!shipCountryName.contains("~")) return@ExposedDropdownMenu
                        }
                        // Split the state string into state names and IDs
                        val fields = shipCountryName?.split("~")?.toTypedArray()
                        val shipStates = fields?.get(1)?.toString()
                            ?.split(",")?.toTypedArray() // State NAMES
                        val shipIds = fields?.get(0)?.toString()
                            ?.split(",")?.toTypedArray() // State IDS

                        // Names and ids pair by position, so the id list must be at least as long
                        // as the name list for every item's click to find its id.
                        for (i in shipStates!!.indices) {
                            val stateName = shipStates[i]

                            DropdownMenuItem(
                                text = { Text(stateName, color = Color(contentColor)) }, // Show state name
                                onClick = {
                                    // Update selected state name when clicked
                                    selectedState = shipStates[i]
                                    stateExpanded = false              // Close dropdown after selection
                                    // Save the state ID so we can submit it in form later
                                    editState = shipIds!![i]
                                }
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Disabled while loadingLiveData is true. After a successful update, the observer in
            // onViewCreated sets that flag before returning to HomeActivity.
            Button(
                enabled = !loading, // disable button while loading request
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(primaryColor),
                    contentColor = Color.White,
                    disabledContainerColor = Color.Gray,
                    disabledContentColor = Color.LightGray
                ),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, Color.Black),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 36.dp),
                onClick = {
                    if (!isAddressValid || !isPhoneValid) { // VALIDATION FOR ADDRESS AND PHONE NUMBERS
                        // Failing validation only sets errorLiveData; nothing is saved, sent or
                        // navigated.
                        addressViewModel.errorLiveData.value = true
                        return@Button
                    }

                    // Collect all required data to build updated profile object
                    val billing = Billing(
                        first_name = editFirstName,
                        last_name = editLastName,
                        company = editCompanyText,
                        address_1 = editAddress1,
                        address_2 = editAddress2,
                        city = editCity,
                        postcode = editPostCode,
                        state = editState.toString(),
                        country = editCountry,
                        phone = editPhoneNumber,
                        email = editEmail
                    )


                    if (updateProfileInCheckout) {

                        // The Billing object above is built from the companion variables, not from
                        // the Compose state, so the two must stay in step through each field's
                        // onValueChange.
                        val apiData = ApiData.getInstance()
                        // In checkout-update mode, a user without stored login data takes the
                        // local save-and-navigate path; otherwise the data goes to the server and
                        // this screen waits for the observer.
                        if (apiData.getLoginData(requireContext()) == null) {
                            saveAndNavigate(
                                billing,
                                editCity,
                                editState.toString(),
                                editAddress1,
                                editAddress2,
                                editFirstName,
                                editLastName,
                                editCompanyText,
                                editCountry,
                                editPostCode
                            )
                            return@Button
                        }

                        submitBillingDetails(
                            billing,
                            editCity,
                            editState.toString(),
                            editAddress1,
                            editAddress2,
                            editFirstName,
                            editLastName,
                            editCompanyText,
                            editCountry,
                            editPostCode
                        )

                    } else {
                        // Try saving data to local system and navigate ahead
                        saveAndNavigate(
                            billing,
                            editCity,
                            editState.toString(),
                            editAddress1,
                            editAddress2,
                            editFirstName,
                            editLastName,
                            editCompanyText,
                            editCountry,
                            editPostCode
                        )
                    }
                }
            ) {
                Text(text = "Done")
            }

            Spacer(modifier = Modifier.height(2.dp))
        }
    }


    /**
     * Static form state shared by every instance of this fragment and kept after an instance is
     * destroyed. The form fields write it and Done reads it, and in checkout-update mode a new
     * form starts from whatever it held last.
     */
    companion object {
        private var editFirstName = ""
        private var editLastName = ""
        private var editCompanyText = ""
        private var editAddress1 = ""
        private var editAddress2 = ""
        private var editPostCode = ""
        private var editCity = ""
        private var editPhoneNumber = ""
        private var editEmail = ""
        /**
         * Holds the chosen state's code, not its name; "0" means none has been selected.
         */
        private var editState = "0"
        /**
         * Country code that Done submits. It stays as last set, initially empty, until a country
         * item is clicked.
         */
        private var editCountry = ""
        /**
         * Mirrors selectedCountryIndex; it is set by the country menu and on each composition of
         * the state field.
         */
        private var editCountryIndex = 0
        private const val NO_REQUEST = 0
    }
}
