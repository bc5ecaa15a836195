/*
 * Shows the end screen of a checkout: a status image, a message, a label, an orders button and a
 * home link, all styled with theme colours. The binding is built by hand from the inflated layout.
 * onViewCreated reads the "is_success" argument to choose between success and failure content. On
 * success it clears saved billing, shipping and cart data from shared preferences, then notifies
 * the activity-scoped product and cart view models. Back presses are intercepted in onCreate and
 * only logged, so the user leaves this screen through the two click handlers.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.productlist.ToolbarClickHandler
import app.productlist.ViewClickHandler
import app.repository.SplashRepositoryImpl
import app.viewmodel.CartSharedViewModel
import app.viewmodel.ProductImageViewModel
import app.viewmodel.SplashViewModel
import core.ApiHelper
import core.BaseFragment
import com.obvomex.baselibrary.button.AMSButtonComposeView
import cysalix.genesismatrimony.android.databinding.FragmentTransactionBinding
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import app.logging.Logger
import network.ApiService
import app.theme.ThemeColors
import app.util.HtmlUtils
import com.obvomex.baselibrary.buttonmodel.ButtonState

class TransactionFragment : BaseFragment<SplashViewModel, FragmentTransactionBinding, ApiHelper>() {
    /**
     * Both view models are activity-scoped, so refreshCart and setSuccess reach the instances that
     * other fragments in this activity also hold.
     */
    private val checkoutViewModel by activityViewModels<CartSharedViewModel>()
    private val cartViewModel by activityViewModels<ProductImageViewModel>()
    override fun getApp(): Application = requireActivity().application
    /**
     * The object from ServiceLocator is cast to ApiService; any other type throws
     * ClassCastException here.
     */
    override fun getRepository(): ApiHelper = SplashRepositoryImpl(ServiceLocator.create(helper) as ApiService)
    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    /**
     * These colours are evaluated once, when the fragment object is constructed, not on each view
     * creation.
     */
    private val backgroundColor =
        ThemeColors.disabledColor
    private val labelColor =
        ThemeColors.pickColorByTheme(
            ThemeColors.colorWhite,
            ThemeColors.colorGray26
        )
    private val homeTextColor =
        ThemeColors.pickColorByTheme(
            ThemeColors.colorGray128,
            ThemeColors.colorGray111
        )
    private val messageColor =
        ThemeColors.pickColorByTheme(
            ThemeColors.colorGray128,
            ThemeColors.colorGray161
        )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTransactionBinding {
        val root = inflater.inflate(R.layout.fragment_transaction, container, false)
        val id1 = R.id.btn_action
        // findChildViewById returns null when the id is absent, and the checks below rely on that.
        val btnAction = ViewBindings.findChildViewById<AMSButtonComposeView>(root, id1)
        val id2 = R.id.iv_transaction_status
        val ivTransactionStatus = ViewBindings.findChildViewById<ImageView>(root, id2)

        val id4 = R.id.tv_home
        val tvHome = ViewBindings.findChildViewById<TextView>(root, id4)
        val id5 = R.id.tv_message
        val tvMessage = ViewBindings.findChildViewById<TextView>(root, id5)
        val id6 = R.id.tv_transaction_label
        val tvTransactionLabel = ViewBindings.findChildViewById<TextView>(root, id6)

        // Every required view must be present. The root is cast to FrameLayout and passed twice,
        // so the same view fills both the root and the rootLayout slot.
        if (btnAction != null) {
            if (ivTransactionStatus != null) {
                val rootLayout = root as FrameLayout
                if (tvHome != null) {
                    if (tvMessage != null) {
                        if (tvTransactionLabel != null) {
                            return FragmentTransactionBinding(
                                rootLayout, btnAction, ivTransactionStatus, rootLayout, tvHome, tvMessage, tvTransactionLabel
                            )
                        }
                    }
                }
            }
        }
        // Names the first missing view in the same order as the checks above. For example, with
        // btn_action and iv_transaction_status present but tv_home absent, the id reported is
        // tv_home.
        val missingId = if (btnAction == null) id1 else if (ivTransactionStatus == null) id2 else if (tvHome == null) id4 else if (tvMessage == null) id5 else id6
        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing this fragment as the owner makes the enabled callback active only while the
        // fragment is started. During that time a back press is consumed and logged instead of
        // leaving the screen.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.log(TransactionFragment::class.java.name, "Back Pressed on Transaction")
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = this.arguments
        // isSuccess is null only when there are no arguments, and the !! below then throws. If
        // arguments exist but lack the key, getBoolean gives false and the failure branch runs.
        val isSuccess = args?.getBoolean("is_success")
        // Defaults to true when the key is absent, so the orders button stays visible unless
        // show_order is passed as false.
        val navOrderTracking = if (args != null && args.containsKey("show_order"))
            args.getBoolean("show_order") else true
        if (isSuccess!!) {
            val sharedPreferences =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreferences.edit()
            // apply writes in the background, so these removals return without waiting for disk.
            editor.remove("local_billing_data").apply()
            val sharedPreferences2 =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            val editor2 = sharedPreferences2.edit()
            editor2.remove("local_shipping_data").apply()
            binding.ivTransactionStatus.setImageResource(R.drawable.ic_transaction_success_png)
            var orderReceived: String
            // The raw string is kept unless resolveText invokes its callback before the next line
            // reads the variable. A later callback would not reach the text view.
            orderReceived = getResources().getString(R.string.order_rceived)
            HtmlUtils.resolveText(
                getResources().getString(R.string.order_rceived)
            ) { orderReceived = it }

            binding.tvMessage.text = orderReceived
            var thankYou: String
            thankYou = getResources().getString(R.string.thank_you)
            HtmlUtils.resolveText(
                getResources().getString(R.string.thank_you)
            ) { thankYou = it }

            binding.tvTransactionLabel.text = thankYou

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            val sharedPreferences5 =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            // Cart contents are cleared only on success, so a failed payment keeps the saved cart.
            sharedPreferences5.edit().remove("cart_products").apply()
            // Marks the purchase as successful on the product view model, then asks the shared
            // cart view model to refresh.
            cartViewModel.setSuccess()
            checkoutViewModel.refreshCart()
        } else {
            binding.ivTransactionStatus.setImageResource(R.drawable.ic_transaction_fail_png)
            // The raw text is shown first. Here the callback writes the view directly, so the
            // message is updated even if resolveText calls back later.
            binding.tvMessage.text =
                resources.getString(R.string.failed_payment)
            HtmlUtils.resolveText(
                resources.getString(R.string.failed_payment)
            ) { binding.tvMessage.text = it }
            binding.tvTransactionLabel.text =
                resources.getString(R.string.failed)
            HtmlUtils.resolveText(
                resources.getString(R.string.failed)
            ) { binding.tvTransactionLabel.text = it }
        }
        // Colours are applied after either branch, so success and failure screens share the same
        // styling.
        binding.rootLayout.setBackgroundColor(backgroundColor.toArgb())
        binding.tvHome.setTextColor(homeTextColor.toArgb())
        binding.tvMessage.setTextColor(messageColor.toArgb())
        binding.tvTransactionLabel.setTextColor(labelColor.toArgb())

        val mBtnSubmit = binding.btnAction
        var btnSubmit: String
        // The same raw-then-resolved pattern as above; the text is only captured if the callback
        // runs before buttonState reads it.
        btnSubmit = mBtnSubmit.resources.getString(R.string.view_Orders)
        HtmlUtils.resolveText(
            mBtnSubmit.resources.getString(R.string.view_Orders)
        ) { btnSubmit = it }

        // ButtonState is filled in before setComposeContent hands it to the button.
        val buttonState = ButtonState()
        buttonState.text = btnSubmit
        mBtnSubmit.setComposeContent(buttonState)
        // Each click is routed to a handler built with this fragment and an integer: 3 for the
        // button, 4 for the home link below.
        mBtnSubmit.setOnClickListener(ViewClickHandler(this, 3))
        var home: String
        home = getString(R.string.gohome)
        HtmlUtils.resolveText(
            getString(R.string.gohome)
        ) { home = it }

        binding.tvHome.text = home
        binding.tvHome.setOnClickListener(ToolbarClickHandler(this, 4))

        // Hiding happens after the button's content and listener are set, so show_order=false only
        // takes it off the screen.
        if (!navOrderTracking) {
            val mBtnSubmit = binding.btnAction
            mBtnSubmit.visibility = View.GONE
        }
    }
}
