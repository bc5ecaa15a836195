/*
 * Shows one order's details once the activity-scoped CreateOrderViewModel publishes an order
 * response. The observer registered in onViewCreated themes every panel with colours fixed at
 * construction. It then fills the id, status, date, payment method, billing and shipping text,
 * notes, product list and price breakdown, and shows the pay button only for pending orders. The
 * "is_iap" argument is read before the observer is registered, and when true the observer hides
 * the shipping panel. setupProductList opens a ReviewFragment for a tapped product, and bindTotals
 * derives the subtotal by subtracting shipping, tax and discount from the total.
 */
package app.checkout

import app.util.Utils.formatPriceWithSettings
import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.OrderProductsAdapter
import core.BaseFragment
import com.obvomex.baselibrary.buttonmodel.ButtonState
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.OrderDetailsBinding
import network.ApiService
import app.di.ServiceLocator
import app.repository.MyOrdersRepository
import app.util.resolveText
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import app.viewmodel.CreateOrderViewModel
import app.viewmodel.ListingViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import java.text.SimpleDateFormat

/**
 * The base class is given its view model, binding and repository types here, and builds them
 * through the getViewModelClass, createBinding and getRepository overrides below.
 */
class OrderDetailsFragment : BaseFragment<ListingViewModel, OrderDetailsBinding, MyOrdersRepository>(),
    TitleBarListener {
    /**
     * Stays false unless the arguments carry "is_iap"; it is only read inside the order observer,
     * where true hides the shipping panel and reruns bindTotals.
     */
    var isIap = false
    /**
     * Assigned only by setupProductList, which runs only for orders with line items; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: OrderProductsAdapter
    /**
     * Scoped to the hosting activity, so an order result set there is seen here; its
     * createOrderResult drives the whole screen.
     */
    val viewModel4: CreateOrderViewModel by activityViewModels()

    /**
     * These values are fixed once per instance in init, so a theme switch after construction only
     * shows in a new fragment.
     */
    private val backgroundColor: Color
    private val textColor: Color
    private val altTextColor: Color
    private val altBackgroundColor: Color
    private val backgroundResource: Int

    /**
     * The four colours follow ThemeColors.themeMode, while the drawable follows
     * AppConfig.themeMode.
     */
    init {
        backgroundColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray30 else ThemeColors.colorGray249
        textColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31
        altTextColor =ThemeColors.placeholderTextColor
        altBackgroundColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorBlack else ThemeColors.colorWhite
        backgroundResource = if (AppConfig.themeMode == AppTheme.ThemeMode.DARK) {
            R.drawable.cart_products_background_dark
        } else {
            R.drawable.cart_products_background
        }
    }

    fun onRefresh() {

    }

    override fun onLeftButtonClick(nativeInterface: AMSTitleBar.LeftButton) {
        setLeftButton(nativeInterface, this)
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun getViewModelClass(): Class<ListingViewModel>
    {
        return ListingViewModel::class.java
    }

    override fun getRepository(): MyOrdersRepository {
        // The cast throws ClassCastException if ServiceLocator.create returns something other than
        // an ApiService for the inherited helper.
        return MyOrdersRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OrderDetailsBinding
    {
        // Passing false leaves attaching the view to the fragment machinery.
        return OrderDetailsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments may be null, so the block runs only when a bundle exists; without the key,
        // isIap keeps its false default.
        java.util.Optional.ofNullable(arguments).ifPresent { bundle ->
            try {
                if (bundle.containsKey( "is_iap")) {
                    isIap = bundle.getBoolean( "is_iap")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The heading is set from whatever text resolveText hands to its callback.
        binding.titleBar.setTitleBarListener(this);
        val output = resources.getString(R.string.myOrdersDetails)
        output.resolveText { binding.titleBar.setTitleBarHeading(it) }

        // Bound to viewLifecycleOwner, so it stops with the view and reruns for each new result,
        // reapplying colours and overwriting every field; layouts set to GONE below are not set
        // back to VISIBLE by a later run.
        viewModel4.createOrderResult.observe(viewLifecycleOwner) {
            binding.rootLayout.setBackgroundColor(backgroundColor.toArgb())

            // The setBackgroundResource on the next line replaces this colour background with the
            // themed drawable.
            binding.orderDetailsLayout.setBackgroundColor(altBackgroundColor.toArgb())
            binding.orderDetailsLayout.setBackgroundResource(backgroundResource)
            // Labels take the placeholder colour and values the main text colour; in the shipping,
            // billing and notes panels this pairing is reversed.
            binding.orderIdLabel.setTextColor(altTextColor.toArgb())
            binding.orderIdNumber.setTextColor(textColor.toArgb())
            binding.paymentStatusLabel.setTextColor(altTextColor.toArgb())
            binding.paymentStatusText.setTextColor(textColor.toArgb())
            binding.paymentMethodLabel.setTextColor(altTextColor.toArgb())
            binding.paymentMethodText.setTextColor(textColor.toArgb())
            binding.dateLabel.setTextColor(altTextColor.toArgb())
            binding.dateText.setTextColor(textColor.toArgb())
            binding.billingDetailsLayout.setBackgroundResource(backgroundResource)
            binding.shippingDetailsLayout.setBackgroundResource(backgroundResource)
            binding.shippingDetailsText.setTextColor(altTextColor.toArgb())
            binding.shippingDetailsLabel.setTextColor(textColor.toArgb())
            binding.billingDetailsText.setTextColor(altTextColor.toArgb())
            binding.billingDetailsLabel.setTextColor(textColor.toArgb())
            binding.productDetailsLayout.setBackgroundResource(backgroundResource)
            binding.orderNoteLayout.setBackgroundResource(backgroundResource)
            binding.orderNotesText.setTextColor(altTextColor.toArgb())
            binding.orderNotesLabel.setTextColor(textColor.toArgb())
            binding.priceLayout.setBackgroundResource(backgroundResource)
            binding.priceDetailsLabel.setTextColor(textColor.toArgb())
            binding.subtotalLabel.setTextColor(altTextColor.toArgb())
            binding.subtotalAmount.setTextColor(altTextColor.toArgb())
            binding.discountLabel.setTextColor(altTextColor.toArgb())
            binding.discountAmount.setTextColor(altTextColor.toArgb())
            binding.shippingLabel.setTextColor(altTextColor.toArgb())
            binding.shippingAmount.setTextColor(altTextColor.toArgb())
            binding.taxLabel.setTextColor(altTextColor.toArgb())
            binding.taxAmount.setTextColor(altTextColor.toArgb())
            binding.totalLabel.setTextColor(textColor.toArgb())
            binding.totalAmount.setTextColor(textColor.toArgb())
            getString(R.string.price_details).resolveText { text ->
                binding.priceDetailsLabel.text = text
            }

            // An order with id 1234 shows "#1234".
            binding.orderIdNumber.text = "#${it.id}"

            it.status.orEmpty().resolveText { text ->
                binding.paymentStatusText.text = text
            }
            // The comparison is case-sensitive, so any status other than exactly "completed", null
            // included, turns the text red.
            if (it.status != "completed") {
                binding.paymentStatusText.setTextColor(requireContext().getColor(R.color.my_red))
            }
            // A null or empty status clears the text.
            if (!it.status.isNullOrEmpty()) {
                it.status.orEmpty().resolveText { text ->
                    binding.paymentStatusText.text = text
                }
            } else {
                binding.paymentStatusText.text = ""
            }
            // Parses a zone-less timestamp shaped like the pattern below and re-renders it as day,
            // full month name, year and time, using the default locale and time zone; any failure,
            // including a null date turned into "null", lands in the catch and leaves dateText
            // unchanged.
            try {
                val strDate: String = java.lang.String.valueOf(it.date_created)
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val tempDate = sdf.parse(strDate)
                val finalSdf = SimpleDateFormat("d MMMM yyyy, HH:mm")
                val formattedDate = finalSdf.format(tempDate!!)
                formattedDate.resolveText { text ->
                    binding.dateText.text = text
                }
            } catch (e: Exception) {
                System.out.print("-------Date Exception in MyOrdersAdapter--------")
            }
            binding.paymentMethodText.text = it.payment_method_title.orEmpty()
            // Both isIap branches make the same call; nothing is built for a null or empty list.
            if (!it.line_items.isNullOrEmpty()) {
                if (isIap) {
                    setupProductList(it)
                } else {
                    setupProductList(it)
                }
            }
            // Names go on the first line; company, email and phone each get their own line only
            // when non-empty; the address fields are joined with spaces only when address_1 is
            // present, and a null field among them is appended as "null".
            if (it.billing != null) {
                val sb = StringBuilder()
                sb.append(it.billing?.first_name).append(' ')
                sb.append(it.billing?.last_name).append('\n')
                if (!it.billing?.company.isNullOrEmpty()) {
                    sb.append(it.billing?.company).append('\n')
                }
                if (!it.billing?.email.isNullOrEmpty()) {
                    sb.append(it.billing?.email).append('\n')
                }
                if (!it.billing?.phone.isNullOrEmpty()) {
                    sb.append(it.billing?.phone).append('\n')
                }
                if (!it.billing?.address_1.isNullOrEmpty()) {
                    sb.append(it.billing?.address_1).append(' ')
                        .append(it.billing?.address_2).append(' ')
                        .append(it.billing?.city).append(' ')
                        .append(it.billing?.state).append(' ')
                        .append(it.billing?.country).append(' ')
                        .append(it.billing?.postcode)
                }
                binding.billingDetailsText.text = sb.toString()
            }
            // Names and company come from shipping, while the phone and address values are taken
            // from billing, with the address gated on shipping.address_1; no shipping object hides
            // the panel.
            if (it.shipping != null) {
                val sb = StringBuilder()
                sb.append(it.shipping?.first_name).append(' ')
                sb.append(it.shipping?.last_name).append('\n')
                if (!it.shipping?.company.isNullOrEmpty()) {
                    sb.append(it.shipping?.company).append('\n')
                }
                sb.append(it.billing?.phone).append('\n')
                if (!it.shipping?.address_1.isNullOrEmpty()) {
                    sb.append(it.billing?.address_1).append(' ')
                        .append(it.billing?.address_2).append(' ')
                        .append(it.billing?.city).append(' ')
                        .append(it.billing?.state).append(' ')
                        .append(it.billing?.country).append(' ')
                        .append(it.billing?.postcode)
                }
                binding.shippingDetailsText.text = sb.toString()
            } else {
                binding.shippingDetailsLayout.visibility = View.GONE
            }


            // An empty note hides the whole notes panel rather than showing a blank one.
            if (!it.customer_note.isNullOrEmpty()) {
                binding.orderNotesText.text = it.customer_note
            } else {
                binding.orderNoteLayout.visibility = View.GONE
            }

            bindTotals(it)

            // The button label comes from R.string.pay, and the click listener receives the order,
            // this fragment, the button itself and the value 1.
            binding.payButton.apply {
                val buttonState = ButtonState()
                buttonState.text = resources.getString(R.string.pay)
                setComposeContent(buttonState)
                setOnClickListener(
                    MultiActionClickListener(
                        it,
                        this@OrderDetailsFragment,
                        this,
                        1,
                    ),
                )
            }

            // Only pending orders can still be paid.
            binding.payButton.visibility = when (it.status?.lowercase()) {
                "pending" -> View.VISIBLE
                "processing" -> View.GONE
                "on-hold" -> View.GONE
                "completed" -> View.GONE
                "cancelled" -> View.GONE
                "refunded" -> View.GONE
                "failed" -> View.GONE
                "trash" -> View.GONE
                else -> View.GONE
            }

            // Runs after the general bindings, so the shipping panel is hidden for IAP orders even
            // when shipping data exists; bindTotals rewrites the same values.
            if (isIap) {
                binding.shippingDetailsLayout.visibility = View.GONE
                bindTotals(it)
            }
        }

        // Set outside the observer, so this label is filled even before any order arrives.
        getString(R.string.payment_method).resolveText { text ->
            binding.paymentMethodLabel.text = text
        }

    }

    /**
     * Both line_items and currency_symbol must be non-null, or the !! throws NullPointerException;
     * a tapped item's id is passed to ReviewFragment under "product_id" and shown through
     * showFragment.
     */
    fun setupProductList(mData: CreateOrderResponse) {
        mAdapter = OrderProductsAdapter(
            mData.line_items!!,
            requireContext(),
            mData.currency_symbol!!,
            true,
            { productId: String ->
                val reviewFragment = ReviewFragment()
                val bundle = Bundle()
                bundle.putString("product_id",productId)
                reviewFragment.arguments = bundle
                showFragment(reviewFragment)
            },
        )
        // A fresh layout manager and adapter replace any earlier ones on each call.
        binding.productList.layoutManager = LinearLayoutManager(binding.productList.context)
        binding.productList.adapter = mAdapter
    }

    override fun onRightButtonClick(c: AMSTitleBar.RightButton) {

    }

    fun onTitleBarClosed() {

    }
    /**
     * The subtotal is the total minus shipping, tax and discount; for example total "100.00",
     * shipping "10", tax "5", discount "3" gives 100 − 10 − 5 − 3 = 82.0, which is then formatted
     * with the settings. A null or empty field counts as 0, and a non-numeric one throws
     * NumberFormatException.
     */
    @SuppressLint("SetTextI18n")
    fun bindTotals(data: CreateOrderResponse) {
        var totalA = if (!data.total.isNullOrEmpty()) data.total!!.toDouble() else 0.0
        if (!data.shipping_total.isNullOrEmpty())
            totalA -= data.shipping_total!!.toDouble()
        if (!data.total_tax.isNullOrEmpty())
            totalA -= data.total_tax!!.toDouble()
        if (!data.discount_total.isNullOrEmpty())
            totalA -= data.discount_total!!.toDouble()

        // Creates the ApiData singleton on first use so getSettingsData has an instance; a null
        // settings result makes the !! below throw.
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        val mSettingsData = ApiData.getSettingsData(requireContext())
        // Html.fromHtml turns an entity-encoded symbol such as "&#36;" into "$" before it is
        // prefixed to amounts.
        val symbol = Html.fromHtml(data.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT).toString()
        binding.subtotalAmount.text = totalA.toString().formatPriceWithSettings(mSettingsData!!, symbol)

        // Unlike the subtotal, these amounts are the raw strings behind the symbol, so a null
        // field shows as "null".
        binding.discountAmount.text = "$symbol${data.discount_total}"
        binding.shippingAmount.text = "$symbol${data.shipping_total}"
        binding.taxAmount.text = "$symbol${data.total_tax}"

        binding.totalAmount.text = "$symbol${data.total}"
    }

}
