/*
 * Builds the checkout extra-fields form from stored checkout-field JSON, sends the entered values,
 * and then opens the next checkout screen. onViewCreated reads the stored defaults, login and
 * field data. It then adds one view per additional field to llContainer, or a single
 * order-comments box when there are none, and wires each input to a setter built from its field.
 * Pressing Continue sends the profile update, whose result starts the auth-cookie request; a
 * successful cookie result is saved and calls openNextScreen, and without stored login Continue
 * goes straight on. A login result follows a longer path: it saves the login, fetches the profile,
 * clears local billing and shipping, and then joins the same cookie step.
 */
package app.checkout

import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.checkoutFields.CheckoutFieldData
import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import java.util.Calendar
import core.BaseFragment
import com.obvomex.baselibrary.buttonmodel.ButtonState
import app.common.AppState.IS_FIRST_LAUNCH
import cysalix.genesismatrimony.android.databinding.AdditionalFieldBinding
import app.di.ServiceLocator
import app.repository.ApiRepositoryBase
import app.theme.disabledColor
import app.theme.dividerSurface
import app.theme.secondaryBackground
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.gone
import app.util.resolveText
import app.util.visible
import app.viewmodel.AddressViewModel
import app.viewmodel.AuthViewModel
import app.viewmodel.CartSharedViewModel
import network.ApiService
import network.Result

/**
 * The type arguments tie viewModel to AuthViewModel and binding to AdditionalFieldBinding;
 * createBinding, getViewModelClass, getRepository and getApp supply what the base class needs to
 * build them.
 */
class AdditionalFieldFragment :
    BaseFragment<AuthViewModel, AdditionalFieldBinding, ApiRepositoryBase>() {

    /**
     * Assigned first thing in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException, and the request helpers read their API URLs from it.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Null when no login is stored; fetchUserProfile and getAuthCookies do nothing while it is
     * null, and a successful login result replaces it.
     */
    private var loginData: LoginData? = null
    /**
     * Null when the stored string is empty; it then selects the single comments-box layout, and
     * createUpdateProfileOrderData reads each field's userInput from it.
     */
    private var checkoutFieldData: CheckoutFieldData? = null

    /**
     * These three flags only mirror the saved, error and success live data of fieldsViewModel and
     * are written only by the observers below.
     */
    private var isSectionOneEnabled = false
    private var isSectionTwoEnabled = false
    private var isSectionThreeEnabled = false

    /**
     * activityViewModels scopes both models to the activity, so their values are shared with other
     * fragments and outlive this one being replaced.
     */
    private val fieldsViewModel: AddressViewModel by activityViewModels()
    private val checkoutViewModel: CartSharedViewModel by activityViewModels()

    /**
     * Mirrors checkoutViewModel.savings; openNextScreen compares it with exactly 0f to choose
     * between the two payment screens.
     */
    private var couponDiscount: Float = 0f

    /**
     * Theme colors kept as Compose colors and turned into ARGB ints with toArgb wherever a view
     * needs them.
     */
    private val backgroundColor = disabledColor
    private val textColor = secondaryBackground
    private val hintColor = dividerSurface

    /**
     * attachToRoot is false, so the container only supplies layout parameters to the inflated
     * root.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = AdditionalFieldBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = AuthViewModel::class.java

    /**
     * The repository wraps the ApiService that ServiceLocator creates from the base class's
     * helper; the cast fails at runtime if create returns another type.
     */
    override fun getRepository() =
        ApiRepositoryBase(ServiceLocator.create(helper) as ApiService)

    override fun getApp(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before any request: Continue, fetchUserProfile and getAuthCookies all read
        // endpoint URLs from defaultData.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getLoginData(requireContext())

        // Only the left button does anything; the other callbacks are empty.
        binding.amsTitleBar.apply {
            getString(R.string.addTxt).resolveText {
                setTitleBarHeading(it)
            }
            setTitleBarListener(object : TitleBarListener {

                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                    // Passes the pressed button together with this fragment to setLeftButton,
                    // which acts on it.
                    setLeftButton(leftButton, this@AdditionalFieldFragment)
                }
                override fun onSearchTextChanged(text: String) {}
                override fun onErrorDismissed() {}
                override fun onRightButtonClick(menuItemType: AMSTitleBar.RightButton) {}
                fun onRetry() {}
            })
        }

        binding.clParent.setBackgroundColor(backgroundColor.toArgb())

        // An empty string means no field data is stored.
        val dataString = ApiData.getInstance()
            .getCheckoutFieldData(requireContext())

        checkoutFieldData = if (dataString.isNotEmpty()) {
            Gson().fromJson(dataString, CheckoutFieldData::class.java)
        } else {
            null
        }


        // Fallback: the dynamic container is hidden and the one comments box is shown; its text is
        // later sent as order_comments.
        if (checkoutFieldData?.checkout_additional_fields == null) {
            binding.llContainer.gone
            binding.layoutCustomFieldTextArea.llTextAreaParent.visible
            getString(R.string.order_comments).resolveText {
                binding.layoutCustomFieldTextArea.tvLabel.text = it
            }
            getString(R.string.extra_order_comments).resolveText {
                binding.layoutCustomFieldTextArea.etValue.hint = it
            }
        } else {
            checkoutFieldData?.checkout_additional_fields?.let { checkoutFields ->
                binding.llContainer.visible
                binding.layoutCustomFieldTextArea.llTextAreaParent.gone
                // Fields are appended in list order, so the screen shows them in the same order;
                // entries with a null type or a type outside this when are skipped.
                for (data in checkoutFields) {
                    data.type?.let { tag ->
                        when (tag) {
                            INPUT_TYPE_HEADING -> {
                                val headingView = inflateFieldLayout(R.layout.layout_custom_field_heading)
                                    .findViewById<TextView>(R.id.tv_heading)
                                data.getCustomField(requireContext()).fieldName.resolveText {
                                    headingView.text = it
                                }
                                headingView.text = data.getCustomField(requireContext()).fieldName
                                headingView.setTextColor(textColor.toArgb())
                            }

                            // The hint comes from placeholder, or an empty string when it is null;
                            // each text change goes through CallbackTextWatcher to the setter.
                            INPUT_TYPE_TEXTAREA -> {
                                val setter = CheckoutFieldInputSetter3(data)
                                val view = inflateFieldLayout(R.layout.layout_custom_field_textarea)
                                val label = view.findViewById<TextView>(R.id.tv_label)
                                val et = view.findViewById<EditText>(R.id.et_value)

                                label.setTextColor(hintColor.toArgb())
                                et.setTextColor(textColor.toArgb())
                                data.getCustomField(requireContext()).fieldName.resolveText {
                                    label.text = it
                                }
                                (data.placeholder ?: "").resolveText {
                                    et.hint = it
                                }
                                et.addTextChangedListener(CallbackTextWatcher(setter))
                            }
                            // The checked state reaches the setter through BooleanCheckListener.
                            INPUT_TYPE_CHECKBOX -> {
                                val setter = CheckoutFieldInputHandlerAlt(data)
                                val view = inflateFieldLayout(R.layout.layout_custom_field_checkbox)
                                val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
                                checkbox.setTextColor(textColor.toArgb())

                                data.getCustomField(requireContext()).fieldName.resolveText {
                                    checkbox.text = it
                                }
                                checkbox.setOnCheckedChangeListener(BooleanCheckListener(setter))
                            }
                            INPUT_TYPE_RADIO -> {
                                val setter = CheckoutFieldInputSetter3(data)
                                val view = inflateFieldLayout(R.layout.layout_custom_field_radio)
                                val label = view.findViewById<TextView>(R.id.tv_label)
                                val rgGroup = view.findViewById<RadioGroup>(R.id.radio_group)
                                label.setTextColor(hintColor.toArgb())

                                data.getCustomField(requireContext()).fieldName.resolveText {
                                    label.text = it
                                }
                                data.options?.let { options ->
                                    for (option in options) {
                                        // Each button gets a generated id, so the RadioGroup can
                                        // track which one is checked.
                                        val rb = RadioButton(requireContext())
                                        rb.id = View.generateViewId()
                                        val radioParams = RadioGroup.LayoutParams(
                                            RadioGroup.LayoutParams.MATCH_PARENT,
                                            RadioGroup.LayoutParams.WRAP_CONTENT
                                        )
                                        // Margin and padding are in raw pixels, while the text
                                        // size is 14sp.
                                        radioParams.setMargins(0, 30, 0, 0)
                                        rb.setPadding(15, 0, 0, 0)
                                        rb.layoutParams = radioParams
                                        rb.text = option
                                        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                        rb.setButtonDrawable(R.drawable.bg_radio_button)
                                        rgGroup.addView(rb)
                                    }

                                    // This maps the checked RadioButton back to its option by
                                    // child position. Buttons are added in the same order as
                                    // options, so child index i matches options[i]; for example,
                                    // checking the third button reports options[2].
                                    rgGroup.setOnCheckedChangeListener(RadioSelectionListener(options, setter))
                                }
                            }
                            // Text and password share addTextField, where the keyboard type
                            // follows the custom field's fieldType rather than data.type.
                            INPUT_TYPE_TEXT -> {
                                addTextField(data, CheckoutFieldInputSetterAlt(data))
                            }
                            INPUT_TYPE_PASSWORD -> {
                                addTextField(data, CheckoutFieldInputSetter4(data))
                            }
                            // The setter is shared by the click and focus listeners, which also
                            // get this fragment and the field.
                            INPUT_TYPE_DATE -> {
                                val setter = CheckoutFieldInputSetter7(data)
                                val view = inflateFieldLayout(R.layout.layout_custom_field_dateview)
                                val til = view.findViewById<TextInputLayout>(R.id.til_label)
                                val et = view.findViewById<TextInputEditText>(R.id.et_value)
                                til.hintTextColor = ColorStateList.valueOf(hintColor.toArgb())
                                et.setTextColor(textColor.toArgb())

                                data.getCustomField(requireContext()).fieldName.resolveText {
                                    til.hint = it
                                }
                                // TYPE_NULL keeps the soft keyboard from opening, so a value only
                                // arrives through those listeners.
                                et.inputType = InputType.TYPE_NULL
                                et.setOnClickListener(ConfirmClickListener(this, et, setter))
                                et.setOnFocusChangeListener(FocusDialogListener(this, et, setter))
                            }
                            // The dropdown lists data.options, or nothing when options is null.
                            INPUT_TYPE_SELECT -> {
                                val setter = CheckoutFieldInputUpdater(data)
                                val view = inflateFieldLayout(R.layout.layout_custom_field_dropdown)
                                val spinner = view.findViewById<AutoCompleteTextView>(R.id.tv_value)
                                spinner.setTextColor(textColor.toArgb())

                                data.getCustomField(requireContext()).fieldName.resolveText {
                                    spinner.hint = it
                                }
                                val adapter = ArrayAdapter(
                                    requireContext(),
                                    R.layout.layout_item_dropdown,
                                    data.options ?: arrayListOf()
                                )
                                // The picked option's string goes to the setter; typing alone
                                // never calls it.
                                spinner.setOnItemClickListener { parent, _, position, _ ->
                                    setter(parent.getItemAtPosition(position).toString())
                                }
                                spinner.setAdapter(adapter)
                                adapter.notifyDataSetChanged()
                                // Any touch opens the list; returning false lets normal touch
                                // handling, such as focus, go on.
                                spinner.setOnTouchListener { _, _ ->
                                    spinner.showDropDown()
                                    false
                                }
                            }
                            // Values chosen in MultiSelectDialogFragment are shown in the field
                            // and passed to the setter.
                            INPUT_TYPE_MULTISELECT -> {
                                val setter = CheckoutFieldInputSetter2(data)
                                val view = inflateFieldLayout(R.layout.layout_custom_field_multiselect)
                                val til = view.findViewById<TextInputLayout>(R.id.til_label)
                                val et = view.findViewById<EditText>(R.id.et_value)
                                data.getCustomField(requireContext()).fieldName.resolveText {
                                    til.hint = it
                                }
                                til.hintTextColor = ColorStateList.valueOf(hintColor.toArgb())
                                et.setTextColor(textColor.toArgb())

                                til.hint = data.getCustomField(requireContext()).fieldName

                                // The option list is built once, all unselected, and the same list
                                // is handed to every opening of the dialog.
                                val allOptions = data.options as ArrayList<String>? ?: arrayListOf()
                                val multipleOptionList = ArrayList<MultipleOptionData>()
                                for (value in allOptions) {
                                    multipleOptionList.add(MultipleOptionData(value, false))
                                }
                                et.setOnClickListener {
                                    // A new list on each click, so the joined text reflects only
                                    // the latest dialog output.
                                    val selectedValues = ArrayList<String>()
                                    MultiSelectDialogFragment.show(parentFragmentManager, multipleOptionList
                                    ) { output ->
                                        for ((index, value) in output.withIndex()) {
                                            // The selected options are collected, then the text
                                            // and setter get them joined by commas. For options
                                            // A, B, C with B and C selected, the value is "B,C".
                                            // If nothing is selected, both are cleared.
                                            if (value.isSelected) {
                                                selectedValues.add(value.optionName)
                                            }
                                        }
                                        et.setText(selectedValues.joinToString(","))
                                        setter(selectedValues.joinToString(","))
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
            }
        }

        // Section One
        fieldsViewModel.savedLiveData.observe(viewLifecycleOwner) {
            // The observers copy each value into the matching flag.
            isSectionOneEnabled = it
        }

        // Section Two
        fieldsViewModel.errorLiveData.observe(viewLifecycleOwner) {
            isSectionTwoEnabled = it
        }

        // Section Three
        fieldsViewModel.successLiveData.observe(viewLifecycleOwner) {
            isSectionThreeEnabled = it
        }

        // The button label is set through setComposeContent once the string resolves.
        binding.amsButton.apply {
            getString(R.string.continue_).resolveText {
                setComposeContent(ButtonState().apply { text = it })
            }
            // Continue starts a chain. The profile update result triggers the auth-cookie request,
            // and the cookie result decides which screen opens next. A guest (no login data stored)
            // has nothing to send and goes on at once.
            setOnClickListener {
                // Shown before the request and hidden by the result observers, or at once on the
                // no-login path.
                binding.progressBar.visible
                // Login is read again from storage here, while getAuthCookies later uses the field
                // read at view creation.
                ApiData.getLoginData(requireContext())?.let { loginData ->
                    viewModel.updateProfileData(
                        baseUrl = defaultData?.api_version_info?.api_multicart_update_user_profile?.apiUrl!!,
                        token = "${loginData.token_type} ${loginData.access_token}",
                        body = createUpdateProfileOrderData(requireContext())
                    )
                } ?: run { binding.progressBar.gone; openNextScreen() }
            }
        }

        (activity as LifecycleOwner).run {
            // Observed with the activity as owner, so IS_FIRST_LAUNCH keeps following loading for
            // as long as the activity lives, not just this view.
            checkoutViewModel.loading.observe(this) {
                IS_FIRST_LAUNCH = it
            }
        }

        // Login result path: success stores the login and chains into the profile fetch; failure
        // only shows a toast.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.gone
            when (result) {
                is Result.Success -> {
                    // The field is set before fetchUserProfile and the later getAuthCookies, which
                    // both read it.
                    loginData = result.value
                    Gson().toJson(loginData).also { loginData ->
                        ApiData.saveLoginData(requireContext(), loginData)
                    }
                    fieldsViewModel.setLoadingLiveData.value = true
                    // Records the logged-in state in the CMS_SHARED_PREFERENCES file.
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", true).apply()
                    fetchUserProfile()

                }

                is Result.Failure -> {
                    // When the error body or its message is null, toString yields the text "null",
                    // which is what the toast shows.
                    val errorMessage = result.errorBody?.message.toString()
                    if(isAdded) {
                        Toast.makeText(
                            requireContext(),
                            errorMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                else -> {}
            }
        }

        // Profile fetch result: success saves the profile, clears local addresses and asks for
        // auth cookies.
        viewModel.userProfileResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.gone
            when (result) {
                is Result.Success -> {
                    Gson().toJson(result.value)?.also { loginData ->
                        ApiData.getInstance()
                            .saveUserProfileData(requireContext(), loginData)
                    }
                    fieldsViewModel.setLoadingLiveData.value = true
                    // The local billing and shipping data were already read into the fetch body,
                    // so removing them now does not affect that request.
                    requireContext()
                        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .edit()
                        .remove("local_billing_data")
                        .apply()

                    requireContext()
                        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                        .edit()
                        .remove("local_shipping_data")
                        .apply()

                    getAuthCookies()
                }

                is Result.Failure -> {
                    val errorMessage = result.errorBody?.message.toString()
                    if(isAdded) {
                        Toast.makeText(
                            requireContext(),
                            errorMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                else -> {}
            }
        }

        // Only a success saves the cookies and navigates; any other result leaves the screen as it
        // is.
        viewModel.successLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    Gson().toJson(result.value).also { authCookies ->
                        ApiData.saveAuthCookies(requireContext(), authCookies)
                    }
                    openNextScreen()
                }

                else -> {}
            }
        }

        // Every non-null result, failed or not, goes on to getAuthCookies; only a success saves
        // the returned profile first.
        viewModel.updateProfileResult.observe(viewLifecycleOwner) { result ->
            binding.progressBar.gone
            result?.let {
                when (result) {
                    is Result.Success -> {
                        Gson().toJson(result.value)?.also { loginData ->
                            ApiData.getInstance()
                                .saveUserProfileData(requireContext(), loginData)
                        }
                    }

                    else -> {}
                }
                getAuthCookies()
            }
        }

        // Keeps couponDiscount current for openNextScreen.
        checkoutViewModel.savings.observe(viewLifecycleOwner) {
            couponDiscount = it
        }
    }

    /** The screen after this one, once the order fields are sent (or at once for a guest). */
    private fun openNextScreen() {
        // First launch with savings 0f opens PaymentsFragment with order_status "processing";
        // first launch with savings such as 5.0 opens PaymentMethodFragment; otherwise
        // BillingFormScreen opens.
        if (IS_FIRST_LAUNCH) {
            if (couponDiscount == 0f) {
                PaymentsFragment().apply {
                    arguments = Bundle().apply {
                        putString("order_status", "processing")
                    }
                }.also { fragment ->
                    showFragment(fragment)
                }
            } else {
                PaymentMethodFragment().also { fragment ->
                    showFragment(fragment)
                }
            }
        } else {
            BillingFormScreen().also { fragment ->
                showFragment(fragment)
            }
        }
    }

    /**
     * While offline, the form and Continue are hidden, so no request can be started; they come
     * back when the network does.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.gone
        binding.nestedScrollView.visible
        binding.amsButton.visible
    }

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visible
        binding.nestedScrollView.gone
        binding.amsButton.gone
    }

    /**
     * Opens on today's date. The picked date is passed as day/month/year without zero padding,
     * with month + 1 because Calendar months start at 0; month index 2 and day 5 give "5/3/"
     * followed by the year.
     */
    fun showDatePicker(setText: (String) -> Unit) {
        val currentDate = Calendar.getInstance()
        val year = currentDate.get(Calendar.YEAR)
        val month = currentDate.get(Calendar.MONTH)
        val day = currentDate.get(Calendar.DATE)

        DatePickerDialog(
            requireContext(),
            { _, selectedYear, selectedMonth, selectedDayOfMonth ->
                val dateInString =
                    "${selectedDayOfMonth}/${selectedMonth + 1}/${selectedYear}"
                setText(dateInString)
            },
            year,
            month,
            day
        ).show()
    }

    /**
     * Sends the stored local billing and shipping, when present, with the bearer token built from
     * loginData; nothing happens while loginData is null.
     */
    private fun fetchUserProfile() {
        loginData?.let {
            binding.progressBar.visible
            viewModel.fetchUserProfile(
                defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                "${it.token_type} ${it.access_token}",
                body = hashMapOf<String, Any>().apply {
                    ApiData.getLocalBillingData(requireContext())?.let { billingData ->
                        put(
                            "billing",
                            billingData
                        )
                    }
                    ApiData.getLocalShippingData(requireContext())
                        ?.let { shippingData ->
                            put(
                                "shipping",
                                shippingData
                            )
                        }
                }
            )
        }
    }

    /**
     * Last network step before navigation; its result is handled by the successLiveData observer,
     * and it is skipped while loginData is null.
     */
    private fun getAuthCookies() {
        loginData?.let {
            viewModel.getAuthCookies(
                baseUrl = defaultData?.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!,
                token = "${it.token_type} ${it.access_token}"
            )
        }
    }

    /**
     * The type strings are compared with data.type in onViewCreated; number and email are only
     * compared with fieldType inside addTextField.
     */
    companion object {
        private const val INPUT_TYPE_NUMBER = "number"
        private const val INPUT_TYPE_EMAIL = "email"
        private const val INPUT_TYPE_PASSWORD = "password"
        private const val INPUT_TYPE_TEXTAREA = "textarea"
        private const val INPUT_TYPE_CHECKBOX = "checkbox"
        private const val INPUT_TYPE_RADIO = "radio"
        private const val INPUT_TYPE_DATE = "date"
        private const val INPUT_TYPE_SELECT = "select"
        private const val INPUT_TYPE_MULTISELECT = "multiselect"
        private const val INPUT_TYPE_TEXT = "text"
        private const val INPUT_TYPE_HEADING = "heading"
        /** Read (and discarded) by the field listeners before they act. */
        const val INITIAL_STATE = 0
    }

    /**
     * The inflated view gets llContainer's layout parameters and is appended after any earlier
     * field, and the view is returned so the caller can find its children.
     */
    private fun inflateFieldLayout(layout: Int): View {
        val view = layoutInflater.inflate(layout, binding.llContainer, false)
        binding.llContainer.addView(view)
        return view
    }

    /**
     * Builds one single-line-style text input whose keyboard depends on the custom field's
     * fieldType and which passes each change to setText.
     */
    private fun addTextField(
        data: CustomCheckoutField,
        setText: (String) -> Unit
    ) {
        val view = inflateFieldLayout(R.layout.layout_custom_field_textview)
        val til = view.findViewById<TextInputLayout>(R.id.til_label)
        val et = view.findViewById<TextInputEditText>(R.id.et_value)
        til.hintTextColor = ColorStateList.valueOf(hintColor.toArgb())
        til.defaultHintTextColor = ColorStateList.valueOf(hintColor.toArgb())
        et.setTextColor(textColor.toArgb())
        et.setHintTextColor(hintColor.toArgb())

        val customField = data.getCustomField(requireContext())
        customField.fieldName.resolveText {
            til.hint = it
        }

        when (customField.fieldType) {
            INPUT_TYPE_NUMBER -> {
                // Number fields use the phone keyboard class.
                et.inputType = InputType.TYPE_CLASS_PHONE
            }

            INPUT_TYPE_EMAIL -> {
                et.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }

            INPUT_TYPE_PASSWORD -> {
                // The password variation alone does not hide the text; the transformation method
                // masks the characters.
                et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                et.transformationMethod = PasswordTransformationMethod()
            }

            else -> {
                // Any other fieldType, including plain text, gets a multi-line text keyboard.
                et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The whole current text is passed on every change, so typing "ab" calls setText with
            // "a" and then "ab"; a null editable is skipped.
            override fun afterTextChanged(editable: Editable?) {
                editable?.let {
                    setText(editable.toString())
                }
            }
        })
    }

    /**
     * The body for the multicart profile update: the locally kept billing and shipping (when stored)
     * and every custom checkout field the customer filled, by field name; the order-comments box is
     * sent as "order_comments" when the plugin sent no additional fields. The filled fields are also
     * stored, so the order's meta data carries them.
     */
    private fun createUpdateProfileOrderData(context: Context): HashMap<String, Any> {
        // The billing and shipping maps go in first, under their own keys.
        val body = HashMap<String, Any>()
        ApiData.getLocalBillingData(context)?.let { body["billing"] = it }
        ApiData.getLocalShippingData(context)?.let { body["shipping"] = it }
        val data = checkoutFieldData
        // The comments box is only on screen when no additional fields exist, so it is read only
        // in that case, and an empty comment adds no key.
        if (data?.checkout_additional_fields == null) {
            val comments = binding.layoutCustomFieldTextArea.etValue.text.toString()
            if (comments.isNotEmpty()) body["order_comments"] = comments
        }
        if (data != null) {
            // The lists are merged billing, shipping, then additional, so a later list overwrites
            // an earlier one with the same field_name: a filled billing "phone" and a filled
            // additional "phone" send the additional value.
            listOfNotNull(data.checkout_billing_fields, data.checkout_shipping_fields, data.checkout_additional_fields)
                .flatten()
                .filter { !it.field_name.isNullOrEmpty() && !it.userInput.isNullOrEmpty() }
                .forEach { body[it.field_name!!] = it.userInput!! }
            // Writes the field data, user inputs included, back to storage.
            ApiData.saveCheckoutFieldData(context, data)
        }
        return body
    }
}
