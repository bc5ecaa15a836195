package app.checkout

import android.app.Application
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.color.ColorUtils
import app.di.ServiceLocator
import app.productlist.SettingsClickListener
import app.events.ViewClickListener
import app.repository.CheckoutFieldsRepository
import app.theme.AppTheme
import app.theme.ThemeColors
import app.util.HtmlUtils
import app.viewmodel.AddressStateViewModel
import app.viewmodel.AddressViewModel
import app.viewmodel.CustomFieldsCoroutine
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obvomex.baselibrary.buttonmodel.ButtonState
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import core.BaseFragment
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.CheckoutFragmentBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.checkoutFields.CheckoutFieldData
import cysalix.genesismatrimony.android.network.models.checkoutFields.CustomCheckoutField
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import kotlinx.coroutines.launch
import network.Result
import java.util.Calendar

/**
 * Address form of the checkout field editor plugin, opened from the cart when the plugin is
 * active. The store's billing fields are shown, and its shipping fields behind "ship to a
 * different address" unless shipping is disabled. Guests may tick "create an account", signed-in
 * users "update the address on my account". Continue (ViewClickListener, mode 3) checks the
 * fields, stores the billing, shipping and field data locally and opens AdditionalFieldFragment.
 */
class CheckoutFieldEditorFragment :
    BaseFragment<AddressStateViewModel, CheckoutFragmentBinding, CheckoutFieldsRepository>(), TitleBarListener {

    companion object {
        const val DEFAULT_VALUE2 = 0
        private const val TYPE_HEADING = "heading"
        private const val TYPE_TEXTAREA = "textarea"
        private const val TYPE_CHECKBOX = "checkbox"
        private const val TYPE_RADIO = "radio"
        private const val TYPE_DATE = "date"
        private const val TYPE_DATEPICKER = "datepicker"
        private const val TYPE_SELECT = "select"
        private const val TYPE_MULTISELECT = "multiselect"
        private const val TYPE_COUNTRY = "country"
        private const val TYPE_STATE = "state"
    }

    lateinit var defaultData: DefaultData
    var checkoutFields = CheckoutFieldData()
    var showShippingLabel = false
    var shippingExpanded = false

    @JvmField
    var updateAccountSelected = false

    @JvmField
    val checkedIconRes =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) R.drawable.ic_radio_checked_2_dark else R.drawable.ic_radio_checked_2

    @JvmField
    val uncheckedIconRes =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) R.drawable.ic_radio_unchecked_dark else R.drawable.ic_radio_unchecked

    // Packed Compose colours (Color.value), read by the Java listeners of this screen as longs.
    @JvmField
    val textColor: Long = ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorGray26).value.toLong()

    @JvmField
    val accentColor: Long = ThemeColors.accentColor.value.toLong()

    @JvmField
    val backgroundColor: Long =
        ThemeColors.pickColorByTheme(ThemeColors.colorGray30, ThemeColors.colorGray249).value.toLong()

    private val hintColor: Long =
        ThemeColors.pickColorByTheme(ThemeColors.colorGray128, ThemeColors.colorGray161).value.toLong()

    /** Activity-scoped: the account choices made here are read by AdditionalFieldFragment. */
    val viewModel10: Lazy<AddressViewModel> = activityViewModels()

    /** State dropdowns of each section, refilled when that section's country changes. */
    private val billingStateFields = ArrayList<AutoCompleteTextView>()
    private val shippingStateFields = ArrayList<AutoCompleteTextView>()

    override fun getViewModelClass(): Class<AddressStateViewModel> = AddressStateViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CheckoutFragmentBinding =
        CheckoutFragmentBinding.inflate(inflater, container, false)

    override fun getRepository(): CheckoutFieldsRepository =
        CheckoutFieldsRepository(ServiceLocator.create(helper))

    override fun getApp(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        HtmlUtils.resolveText(getString(R.string.checkout)) { binding.amsTitleBar.setTitleBarHeading(it) }
        binding.clParent.setBackgroundColor(ColorUtils.toArgb(backgroundColor))
        listOf(binding.tvBillingLabel, binding.tvShippingLabel, binding.tvCreateAccount, binding.tvUpdateAccount)
            .forEach { it.setTextColor(ColorUtils.toArgb(textColor)) }

        // Guests may create an account when the store allows sign-up from checkout; signed-in
        // users may save the address to their account.
        val loggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getBoolean("isLoggedIn", false)
        val signupFromCheckout = defaultData.account_settings?.any {
            it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "yes"
        } == true
        binding.clUpdateAccount.visibility = if (loggedIn) View.VISIBLE else View.GONE
        binding.clCreateAccount.visibility = if (!loggedIn && signupFromCheckout) View.VISIBLE else View.GONE
        binding.llAccount.visibility = if (loggedIn || signupFromCheckout) View.VISIBLE else View.GONE
        binding.updateAccountCheckbox.setImageResource(uncheckedIconRes)
        binding.llAccount.setOnClickListener(SettingsClickListener(this, 4))

        binding.ivShippingCheckbox.setImageResource(uncheckedIconRes)
        binding.llShippingLabel.setOnClickListener {
            shippingExpanded = !shippingExpanded
            binding.ivShippingCheckbox.setImageResource(if (shippingExpanded) checkedIconRes else uncheckedIconRes)
            binding.llShippingContainer.visibility = if (shippingExpanded) View.VISIBLE else View.GONE
        }

        HtmlUtils.resolveText(getString(R.string.continue_)) {
            binding.amsButton.setComposeContent(ButtonState().apply { text = it })
        }
        binding.amsButton.setOnClickListener(ViewClickListener(this, 3))

        viewModel.checkoutFields.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            if (result is Result.Success && result.value != null) {
                checkoutFields = result.value!!
                showFields()
            } else if (result != null) {
                Toast.makeText(requireContext(), getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show()
            }
        }
        val fieldsUrl = defaultData.api_version_info?.api_ams_wc_get_checkout_fields?.apiUrl
        if (!fieldsUrl.isNullOrEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
            viewLifecycleOwner.lifecycleScope.launch { CustomFieldsCoroutine(viewModel, fieldsUrl).run() }
        }
    }

    /** Builds both sections from checkoutFields, in the order the store lists the fields. */
    private fun showFields() {
        binding.llBillingContainer.removeAllViews()
        binding.llShippingContainer.removeAllViews()
        billingStateFields.clear()
        shippingStateFields.clear()
        checkoutFields.checkout_billing_fields?.filter { it.isEnabled != false }?.forEach {
            addField(it, binding.llBillingContainer, ApiData.getBillingCountries(requireContext()), billingStateFields)
        }
        val shippingFields = checkoutFields.checkout_shipping_fields
        showShippingLabel = !ApiData.getInstance().shippingDisabled && !shippingFields.isNullOrEmpty()
        binding.llShippingLabel.visibility = if (showShippingLabel) View.VISIBLE else View.GONE
        shippingFields?.forEach {
            addField(it, binding.llShippingContainer, ApiData.getShippingCountries(requireContext()), shippingStateFields)
        }
    }

    private fun addField(
        field: CustomCheckoutField,
        container: ViewGroup,
        countries: List<CountryDataItem>,
        stateFields: ArrayList<AutoCompleteTextView>
    ) {
        val label = field.getCustomField(requireContext()).fieldName + if (field.isRequired == true) " *" else ""
        val setter = CheckoutFieldInputSetter(field)
        when (field.type) {
            TYPE_HEADING -> {
                val heading = inflateField(R.layout.layout_custom_field_heading, container).findViewById<TextView>(R.id.tv_heading)
                heading.text = field.getCustomField(requireContext()).fieldName
                heading.setTextColor(ColorUtils.toArgb(textColor))
            }

            TYPE_TEXTAREA -> {
                val view = inflateField(R.layout.layout_custom_field_textarea, container)
                view.findViewById<TextView>(R.id.tv_label).apply {
                    text = label
                    setTextColor(ColorUtils.toArgb(hintColor))
                }
                view.findViewById<EditText>(R.id.et_value).apply {
                    setText(field.userInput ?: "")
                    hint = field.placeholder ?: ""
                    setTextColor(ColorUtils.toArgb(textColor))
                    addTextChangedListener(CallbackTextWatcher(setter))
                }
            }

            TYPE_CHECKBOX -> {
                val checkBox = inflateField(R.layout.layout_custom_field_checkbox, container).findViewById<CheckBox>(R.id.checkbox)
                checkBox.text = label
                checkBox.setTextColor(ColorUtils.toArgb(textColor))
                checkBox.isChecked = field.userInput == "true"
                checkBox.setOnCheckedChangeListener(BooleanCheckForwarder(setter))
            }

            TYPE_RADIO -> {
                val view = inflateField(R.layout.layout_custom_field_radio, container)
                view.findViewById<TextView>(R.id.tv_label).apply {
                    text = label
                    setTextColor(ColorUtils.toArgb(hintColor))
                }
                val group = view.findViewById<RadioGroup>(R.id.radio_group)
                val options = field.options ?: emptyList()
                for (option in options) {
                    group.addView(RadioButton(requireContext()).apply {
                        id = View.generateViewId()
                        text = option
                        setTextColor(ColorUtils.toArgb(textColor))
                        setButtonDrawable(R.drawable.bg_radio_button)
                        isChecked = option == field.userInput
                    })
                }
                group.setOnCheckedChangeListener(RadioIndexListener(ArrayList<Any>(options), setter))
            }

            TYPE_DATE, TYPE_DATEPICKER -> {
                val view = inflateField(R.layout.layout_custom_field_dateview, container)
                val layout = view.findViewById<TextInputLayout>(R.id.til_label)
                val input = view.findViewById<TextInputEditText>(R.id.et_value)
                layout.hint = label
                layout.hintTextColor = ColorStateList.valueOf(ColorUtils.toArgb(hintColor))
                input.setTextColor(ColorUtils.toArgb(textColor))
                input.setText(field.userInput ?: "")
                // No keyboard: the date only comes from the picker, opened by a tap or by focus.
                input.inputType = InputType.TYPE_NULL
                input.setOnClickListener(DialogButtonListener(this, input, setter))
                input.onFocusChangeListener = InputFocusListener(this, layout, input, setter)
            }

            TYPE_MULTISELECT -> {
                val view = inflateField(R.layout.layout_custom_field_multiselect, container)
                val layout = view.findViewById<TextInputLayout>(R.id.til_label)
                val input = view.findViewById<EditText>(R.id.et_value)
                layout.hint = label
                layout.hintTextColor = ColorStateList.valueOf(ColorUtils.toArgb(hintColor))
                input.setTextColor(ColorUtils.toArgb(textColor))
                input.setText(field.userInput ?: "")
                val options = ArrayList((field.options ?: emptyList()).map { MultipleOptionData(it, false) })
                input.setOnClickListener(MultiSelectPopupListener(input, options, this, setter))
            }

            TYPE_SELECT, TYPE_COUNTRY, TYPE_STATE -> {
                val input = inflateField(R.layout.layout_custom_field_dropdown, container)
                    .findViewById<AutoCompleteTextView>(R.id.tv_value)
                input.hint = label
                input.setTextColor(ColorUtils.toArgb(textColor))
                input.setHintTextColor(ColorUtils.toArgb(hintColor))
                input.setText(field.userInput ?: "", false)
                when (field.type) {
                    TYPE_COUNTRY -> {
                        input.setAdapter(ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, R.id.tv_names, countries.map { it.name }))
                        input.setOnTouchListener(DropDownTouchListener(input, 1))
                        input.setOnItemClickListener { parent, _, position, _ ->
                            val name = parent.getItemAtPosition(position).toString()
                            setter(name)
                            // The state lists of this section now offer the chosen country's states.
                            viewModel._countryData = Pair(countries, name)
                            val states = viewModel.findStatesForCountry().first ?: arrayListOf()
                            for (stateField in stateFields) {
                                stateField.setText("", false)
                                stateField.setAdapter(
                                    ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, R.id.tv_names, states.map { it.name })
                                )
                            }
                        }
                    }

                    TYPE_STATE -> {
                        stateFields.add(input)
                        input.setOnTouchListener(DropDownOnTouchListener(input, this))
                        input.setOnItemClickListener(ItemClickForwarder(1, setter))
                        input.addTextChangedListener(CallbackTextWatcher(setter))
                    }

                    else -> {
                        input.setAdapter(
                            ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, R.id.tv_names, field.options ?: emptyList())
                        )
                        input.setOnTouchListener(DropDownTouchListener(input, 1))
                        input.setOnItemClickListener(ItemClickForwarder(1, setter))
                    }
                }
            }

            else -> {
                val view = inflateField(R.layout.layout_custom_field_textview, container)
                val layout = view.findViewById<TextInputLayout>(R.id.til_label)
                val input = view.findViewById<TextInputEditText>(R.id.et_value)
                layout.hint = label
                layout.hintTextColor = ColorStateList.valueOf(ColorUtils.toArgb(hintColor))
                layout.defaultHintTextColor = ColorStateList.valueOf(ColorUtils.toArgb(hintColor))
                input.setTextColor(ColorUtils.toArgb(textColor))
                input.setText(field.userInput ?: "")
                input.inputType = when (field.getCustomField(requireContext()).fieldType) {
                    "number" -> InputType.TYPE_CLASS_PHONE
                    "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    else -> InputType.TYPE_CLASS_TEXT
                }
                input.addTextChangedListener(CallbackTextWatcher(setter))
            }
        }
    }

    private fun inflateField(layout: Int, container: ViewGroup): View {
        val view = layoutInflater.inflate(layout, container, false)
        container.addView(view)
        return view
    }

    /** Opens a date picker on today's date; the picked date goes to onDateSet as "d/ m/ yyyy". */
    fun showDatePicker(onDateSet: (String) -> Unit) {
        val today = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            DatePickedListener(onDateSet),
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DATE)
        ).show()
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}

    override fun onNetworkConnected() {
        binding.ivNoInternet.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE
        binding.amsButton.visibility = View.VISIBLE
    }

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.setImageResource(ThemeColors.noInternetImageRes)
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.nestedScrollView.visibility = View.GONE
        binding.amsButton.visibility = View.GONE
    }
}
