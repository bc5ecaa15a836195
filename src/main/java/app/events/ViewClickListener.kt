/*
 * Routes a click to one of several screens, chosen by the integer mode given at construction. The
 * target is cast to the type that mode expects, so the mode and the target must always be passed
 * as a matching pair. Mode 0 switches a my-apps view between a list layout and a three-column
 * grid. Modes 1 and 2 pass the click on to a title bar's listener, and mode 3 validates a checkout
 * form, saves it and opens the next fragment. Mode 4 reloads a dashboard that is showing its error
 * layout, and every other mode attaches a product detail fragment to the home activity.
 */
package app.events

import android.content.Context
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.baselibrary.myapp.AppGridAdapter
import com.obvomex.baselibrary.myapp.AppGridClickListener
import com.obvomex.baselibrary.myapp.AppSelectionCallback
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar
import app.checkout.AdditionalFieldFragment
import app.checkout.CheckoutFieldEditorFragment
import app.checkout.DashboardFragment
import app.checkout.ProductDetailFragment
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.countries.State
import cysalix.genesismatrimony.android.network.models.userProfile.Billing
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.TitleBarListener
import com.obvomex.baselibrary.titlebar.WebViewTitleBarListener

/**
 * The target is typed Any and is cast only inside the branch that the mode selects. A mismatched
 * pair therefore builds without error and throws ClassCastException on the first click. Any mode
 * other than 0 to 4, negative values included, falls through to the product detail branch. The
 * only fields are the two constructor values, so nothing carries over from one click to the next
 * except what a branch writes into its target.
 */
class ViewClickListener (val target: Any, val mode: Int) : View.OnClickListener {

    /**
     * Each click runs exactly one branch of the when; no code before or after the branches is
     * shared between modes.
     */
    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                val amsMyAppsView: AMSMyAppsView = target as AMSMyAppsView
                // The layout flag is read before any change, so each click switches it once. A
                // value other than 0 or 1 matches neither branch, and the click then does nothing.
                when (amsMyAppsView.layoutType) {
                    0 ->  {
                        // This branch switches from layout 0 to the list layout by setting the
                        // flag to 1. It also sets the icon to the drawable that the grid branch
                        // does not use, so the icon changes together with the layout.
                        amsMyAppsView.layoutType = 1
                        amsMyAppsView.gridView.setImageResource(R.drawable.menu_app_grid)
                        amsMyAppsView.showListLayout()
                        val itemListener = amsMyAppsView.listener
                        // The listener is nullable, and the safe call skips the notification when
                        // none is set. The list switch reports onRetry, while the grid switch
                        // below reports onEnd.
                        itemListener?.onRetry()
                    }
                    1 ->  {
                        amsMyAppsView.layoutType = 0
                        // A new adapter is built on every switch back to the grid, and both its
                        // selection callback and its click listener hold the view. The
                        // appContext!! throws NullPointerException if the view has no context
                        // stored.
                        amsMyAppsView.mainGridAdapter = AppGridAdapter(amsMyAppsView.appContext!!, AppSelectionCallback(amsMyAppsView))
                        amsMyAppsView.mainGridAdapter.setClickListener(
                            AppGridClickListener(amsMyAppsView)
                        )
                        // The span count of 3 gives three items per row. Both the layout manager
                        // and the adapter are replaced on the same RecyclerView, so the grid
                        // rebuilds from the new adapter.
                        amsMyAppsView.recyclerMyApps.layoutManager = GridLayoutManager(amsMyAppsView.appContext, 3)
                        amsMyAppsView.recyclerMyApps.adapter = amsMyAppsView.mainGridAdapter
                        amsMyAppsView.gridView.setImageResource(R.drawable.menu_app_list)
                        val itemListener = amsMyAppsView.listener
                        // After the grid is in place, the listener is told through onEnd, again
                        // only when one is set.
                        itemListener?.onEnd()
                    }
                }
            }

            1 ->  {
                // The cast sits outside the try block, so a wrong target type still throws out of
                // onClick instead of being printed.
                val amsTitleBar: AMSTitleBar = target as AMSTitleBar
                // Any exception thrown by the listener's handler is caught and printed, so a
                // failing handler does not end the click with a crash.
                try {
                    val titleBarListener2: TitleBarListener? = amsTitleBar.titleBarListener
                    if (titleBarListener2 != null) {
                        // This mode always reports the WISH right button, whichever view the
                        // listener was attached to.
                        titleBarListener2.onRightButtonClick(AMSTitleBar.RightButton.WISH)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2 ->  {
                // As in mode 1, the cast happens before the try, and only errors from the listener
                // call are caught.
                val amSWebViewTitleBar: AMSWebViewTitleBar = target as AMSWebViewTitleBar
                try {
                    val titleBarListener: WebViewTitleBarListener? = amSWebViewTitleBar.titleBarListener
                    if (titleBarListener != null) {
                        // This forwards a plain title-bar click with no argument. Nothing happens
                        // when the web-view title bar has no listener set.
                        titleBarListener.onTitleBarClicked()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            3 ->  {
                // Mode 3 runs three steps in order. It hides the keyboard, then validates the
                // billing fields and, when needed, the shipping fields. Only if every check passes
                // does it build and save the address models and move on to the additional-field
                // fragment.
                val checkoutFieldEditorFragment: CheckoutFieldEditorFragment = target as CheckoutFieldEditorFragment

                val v = checkoutFieldEditorFragment.view
                if (v != null) {
                    val activity = checkoutFieldEditorFragment.activity
                    if (activity != null) {
                        // The keyboard is hidden before any check runs, whatever the outcome of
                        // validation. This step is skipped when the fragment has no view, or when
                        // it is no longer attached to an activity.
                        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                }

                // The flag starts true and only a failing check clears it. If the loops finish
                // without returning early, the form is accepted.
                var isValid = true

                // Validation stops at the first failing field, so only one message is shown
                run validate@{
                    // A null billing list is treated as an error, and it also makes the later
                    // billing!! accesses unreachable. The else branch shows a generic error and
                    // marks the form invalid.
                    if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields != null) {
                        for (fields in checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!!) {
                            // The check isEnabled == true treats both null and false as disabled.
                            // A disabled billing field is skipped entirely, so it gets neither the
                            // required check nor its validations.
                            if (fields.isEnabled == true) {
                                if (fields.isRequired == true) {
                                    // A field counts as missing when its input is either null or
                                    // empty. The message is the field's display name followed
                                    // directly by the is_required string, with no separator added
                                    // here.
                                    if (fields.userInput.isNullOrEmpty()) {
                                        val message = fields
                                            .getCustomField(checkoutFieldEditorFragment.requireContext()).fieldName + checkoutFieldEditorFragment.getString(
                                            R.string.is_required
                                        )
                                        // The toast is shown only while the fragment is added, but
                                        // the form is marked invalid either way. A detached
                                        // fragment therefore stops quietly.
                                        if (checkoutFieldEditorFragment.isAdded) {
                                            Toast.makeText(
                                                checkoutFieldEditorFragment.requireContext(),
                                                message,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                        isValid = false
                                        return@validate
                                    }
                                }

                                // The validation tags are compared case-insensitively, so "Phone"
                                // and "PHONE" both count. Tags other than phone, email and number
                                // are ignored. These checks run even on fields that are not
                                // required. An optional field left empty with a phone tag fails,
                                // because its length 0 lies outside 6..14.
                                for (validation in fields.validations) {
                                    if (validation.equals("phone", true)) {
                                        // The range counts characters, not digits, and both ends
                                        // are inclusive. For example, "+1 234" has length 6 and
                                        // passes, while "12345" has length 5 and fails. The empty
                                        // branch means the input was accepted.
                                        if (fields.userInput != null && fields.userInput!!.length in 6..14) {

                                        } else {
                                            val message = checkoutFieldEditorFragment.getString(
                                                R.string.invalid_checkout_field,
                                                fields.getCustomField(checkoutFieldEditorFragment.requireContext()).fieldName
                                            )
                                            if (checkoutFieldEditorFragment.isAdded) {
                                                Toast.makeText(
                                                    checkoutFieldEditorFragment.requireContext(),
                                                    message,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            isValid = false
                                            return@validate
                                        }
                                    } else if (validation.equals("email", true)) {
                                        // The string template turns a null input into the text
                                        // "null", which does not match the email pattern. A null
                                        // email input therefore fails here instead of throwing.
                                        if (!Patterns.EMAIL_ADDRESS.matcher("${fields.userInput}").matches()) {
                                            val message = checkoutFieldEditorFragment.getString(
                                                R.string.invalid_checkout_field,
                                                fields.getCustomField(checkoutFieldEditorFragment.requireContext()).fieldName
                                            )
                                            if (checkoutFieldEditorFragment.isAdded) {
                                                Toast.makeText(
                                                    checkoutFieldEditorFragment.requireContext(),
                                                    message,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            isValid = false
                                            return@validate
                                        }
                                    } else if (validation.equals("number", true)) {
                                        // Every character must be a digit, and the check stops at
                                        // the first one that is not. For example, "12a" fails at
                                        // index 2. An empty string passes because the loop never
                                        // runs, and only a null input is rejected outright.
                                        var isValidInput = true
                                        if (fields.userInput != null) {
                                            for (i in fields.userInput!!.indices) {
                                                // Character.isDigit accepts any Unicode decimal
                                                // digit, not only 0 to 9. Digits from other scripts
                                                // therefore pass this check.
                                                if (!Character.isDigit(fields.userInput!![i])) {
                                                    isValidInput = false
                                                    break
                                                }
                                            }
                                        } else {
                                            isValidInput = false
                                        }

                                        if (!isValidInput) {
                                            val message = checkoutFieldEditorFragment.getString(
                                                R.string.invalid_checkout_field,
                                                fields.getCustomField(checkoutFieldEditorFragment.requireContext()).fieldName
                                            )
                                            if (checkoutFieldEditorFragment.isAdded) {
                                                Toast.makeText(
                                                    checkoutFieldEditorFragment.requireContext(),
                                                    message,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            isValid = false
                                            return@validate
                                        }
                                    }
                                }


                            }
                        }
                    } else {
                        // A null billing list is reported with a generic error message instead of
                        // a per-field one.
                        val message = checkoutFieldEditorFragment.getString(
                            R.string.some_error_occured
                        )
                        if (checkoutFieldEditorFragment.isAdded) {
                            Toast.makeText(
                                checkoutFieldEditorFragment.requireContext(),
                                message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        isValid = false
                        return@validate
                    }
                    // The shipping fields are checked only when the shipping label is shown and
                    // the section is expanded. These fields get only the required check. Their
                    // isEnabled flag and their validations are not examined.
                    if (checkoutFieldEditorFragment.showShippingLabel) {
                        if (checkoutFieldEditorFragment.shippingExpanded) {
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields != null) {
                                for (fields in checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!!) {
                                    if (fields.isRequired == true) {
                                        if (fields.userInput.isNullOrEmpty()) {
                                            val message = fields
                                                .getCustomField(checkoutFieldEditorFragment.requireContext()).fieldName + checkoutFieldEditorFragment.getString(
                                                R.string.is_required
                                            )
                                            if (checkoutFieldEditorFragment.isAdded) {
                                                Toast.makeText(
                                                    checkoutFieldEditorFragment.requireContext(),
                                                    message,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                            isValid = false
                                            return@validate
                                        }
                                    }
                                }


                            }
                        }
                    }
                }
                // From here on, the values are copied out of the form into plain strings, which
                // then fill the Billing and Shipping models.
                if (isValid) {

                    // Each value defaults to an empty string. A field that does not appear in the
                    // list, or whose input is null, therefore ends up as "".
                    var billing_first_name = ""
                    var billing_last_name = ""
                    var billing_company = ""
                    var billing_country = ""
                    var billing_address_1 = ""
                    var billing_address_2 = ""
                    var billing_city = ""
                    var billing_state = ""
                    var billing_postcode = ""
                    var billing_phone = ""
                    var billing_email = ""


                    var shipping_first_name = ""
                    var shipping_last_name = ""
                    var shipping_company = ""
                    var shipping_country = ""
                    var shipping_address_1 = ""
                    var shipping_address_2 = ""
                    var shipping_city = ""
                    var shipping_state = ""
                    var shipping_postcode = ""


                    // Both state lists start empty and are replaced only when a country matches by
                    // name. They are vars because the country branch assigns the matched country's
                    // states to them.
                    var billingEnabledStates: ArrayList<State>? = arrayListOf<State>()
                    var shippingEnabledStates: ArrayList<State>? = arrayListOf<State>()

                    // The !! cannot fail here, because a null billing list already cleared isValid
                    // above. Every field is tested against every name, so if two fields share a
                    // name, the later one wins.
                    for (i in 0 until checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!!.size) {
                        // The field names are compared case-sensitively (ignoreCase is false),
                        // unlike the validation tags. For example, a field named
                        // "Billing_First_Name" would match none of these branches.
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_first_name",
                                false
                            )
                        ) {
                            billing_first_name =
                                checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput
                                    ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_last_name",
                                false
                            )
                        ) {
                            billing_last_name =
                                checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput
                                    ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_company",
                                false
                            )
                        ) {
                            billing_company =
                                checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput
                                    ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_country",
                                false
                            )
                        ) {
                            // The country is looked up by its display name, ignoring case, in the
                            // full list that ApiData returns. The code is stored, not the name. If
                            // no country matches, billing_country stays "" and the state list
                            // stays empty.
                            val country = ApiData.getInstance()!!.getAllCountries(checkoutFieldEditorFragment.requireContext()).find {
                                it.name.equals(checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput, true)
                            }
                            country?.let {
                                billing_country = it.code
                                billingEnabledStates = it.states
                            }
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_address_1",
                                false
                            )
                        ) {
                            billing_address_1 = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_address_2",
                                false
                            )
                        ) {
                            billing_address_2 = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_city",
                                false
                            )
                        ) {
                            billing_city = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_state",
                                false
                            )
                        ) {
                            // The result depends on field order. The state list is filled only
                            // when the country field comes earlier in the list. If the state field
                            // comes first, the list is still empty, and the raw state input is
                            // stored as typed.
                            if (billingEnabledStates?.isNotEmpty()!!) {
                                val state = billingEnabledStates?.find {
                                    it.name.equals(checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput, true)
                                }
                                // A matching state name is replaced by its code. For example,
                                // input "ontario" matching a state named "Ontario" stores that
                                // state's code. With no match, the raw input is kept, so free-text
                                // states still get through.
                                state?.let {
                                    billing_state = it.code
                                } ?: also {
                                    billing_state = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                                }
                            } else {
                                billing_state = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                            }
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_postcode",
                                false
                            )
                        ) {
                            billing_postcode = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_phone",
                                false
                            )
                        ) {
                            billing_phone = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                        }
                        if (checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].field_name.equals(
                                "billing_email",
                                false
                            )
                        ) {
                            billing_email = checkoutFieldEditorFragment.checkoutFields.checkout_billing_fields!![i].userInput ?: ""
                        }
                    }
                    // Shipping values are read from the shipping fields either when no shipping
                    // label is shown or when the section is expanded. In the first case those
                    // fields were never validated above. Otherwise billing is copied over.
                    if (!checkoutFieldEditorFragment.showShippingLabel || checkoutFieldEditorFragment.shippingExpanded) {
                        // A null shipping list gives a size of 0, so the loop does not run and
                        // every shipping value stays "". The !! accesses inside the loop run only
                        // when the list is non-null.
                        for (i in 0 until (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields?.size ?: 0)) {
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_first_name",
                                    false
                                )
                            ) {
                                shipping_first_name =
                                    checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                        ?: ""
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_last_name",
                                    false
                                )
                            ) {
                                shipping_last_name =
                                    checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                        ?: ""
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_company",
                                    false
                                )
                            ) {
                                shipping_company =
                                    checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                        ?: ""
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_country",
                                    false
                                )
                            ) {
                                // Unlike billing, an empty shipping country input skips the lookup
                                // entirely. shipping_country then stays "" and the state list
                                // stays empty.
                                if (!checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput.isNullOrEmpty()) {
                                    val country = ApiData.getInstance()!!.getAllCountries(checkoutFieldEditorFragment.requireContext()).find {
                                        it.name.equals(
                                            checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput,
                                            true
                                        )
                                    }
                                    country?.let {
                                        shipping_country = it.code
                                        shippingEnabledStates = it.states
                                    }
                                }
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_address_1",
                                    false
                                )
                            ) {
                                shipping_address_1 =
                                    checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                        ?: ""
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_address_2",
                                    false
                                )
                            ) {
                                shipping_address_2 =
                                    checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                        ?: ""
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_city",
                                    false
                                )
                            ) {
                                shipping_city =
                                    checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                        ?: ""
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_state",
                                    false
                                )
                            ) {
                                // An empty shipping state skips to the next field and leaves
                                // shipping_state as "". The postcode check further down could not
                                // match this field anyway.
                                if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput.isNullOrEmpty()) continue
                                // This follows the same order rule as billing. A country field
                                // that comes later in the list leaves this state list empty, so
                                // the raw input is stored.
                                if (shippingEnabledStates?.isNotEmpty()!!) {
                                    val state = shippingEnabledStates?.find {
                                        it.name.equals(
                                            checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput,
                                            true
                                        )
                                    }
                                    state?.let {
                                        shipping_state = it.code
                                    } ?: also {
                                        shipping_state = checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                            ?: ""
                                    }
                                } else {
                                    shipping_state =
                                        checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                            ?: ""
                                }
                            }
                            if (checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].field_name.equals(
                                    "shipping_postcode",
                                    false
                                )
                            ) {
                                shipping_postcode =
                                    checkoutFieldEditorFragment.checkoutFields.checkout_shipping_fields!![i].userInput
                                        ?: ""
                            }
                        }
                    } else {
                        // Shipping address is taken over from the billing address
                        shipping_first_name = billing_first_name
                        shipping_last_name = billing_last_name
                        shipping_company = billing_company
                        shipping_country = billing_country
                        shipping_address_1 = billing_address_1
                        shipping_address_2 = billing_address_2
                        shipping_city = billing_city
                        shipping_state = billing_state
                        shipping_postcode = billing_postcode
                    }

                    // The arguments are passed by position, so their order must follow the Billing
                    // constructor's parameters. Here they run alphabetically by field name, and
                    // email and phone appear only in this model.
                    val billingModel = Billing(
                        billing_address_1, billing_address_2, billing_city,
                        billing_company, billing_country, billing_email, billing_first_name,
                        billing_last_name, billing_phone, billing_postcode, billing_state
                    )
                    // Shipping has no email or phone. Its nine values are likewise passed by
                    // position, in alphabetical order.
                    val shippingModel = Shipping(
                        shipping_address_1, shipping_address_2, shipping_city,
                        shipping_company, shipping_country, shipping_first_name, shipping_last_name,
                        shipping_postcode, shipping_state
                    )
                    // The billing model, the shipping model and the whole field list with its user
                    // inputs are all saved through ApiData. This happens before the LiveData
                    // updates and before navigation, so the next fragment can read the saved data.
                    ApiData.getInstance()!!.saveLocalBillingData(checkoutFieldEditorFragment.requireContext(), billingModel)
                    ApiData.getInstance()!!.saveLocalShippingData(checkoutFieldEditorFragment.requireContext(), shippingModel)
                    ApiData.getInstance()!!.saveCheckoutFieldData(checkoutFieldEditorFragment.requireContext(), checkoutFieldEditorFragment.checkoutFields)
                    // savedLiveData becomes true only when the create-account layout is visible
                    // and updateAccountSelected is set. In every other case it is false. The
                    // LiveData setValue call must run on the main thread, and click callbacks do.
                    checkoutFieldEditorFragment.viewModel10.value.savedLiveData.setValue(
                        checkoutFieldEditorFragment.binding.clCreateAccount.visibility == View.VISIBLE && checkoutFieldEditorFragment.updateAccountSelected
                    )
                    // errorLiveData takes the same flag, but tests the update-account layout
                    // instead of the create-account one.
                    checkoutFieldEditorFragment.viewModel10.value.errorLiveData.setValue(
                        checkoutFieldEditorFragment.binding.clUpdateAccount.visibility == View.VISIBLE && checkoutFieldEditorFragment.updateAccountSelected
                    )
                    // Navigation to the additional-field fragment happens only when validation
                    // passed. A failed check leaves the user on this form with its toast.
                    checkoutFieldEditorFragment.showFragment(
                        AdditionalFieldFragment()
                    )
                }
            }

            4 ->  {
                // The dashboard reloads only while its error layout is visible. In any other state
                // the click is ignored, so it cannot start a second load while content is shown.
                val dashboardFragment: DashboardFragment = target as DashboardFragment

                if (dashboardFragment.binding.errorLayout.visibility == View.VISIBLE) {
                    dashboardFragment.loadDashboardData()
                }
            }

            else ->  {
                // This branch is reached by every unmatched mode. requireActivity throws when the
                // fragment is detached, and the cast throws when the host is not HomeActivity. The
                // fragment is then handed to attachFragment.
                val productDetailFragment: ProductDetailFragment = target as ProductDetailFragment

                (productDetailFragment.requireActivity() as HomeActivity).attachFragment(
                    productDetailFragment
                )
            }
        }
    }
}
