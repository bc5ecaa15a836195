package app.checkout

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import core.BaseFragment
import core.ApiHelper
import cysalix.genesismatrimony.android.databinding.PaymentsBinding
import app.repository.PaymentsRepository
import app.theme.ThemeColors
import app.ui.AMSProgressHandler
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.ui.WebViewConfig
import app.color.ColorUtils
import app.util.Constants
import app.util.HtmlUtils
import app.logging.Logger
import app.util.PayloadObject
import app.di.ServiceLocator
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.CheckoutViewModel2
import app.viewmodel.ProductImageViewModel
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.order.GetOrderDetails
import cysalix.genesismatrimony.android.network.models.order.ShippingMethod
import cysalix.genesismatrimony.android.network.models.rewards.RewardLines
import cysalix.genesismatrimony.android.network.models.shipping.Coupons
import network.ApiService
import network.Result
import java.util.concurrent.TimeUnit

/**
 * Places an order from the cart, address, shipping and payment data stored through ApiData, or
 * reopens the payment page of an existing order, then watches the order status until it settles.
 * onViewCreated picks the path and registers the observers. The create-order response and the
 * polled order details both feed showResult, which schedules one redirect: to the order details
 * screen on success, or a pop of this screen on failure. paymentTimer limits the wait to five
 * minutes. redirectTimer and fetchOrderDetails form a poll loop that repeats every ten seconds
 * while the status is still open.
 */
class PaymentsFragment : BaseFragment<CheckoutViewModel2, PaymentsBinding, ApiHelper>(),
    TitleBarListener {
    /**
     * Activity-scoped, so it is the same instance other checkout screens in this activity use. It
     * supplies the coupon list and is told through showCouponApplied once an order succeeds.
     */
    private val checkoutViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Five-minute countdown created in onViewCreated and null before that. Each tick writes the
     * remaining time into Utils.statusLiveData, which the title bar shows. When it finishes, the
     * payment counts as failed through showResult(false).
     */
    @JvmField
    var paymentTimer: CountDownTimer? = null
    /**
     * Ten-second one-shot timer whose finish calls fetchOrderDetails. The rawResponseLiveData
     * observer starts it again while the status is still open, so the two form a poll that repeats
     * every ten seconds until showResult stops it.
     */
    @JvmField
    var redirectTimer: CountDownTimer? = null
    /**
     * Comes from the "order_status" argument and stays empty otherwise. When non-empty, it is sent
     * as the order status, and any successful create or details response is treated as success
     * without reading the returned status.
     */
    private var orderStatus: String = ""
    /**
     * Filled from the "order_id" argument or from the id of the created order. fetchOrderDetails
     * sends it and redirect passes it on. onResume does not restart the timers while it is empty.
     */
    private var orderId: String = ""
    /**
     * Set by showResult. It keeps the delayed redirect to a single post and stops onResume from
     * restarting the timers once a result is on screen.
     */
    private var redirectScheduled = false
    /**
     * Holds the delayed redirect posted by showResult. It is cleared in onDestroyView and in
     * confirmed.
     */
    private val redirectHandler = Handler(Looper.getMainLooper())
    /**
     * Read from shared preferences in submitOrder. It selects the authenticated or guest order
     * endpoint, triggers the profile refresh and picks the endpoint key in redirect. On the
     * from_my_order path submitOrder does not run, so it stays false.
     */
    var loggedIn = false

    /**
     * Mirrors checkoutViewModel.couponsList and is sent as coupon_lines.
     */
    val coupons = ArrayList<Coupons>()


    @SuppressLint("SetTextI18n")
    fun loadPaymentUrl(url: String) {
        val webView = binding.wvPayments
        webView.visibility = View.VISIBLE
        val config = WebViewConfig()
        config.pullToRefresh = "0"
        webView.setConfig(config)
        webView.setStatusHeight(0.0f)
        webView.loadPage(url)
        webView.setOfflineView(View.GONE, false)
        paymentTimer?.start()
        redirectTimer?.start()
        fetchOrderDetails()
    }

    /**
     * Sends orderId to the order-details endpoint stored in ApiData's default data. A null context
     * or a missing URL throws at the !!, and the catch only prints it. No request goes out then,
     * and the poll loop has nothing to restart it.
     */
    fun fetchOrderDetails() {
        try {
            val applicationContext: Context? = activity?.applicationContext
            val baseUrl = ApiData.getInstance().getDefaultData(applicationContext!!)
                .api_version_info?.api_ams_wc_get_order_details?.apiUrl
            val orderDetails = GetOrderDetails().apply {
                order_id = orderId
            }
            viewModel.getOrderDetails(baseUrl!!, orderDetails)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the ApiService that ServiceLocator builds from BaseFragment's helper in a
     * PaymentsRepository.
     */
    override fun getRepository(): ApiHelper {
            // A new repository is built on every call.
            val apiService = ServiceLocator.create(helper) as ApiService
            return PaymentsRepository(apiService)
        }

    /**
     * The timers are cancelled here so they do not tick or fetch while the fragment is paused.
     * loadPaymentUrl, the rawResponseLiveData handler, onViewCreated and onResume start them again.
     */
    override fun onPause() {
        super.onPause()
        paymentTimer?.cancel()
        redirectTimer?.cancel()
        // Only the timers are cancelled here. A redirect already posted on redirectHandler still
        // fires while the fragment is paused.
        redirectCountDown.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The timers restart only when an order exists and no result has been shown. Cancel
        // followed by start resets each to its full length. For example, pausing at 2:30 left and
        // resuming shows 5:00 again.
        if (!redirectScheduled && orderId.isNotEmpty()) {
            paymentTimer?.cancel()
            paymentTimer?.start()
            redirectTimer?.cancel()
            redirectTimer?.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending redirect so that it never runs after the view has gone. A null token
        // removes every callback and message on this handler.
        redirectHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The order of steps matters. The argument check may send or reopen an order before the
     * observers and timers exist. LiveData hands the latest value to an observer when it
     * registers, so responses that arrive early are still handled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundColor(ColorUtils.toArgb(ThemeColors.disabledColor))


        val args = arguments

        try {
            // A missing arguments bundle makes args!! throw. The catch then falls back to
            // submitOrder only in that case, so other failures do not create a new order.
            if (args!!.containsKey("order_status")) {
                orderStatus = args.getString("order_status") ?: ""
            }
            // If from_my_order is true, the existing order's payment_url is loaded. If it is false
            // or absent, a new order is submitted. A missing payment_url throws at the !!. Because
            // args is non-null at that point, the catch only prints it and nothing is shown.
            if (args.containsKey("from_my_order")) {
                val fromMyOrders = args.getBoolean("from_my_order")
                val paymentUrl: String? = args.getString("payment_url")
                orderId = args.getString("order_id") ?: ""
                if (fromMyOrders) {
                    loadPaymentUrl(paymentUrl!!)
                } else {
                    submitOrder()
                }

            } else {
                submitOrder()
            }
        } catch (e: Exception) {
            if (args == null) submitOrder() else e.printStackTrace()

        }

        // Handles the response to submitPayment from submitOrder.
        viewModel.createOrderLiveData.observe(
            viewLifecycleOwner,
            Observer { result ->
                when (result) {
                    is Result.Success -> {
                        // This clears the redeemed-points amount that submitOrder reads into
                        // isRedeemRequest, so the next order does not send the redemption again.
                        Utils.selectedCurrency = ""
                        // For a logged-in user the profile is fetched again with a "tokenType
                        // accessToken" header. The userProfileLiveData observer stores the result.
                        if (loggedIn) {
                            val data = ApiData.getInstance().getDefaultData(requireContext())
                            val loginData = ApiData.getLoginData(requireContext())
                            viewModel.getUserProfile(
                                data.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                                "${loginData?.token_type} ${loginData?.access_token}"
                            )
                        }

                        // From here on, orderId is the new order's id, which fetchOrderDetails and
                        // redirect use.
                        orderId = result.value.id.toString()
                        cartViewModel.setSuccess()
                        checkoutViewModel.showCouponApplied()

                        orderStatus.let {
                            // A status passed in through the arguments means success right away,
                            // whatever the server returned.
                            if (it.isNotEmpty()) {
                                showResult(true)

                            } else {

                                // Cancelled or failed ends in failure, and completed or processing
                                // ends in success. Any other status goes on to the payment checks
                                // below.
                                if (result.value.status == "cancelled" || result.value.status == "failed") {
                                    showResult(false)
                                } else if (result.value.status == "procesing" || result.value.status == "completed") {
                                    showResult(true)
                                } else if (result.value.status == "processing") {
                                    showResult(true)
                                } else {
                                    // An unpaid order with a bank transfer, cod or cheque method
                                    // shows success without the payment page, unless its status is
                                    // on_hold. Matching is by substring with case ignored, so
                                    // "COD" matches too. An unpaid order with any other method
                                    // opens the payment page. For example, status "pending",
                                    // method "card" and date_paid null lead to loadPaymentUrl. An
                                    // empty payment method does nothing.
                                    if (result.value.date_paid == null || result.value.date_paid == "") {
                                        if (result.value.payment_method != "") {
                                            if (result.value.payment_method.contains(
                                                    "bacs",
                                                    ignoreCase = true
                                                ) || result.value.payment_method.contains(
                                                    "cod",
                                                    ignoreCase = true
                                                ) || result.value.payment_method.contains(
                                                    "cheque",
                                                    ignoreCase = true
                                                )
                                            ) {
                                                if (result.value.status == "on_hold") {
                                                    loadPaymentUrl(result.value.order_checkout_payment_url!!)

                                                } else {
                                                    showResult(true)
                                                }
                                            } else {
                                                loadPaymentUrl(result.value.order_checkout_payment_url!!)
                                            }
                                        }

                                    } else {
                                        // Treat other statuses like "pending" as incomplete payment scenarios
                                        loadPaymentUrl(result.value.order_checkout_payment_url!!)
                                    }
                                }
                            }
                        }
                    }

                    is Result.Failure -> {
                        // The toast is shown only while the fragment is attached. No timer is
                        // started here, so this flow stops until the user acts.
                        var resourcesString = resources.getString(R.string.plsTry)
                        if (isAdded) {
                            Toast.makeText(requireContext(), resourcesString, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }

                    else -> {
                        // Any other Result type gets the same toast.
                        var resourcesString = resources.getString(R.string.plsTry)
                        if (isAdded) {
                            Toast.makeText(requireContext(), resourcesString, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            })

        // The right side of the title bar shows text. Utils.statusLiveData feeds that text, so the
        // payment countdown appears there.
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)
        Utils.statusLiveData.observe(viewLifecycleOwner, Observer {
            binding.titleBar.setOtherText(it)
        })

        // Handles the order-details responses that fetchOrderDetails requests. showResult removes
        // this observer, so nothing is handled here after a result has been shown.
        viewModel.rawResponseLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Result.Success -> {
                    if (orderStatus.isNotEmpty()) {
                        cartViewModel.setSuccess()
                        checkoutViewModel.showCouponApplied()
                        showResult(true)
                    } else {
                        // The raw JSON is parsed with Gson into CreateOrderResponse. Anything that
                        // is neither an array nor an object leaves the default empty order.
                        val json: JsonElement = result.value
                        var order: CreateOrderResponse = CreateOrderResponse()
                        // The endpoint may return a single order or a list. For a list, only the
                        // first order is used, and an empty list waits for the next poll.
                        if (json is JsonArray) {
                            // Convert JsonArray to Order list
                            val orderListString = json.toString()
                            val gson = Gson()
                            var orderList: MutableList<CreateOrderResponse> = mutableListOf()

                            if (orderListString.isNotEmpty()) {
                                orderList = gson.fromJson(
                                    orderListString,
                                    object : TypeToken<MutableList<CreateOrderResponse>>() {}.type
                                )
                            }
                            if (orderList.isEmpty()) {
                                redirectTimer?.start()
                                return@Observer
                            }
                            order = orderList[0]
                        } else if (json is JsonObject) {
                            // Convert JsonObject to Order object
                            val jsonString = json.toString()
                            val gson = Gson()
                            order = gson.fromJson(jsonString, CreateOrderResponse::class.java)
                        }
                        // The order details screen that the redirect opens shows the activity's order result.
                        androidx.lifecycle.ViewModelProvider(requireActivity())[app.viewmodel.CreateOrderViewModel::class.java].createOrderResult.value = order

                        // Open statuses here keep polling instead of opening the payment page. For
                        // example, method "bacs" with status "on-hold" shows success. Status
                        // "pending" with method "card" restarts redirectTimer, so another fetch
                        // follows ten seconds later. paymentTimer still ends the wait with failure
                        // after five minutes.
                        if (order.status == "cancelled" || order.status == "failed") {
                            showResult(false)
                        } else if (order.status == "procesing" || order.status == "completed") {
                            showResult(true)
                        } else if (order.status == "processing") {
                            showResult(true)
                        } else {
                            if (order.payment_method != "") {
                                if (order.payment_method.contains(
                                        "bacs",
                                        ignoreCase = true
                                    ) || order.payment_method.contains(
                                        "cod",
                                        ignoreCase = true
                                    ) || order.payment_method.contains(
                                        "cheque",
                                        ignoreCase = true
                                    )
                                ) {

                                    if (order.status == "on_hold" || order.status == "on-hold") {
                                        showResult(true)
                                    } else {

                                        redirectTimer?.start()
                                    }
                                } else {

                                    redirectTimer?.start()
                                }

                            } else {
                                // When there is no payment method, the poll is restarted here.
                                if (order.date_paid != null || order.date_paid != "") {
                                    redirectTimer?.start()
                                }
                            }
                        }
                    }

                }

                is Result.Failure -> {
                    // A failed details request shows a toast and does not restart redirectTimer,
                    // so polling ends until onResume or a new load starts it again.
                    var resourcesString = resources.getString(R.string.plsTry)
                    if (isAdded) {
                        Toast.makeText(requireContext(), resourcesString, Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                else -> {
                    var resourcesString = resources.getString(R.string.plsTry)
                    if (isAdded) {
                        Toast.makeText(requireContext(), resourcesString, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        })

        // 300000 ms is five minutes, with a tick every second. The timer starts as soon as the
        // view is created, whichever path the arguments chose.
        paymentTimer = object : CountDownTimer(300000L, 1000L) {
            @SuppressLint("DefaultLocale")
            override fun onTick(millisUntilFinished: Long) {

                // The minutes are whole minutes, and the seconds are the rest of the minute. For
                // example, 125000 ms gives 2 and 125 − 120 = 5, written as "2:5", because %d does
                // not pad.
                val minutes =
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                val seconds =
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        minutes
                    )
                Utils.statusLiveData.setValue(
                    String.format(
                        "%d:%d", minutes,
                        seconds
                    )
                )
            }

            override fun onFinish() {
                showResult(false)
            }
        }.start()

        // Ten seconds with no tick work. Unlike paymentTimer it is not started here.
        // loadPaymentUrl, onResume and the details observer start it.
        redirectTimer = object : CountDownTimer(10000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                fetchOrderDetails()
            }
        }



        // A successful profile response is saved as JSON through ApiData. Failures are only logged
        // and do not affect the order.
        viewModel.userProfileLiveData.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Result.Success -> {
                    ApiData.getInstance()
                        .saveUserProfileData(requireContext(), Gson().toJson(response.value))
                }

                else -> {
                    Logger.log("UserProfileError-------->", "Error")
                }
            }
        }

    }

    /**
     * Built with the fragment, so it exists before the view. onTick writes to binding, so it is
     * started only from showResult and cancelled in onPause and confirmed. For the five-second
     * range the seconds are simply the whole seconds left. For example, 3400 ms shows 3.
     */
    @JvmField
    val redirectCountDown: CountDownTimer = object : CountDownTimer(REDIRECTION_DELAY, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            val seconds =
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                )

            binding.tvRedirection.text =
                Html.fromHtml(
                    "Redirecting in " + String.format(
                        "%d",
                        seconds
                    ) + " seconds", Html.FROM_HTML_MODE_LEGACY
                )
        }

        // Navigation is done by redirectHandler's delayed call, not by this finish.
        override fun onFinish() {

        }
    }

    override fun getViewModelClass(): Class<CheckoutViewModel2> = CheckoutViewModel2::class.java

    val shippingMethods = ArrayList<ShippingMethod>()

    /**
     * The binding is inflated without being attached, and the fragment system adds the root.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentsBinding {
        return PaymentsBinding.inflate(inflater, container, false)
    }

    override fun onTextValueChanged(textValue: String) {

    }

    override fun onBackClicked() {
    }

    /**
     * Asks the user to confirm cancelling the transaction in a themed custom dialog. Yes dismisses
     * it and runs confirmed. No only dismisses it.
     */
    override fun onLeftButtonClick(b_: AMSTitleBar.LeftButton) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_custom, null)
        val titleTextView = dialogLayout.findViewById<TextView>(R.id.dialog_title)
        val message = dialogLayout.findViewById<TextView>(R.id.dialog_message)
        val positiveButton = dialogLayout.findViewById<Button>(R.id.positive_button)
        val negativeButton = dialogLayout.findViewById<Button>(R.id.negative_button)

        titleTextView.setTextColor(ColorUtils.toArgb(ThemeColors.secondaryBackground))
        message.setTextColor(ColorUtils.toArgb(ThemeColors.secondaryBackground))
        dialogLayout.setBackgroundColor(ColorUtils.toArgb(ThemeColors.disabledColor))
        negativeButton.setTextColor(ColorUtils.toArgb(ThemeColors.dividerSurface))
        positiveButton.setTextColor(ColorUtils.toArgb(ThemeColors.secondaryBackground))



        HtmlUtils.resolveText(getString(R.string.alert_text)) { text -> titleTextView.text = text }
        HtmlUtils.resolveText(getString(R.string.cancelTransac)) { text ->
            message.text = text
        }
        HtmlUtils.resolveText(getString(R.string.yes_)) { text -> positiveButton.text = text }
        HtmlUtils.resolveText(getString(R.string.no_)) { text -> negativeButton.text = text }
        builder.setView(dialogLayout)
        // Because the dialog cannot be cancelled, back presses and outside touches leave it open,
        // and only its two buttons close it.
        builder.setCancelable(false)
        builder.setCancelable(false)


        val b = builder.create()
        b.show()

        // The listeners are attached after show(). That still works, because they refer to views
        // already inflated into the dialog.
        positiveButton.setOnClickListener {
            b.dismiss()
            confirmed()
        }
        negativeButton.setOnClickListener {
            b.dismiss()
        }
    }

    override fun getApp(): Application = requireActivity().application

    override fun onSecondaryAction() {

    }

    override fun onRightButtonClick(c_: AMSTitleBar.RightButton) {

    }

    /**
     * Builds the order payload from the data stored through ApiData and sends it to the user or
     * guest create-order endpoint. The response arrives in createOrderLiveData. It registers an
     * observer with viewLifecycleOwner, so it needs the view to exist. A missing endpoint URL
     * throws at the !!.
     */
    fun submitOrder() {
        val data = ApiData.getInstance().getDefaultData(requireContext())
        val url = data.api_version_info?.api_ams_wc_post_create_order?.apiUrl!!
        val guestURL = data.api_version_info?.api_ams_wc_post_create_guest_order?.apiUrl!!

        //Payment Method
        val paymentMethods = ApiData.getPaymentMethodResponse(requireContext())

        //Shipping Address
        var shippingLocalData = ApiData.getLocalShippingData(requireContext())
        var billingLocalData = ApiData.getLocalBillingData(requireContext())


        val shippingMethod = ApiData.getShippingMethodResponse(requireContext())

        // The stored method is copied field by field into a new ShippingMethod. Without one, an
        // empty ShippingMethod is still added to shippingMethods.
        var shippingMethod2: ShippingMethod = ShippingMethod()
        if (shippingMethod != null) {
            shippingMethod2 = ShippingMethod(
                shippingMethod.cost,
                shippingMethod.title,
                shippingMethod.method_id,
                shippingMethod.id
            )
        }

        // If no address was stored locally, billing and shipping fall back to the saved user
        // profile.
        if (billingLocalData == null) {
            billingLocalData = ApiData.getUserProfileData(requireContext())?.billing
        }

        if (shippingLocalData == null) {
            shippingLocalData = ApiData.getUserProfileData(requireContext())?.shipping
        }

        // These are the fields themselves, not copies. Entries stay between calls, and a key
        // changes only when it is set again.
        val sAddress: HashMap<String, String> = shippingAddressFields
        val bAddress: HashMap<String, String> = billingAddressFields

        // Without shipping data, the billing address fills the shipping address, without phone and
        // email. With shipping data, each shipping value is copied only where the billing value
        // for that key is non-empty. For example, an empty billing city leaves the shipping city
        // unset.
        if (shippingLocalData == null) {
            if (!billingLocalData?.address_1.isNullOrEmpty()) {
                sAddress["address_1"] = billingLocalData?.address_1!!
            }
            if (!billingLocalData?.address_2.isNullOrEmpty()) {
                sAddress["address_2"] = billingLocalData?.address_2!!
            }
            if (!billingLocalData?.city.isNullOrEmpty()) {
                sAddress["city"] = billingLocalData?.city!!
            }
            if (!billingLocalData?.company.isNullOrEmpty()) {
                sAddress["company"] = billingLocalData?.company!!
            }
            if (!billingLocalData?.country.isNullOrEmpty()) {
                sAddress["country"] = billingLocalData?.country!!
            }
            if (!billingLocalData?.first_name.isNullOrEmpty()) {
                sAddress["first_name"] = billingLocalData?.first_name!!
            }
            if (!billingLocalData?.last_name.isNullOrEmpty()) {
                sAddress["last_name"] = billingLocalData?.last_name!!
            }
            if (!billingLocalData?.postcode.isNullOrEmpty()) {
                sAddress["postcode"] = billingLocalData?.postcode!!
            }
            if (!billingLocalData?.state.isNullOrEmpty()) {
                sAddress["state"] = billingLocalData?.state!!
            }
        } else {
            if (!billingLocalData?.address_1.isNullOrEmpty()) {
                sAddress["address_1"] = shippingLocalData.address_1
            }
            if (!billingLocalData?.address_2.isNullOrEmpty()) {
                sAddress["address_2"] = shippingLocalData.address_2
            }
            if (!billingLocalData?.city.isNullOrEmpty()) {
                sAddress["city"] = shippingLocalData.city
            }
            if (!billingLocalData?.company.isNullOrEmpty()) {
                sAddress["company"] = shippingLocalData.company
            }
            if (!billingLocalData?.country.isNullOrEmpty()) {
                sAddress["country"] = shippingLocalData.country
            }
            if (!billingLocalData?.first_name.isNullOrEmpty()) {
                sAddress["first_name"] = shippingLocalData.first_name
            }
            if (!billingLocalData?.last_name.isNullOrEmpty()) {
                sAddress["last_name"] = shippingLocalData.last_name
            }
            if (!billingLocalData?.postcode.isNullOrEmpty()) {
                sAddress["postcode"] = shippingLocalData.postcode
            }
            if (!billingLocalData?.state.isNullOrEmpty()) {
                sAddress["state"] = shippingLocalData.state
            }
        }


        // The billing address also carries phone and email, and only non-empty values are set.
        if (!billingLocalData?.address_1.isNullOrEmpty()) {
            bAddress["address_1"] = billingLocalData?.address_1!!
        }
        if (!billingLocalData?.address_2.isNullOrEmpty()) {
            bAddress["address_2"] = billingLocalData?.address_2!!
        }
        if (!billingLocalData?.city.isNullOrEmpty()) {
            bAddress["city"] = billingLocalData?.city!!
        }
        if (!billingLocalData?.company.isNullOrEmpty()) {
            bAddress["company"] = billingLocalData?.company!!
        }
        if (!billingLocalData?.country.isNullOrEmpty()) {
            bAddress["country"] = billingLocalData?.country!!
        }
        if (!billingLocalData?.first_name.isNullOrEmpty()) {
            bAddress["first_name"] = billingLocalData?.first_name!!
        }
        if (!billingLocalData?.last_name.isNullOrEmpty()) {
            bAddress["last_name"] = billingLocalData?.last_name!!
        }
        if (!billingLocalData?.postcode.isNullOrEmpty()) {
            bAddress["postcode"] = billingLocalData?.postcode!!
        }
        if (!billingLocalData?.state.isNullOrEmpty()) {
            bAddress["state"] = billingLocalData?.state!!
        }
        if (!billingLocalData?.phone.isNullOrEmpty()) {
            bAddress["phone"] = billingLocalData?.phone!!
        }
        if (!billingLocalData?.email.isNullOrEmpty()) {
            bAddress["email"] = billingLocalData?.email!!
        }


        // shippingMethods, lineItems and rewardLines are fields. They are cleared on each call
        // before entries are appended to them.
        shippingMethods.clear()
        lineItems.clear()
        rewardLines.clear()
        // Exactly one shipping-method entry is added per call.
        shippingMethods.add(shippingMethod2)




        // The current couponsList value is copied into coupons, and each later emission replaces
        // it. The list is only sent when Utils.coupons is non-empty.
        coupons.clear()
        checkoutViewModel.couponsList.value?.let { coupons.addAll(it) }
        checkoutViewModel.couponsList.observe(viewLifecycleOwner) { result ->
            coupons.clear()
            coupons.addAll(result)
        }

        // Each cart product becomes one line item. With id 0, product_id is the variationId or "".
        // Without a variation, product_id is the id. With a variation, the item gets variation_id,
        // product_id and "attribute_<slug>" entries. For example, id 42, variation "77" and size L
        // give product_id "42", variation_id "77" and variation {attribute_size: "L"}.
        val localCartList = ApiData.getCartProducts(requireContext())
        val cartItems = lineItems
        for (i in localCartList.indices) {
            val item = HashMap<String, Any?>()
            val attributes = HashMap<String, Any?>()
            if (localCartList[i].id == 0) {
                item["product_id"] =
                    if (localCartList[i].variationId == null) {
                        ""
                    } else {
                        localCartList[i].variationId
                            ?: ""
                    }
            } else {
                if (localCartList[i].variationId.isNullOrEmpty()) {
                    item["product_id"] = localCartList[i].id.toString()
                } else {
                    item["variation_id"] =
                        localCartList[i].variationId ?: ""


                    item["product_id"] = localCartList[i].id.toString()

                    val selectedAttributes = localCartList[i].selectedAttributes
                    selectedAttributes.forEach {
                        attributes["attribute_${it.slug}"] = it.option
                    }
                }
            }

            item["variation"] = attributes
            item["quantity"] = localCartList[i].quantity.toInt()
            cartItems.add(item)
        }


        // Mode 0 is private mode, and a missing flag means a guest order.
        loggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
            .getBoolean("isLoggedIn", false)

        // A non-empty selected amount adds a points-redemption meta line, which the create-order
        // observer clears afterwards.
        val isRedeemRequest = Utils.selectedCurrency.isNotEmpty()

        if (isRedeemRequest)
            rewardLines.add(RewardLines("_ams_wc_points_redeemed", Utils.selectedCurrency))

        // Every stored checkout field is added as a meta_data entry. A null list throws at the !!.
        val checkoutFields = ApiData.getInstance().getCheckoutFieldsData(
            requireContext()
        )
        if (checkoutFields!!.size > 0) {
            for (i in 0 until checkoutFields.size) {
                rewardLines.add(RewardLines(checkoutFields[i].key, checkoutFields[i].value))
            }
        }


        // orderData is a field, so keys from an earlier call, such as shipping_lines or status,
        // stay unless they are overwritten. shipping_lines is sent only when the stored method has
        // a title.
        orderData["customer_id"] = data.user_id.toString()
        orderData["payment_method"] = paymentMethods?.id ?: ""
        orderData["payment_method_title"] = paymentMethods?.method_title ?: ""
        orderData["currency"] = data.currency.toString()
        orderData["shipping"] = sAddress
        orderData["billing"] = bAddress


        if (shippingMethod?.title != null)
            orderData["shipping_lines"] = shippingMethods
        orderData["line_items"] = cartItems
        if (!Utils.coupons.isNullOrEmpty())
            orderData["coupon_lines"] = coupons
        else
            orderData["coupon_lines"] = ArrayList<Any>()
        if (orderStatus.isNotEmpty())
            orderData["status"] = orderStatus

        // A cod payment always sends status "processing", replacing any status from the arguments.
        if (paymentMethods?.id == "cod") {
            orderData["status"] = "processing"
        }
        orderData["meta_data"] = rewardLines

        // Logged-in users post with a "tokenType accessToken" header. Guests use the guest URL
        // with an empty header.
        if (loggedIn) {
            val loginData = ApiData.getLoginData(requireContext())
            viewModel.submitPayment(
                url,
                "${loginData?.token_type} ${loginData?.access_token}",
                orderData as HashMap<String, Any>
            )
        } else {
            viewModel.submitPayment(guestURL, "", orderData as HashMap<String, Any>)
        }

        // Cash on delivery shows success at once, without waiting for the create response. When
        // that response later calls showResult again, redirectScheduled keeps the first redirect
        // and its outcome.
        val isPaymentSuccess = paymentMethods?.id.equals("cod", ignoreCase = true)


        if (isPaymentSuccess) {
            showResult(true)
            paymentTimer?.cancel()
            redirectTimer?.cancel()
        }

    }

    /**
     * Ends the payment wait. It clears the stored cart, stops both timers, clears the title
     * countdown, shows the redirect notice and posts redirect after REDIRECTION_DELAY. The
     * parameter shadows the orderStatus field. Only the first call's outcome is redirected,
     * although later calls still run the rest.
     */
    fun showResult(orderStatus: Boolean) {

        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
            .remove("cart_products").apply()


        paymentTimer?.cancel()
        redirectTimer?.cancel()

        binding.titleBar.setOtherText("")

        // The countdown runs for REDIRECTION_DELAY, so the "Redirecting in N seconds" text
        // runs out about when redirect() fires.
        redirectCountDown.start()

        val paymentLiveData = viewModel.rawResponseLiveData
        // With this observer removed, a late details response can no longer restart redirectTimer
        // or call showResult.
        paymentLiveData.removeObservers(viewLifecycleOwner)


        binding.llRedirection.visibility = View.VISIBLE

        if (!redirectScheduled) {
            redirectHandler.postDelayed({ redirect(orderStatus) }, REDIRECTION_DELAY)
        }
        redirectScheduled = true // Mark that the action has been scheduled

    }

    /**
     * Sent as meta_data. It holds the redemption line and the checkout fields and is cleared on
     * each submitOrder.
     */
    private val rewardLines = ArrayList<RewardLines>()
    /**
     * The request body for submitPayment, reused across calls to submitOrder.
     */
    private val orderData = HashMap<String, Any?>()
    private val shippingAddressFields: HashMap<String, String> = HashMap()
    private val billingAddressFields: HashMap<String, String> = HashMap()
    /**
     * Activity-scoped, and told through setSuccess when an order succeeds.
     */
    private val cartViewModel: ProductImageViewModel by activityViewModels()
    /**
     * One map per cart product, cleared and refilled by submitOrder.
     */
    private val lineItems = ArrayList<HashMap<String, Any?>>()


    companion object {
        // Five seconds. The redirect delay and the on-screen countdown both use it.
        const val REDIRECTION_DELAY = 5000L
        const val NO_VALUE = 0
    }

    /**
     * On success it opens the order details screen with the order id. The endpoint key is ORDER_ID
     * for guests and the user order-details endpoint when logged in, and ORDER_RECEIVED_DOT is
     * "true". On failure it pops back past this screen, including it. The host activity must
     * implement AMSProgressHandler, or the cast throws.
     */
    fun redirect(orderStatus: Boolean) {
        var bundle = Bundle()
        bundle.putParcelable(
            Constants.CURRENCY_PAYLOAD_OBJECT_KEY, PayloadObject(
                page_id = "",
                data_id = ""
            )
        )
        if (orderStatus) {

            bundle?.let {
                if (!it.containsKey(Constants.END_POINT_KEY)) it.putString(
                    Constants.END_POINT_KEY,
                    Constants.ORDER_ID
                )
                it.putString(Constants.ORDER_RECEIVED, orderId)

                if (loggedIn) {
                    it.putString(
                        Constants.END_POINT_KEY,
                        Constants.API_AMS_WC_GET_USER_ORDER_DETAILS
                    )

                    it.putString(Constants.ORDER_RECEIVED, orderId)
                }
                it.putString(Constants.ORDER_RECEIVED_DOT, "true")
            }
            (activity as AMSProgressHandler).navigateTo(
                R.id.orderDetails,
                bundle,
                Constants.REFRESH_ORDER_DEVICE_REQUEST_CODE
            )

        } else {
            (activity as AMSProgressHandler).popBackStack(R.id.paymentsFragment, true)
        }

    }

    /** The user confirmed cancelling the transaction: the payment timers stop and the screen closes. */
    private fun confirmed() {
        paymentTimer?.cancel()
        redirectTimer?.cancel()
        redirectCountDown.cancel()
        // The pending success redirect is removed before popping, so it cannot navigate after the
        // screen has closed.
        redirectHandler.removeCallbacksAndMessages(null)
        redirect(false)
    }
}
