/*
 * Shows a paged list of orders. Each row has the order number, the reformatted creation date, the
 * status, the total, a nested list of line items, and a Pay button for pending orders. Orders
 * arrive through PagingDataAdapter, and onBindViewHolder colors and fills each recycled row and
 * wires row, product and Pay clicks to onOrderAction. A Pay click starts a coroutine on the
 * adapter's IO scope that asks the Play Billing client, via checkIfProductPurchased, whether the
 * first line item's product is already owned, then reports the answer on the main thread.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.graphics.toArgb
import app.theme2.AppConfig
import app.theme.AppTheme
import app.theme.ThemeColors
import app.util.resolveText
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.obvomex.baselibrary.button.AMSButtonComposeView
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onOrderAction receives the order, a flag that is true only when the Pay button fired it, and the
 * purchase result from that button. Row and product taps pass false for both flags.
 */
class MyOrdersAdapter(
    private val context: Context,
    val onOrderAction: (CreateOrderResponse, Boolean, Boolean) -> Unit
) : PagingDataAdapter<CreateOrderResponse, MyOrdersAdapter.OrderViewHolder>(OrderDiffCallback) {

    var pending: Boolean = false
    /**
     * The billing lookups started from binds and Pay clicks run on this IO scope; the Pay path
     * switches to Dispatchers.Main before calling onOrderAction.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    private lateinit var mAdapter: OrderProductsAdapter

    /**
     * These colors are picked once, when the adapter is created, so a later theme change shows
     * only in a new adapter.
     */
    private val textColorPrimary =
        if (AppTheme.ThemeMode.DARK == ThemeColors.themeMode)
            ThemeColors.colorWhite
        else
            ThemeColors.colorGray31

    private val textColorStatus = ThemeColors.placeholderTextColor

    private val textColorSecondary =
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK)
            ThemeColors.colorGray82
        else
            ThemeColors.colorGray176

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.my_orders_background, parent, false)
        return OrderViewHolder(view)
    }

    /**
     * Each view is looked up once per holder. Because the fields are non-null, a missing ID throws
     * when the holder is created rather than during binding.
     */
    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val orderNumber: TextView = itemView.findViewById(R.id.tv_order_number)
        val orderDate: TextView = itemView.findViewById(R.id.tv_order_date)
        val orderPrice: TextView = itemView.findViewById(R.id.tv_order_price)
        val orderStatus: TextView = itemView.findViewById(R.id.tv_order_status)
        val productsList: RecyclerView = itemView.findViewById(R.id.rl_order_products)
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.cl_root)
        val btnPay: AMSButtonComposeView = itemView.findViewById(R.id.btn_pay)
        val vwSeperator: View = itemView.findViewById(R.id.vw_separator)
    }

    /**
     * Every color and text is set on each call, because holders are recycled and would otherwise
     * keep the previous order's values.
     */
    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = getItem(position)

        holder.orderNumber.setTextColor(textColorPrimary.toArgb())
        holder.orderDate.setTextColor(textColorSecondary.toArgb())
        holder.orderPrice.setTextColor(textColorPrimary.toArgb())
        holder.orderStatus.setTextColor(textColorStatus.toArgb())
        holder.vwSeperator.setBackgroundColor(
            ThemeColors
                .pickColorByTheme(
                    ThemeColors.colorGray65,
                    ThemeColors.colorGray207
                )
                .toArgb()
        )
        holder.rootLayout.setBackgroundResource(
            if (AppConfig.themeMode == AppTheme.ThemeMode.DARK) {
                R.drawable.cart_products_background_dark
            } else {
                R.drawable.cart_products_background
            }
        )

        // Bind order details
        holder.orderNumber.text = "#${order?.id}"

        // Format date
        try {
            // Keeps only the part before the first T, so a timestamp in yyyy-MM-ddTHH:mm:ss form
            // reduces to its date. A null date gives an empty string, which formatDate turns into
            // an empty label.
            val date = order?.date_created?.split("T")?.get(0) ?: ""
            val date_ = formatDate(date)
            holder.orderDate.text = formatDate(date)
            date_.resolveText {
                holder.orderDate.text = it
            }
        } catch (e: Exception) {
            print("-------Date Exception in MyOrdersAdapter--------")
        }
        // Determine the color of the text based on status
        if (order?.status != "completed") {
            holder.orderStatus.setTextColor(context.getColor(R.color.my_red))
        }
        // Bind order status
        if (!order?.status.isNullOrEmpty()) {
            (order?.status ?: "").resolveText {
                holder.orderStatus.text = it
            }
        } else {
            holder.orderStatus.text = ""
        }
        // The symbol and the total are joined and parsed as HTML, so entities in the symbol render
        // as characters.
        holder.orderPrice.text = Html.fromHtml("${order?.currency_symbol}${order?.total}", Html.FROM_HTML_MODE_COMPACT)

        // Check if the product is purchased

        val billingClient = (context.applicationContext as BaseApplication).getBillingClient()
        if (billingClient.isReady && order != null) {
            val lineItems = order.line_items
            if (lineItems != null && lineItems.size == 1) {
                // Launch a coroutine to perform asynchronous operations
                scope.launch {
                    val productId = lineItems[0].id.toString()
                    // Suspends the current coroutine until the purchases are retrieved
                    val purchases = suspendCancellableCoroutine<List<Purchase>> { continuation ->
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, PurchasesCallback(continuation))
                    }
                    // Find the purchase that matches the order's SKU
                    val purchase = purchases.find { it.skus.contains(productId) }
                    if (purchase != null) {
                        val params = SkuDetailsParams.newBuilder()
                            .setSkusList(listOf(productId))
                            .setType(BillingClient.SkuType.INAPP)
                            .build()
                        // Suspends the coroutine until the SKU details are received
                        suspendCancellableCoroutine<List<SkuDetails>> { continuation ->
                            billingClient.querySkuDetailsAsync(params, SkuDetailsCallback(continuation))
                        }
                    }
                }
            }
        }

        // From here on the order, its line items and its currency symbol must be non-null, or the
        // !! operators throw.
        val products = order?.line_items!!
        val symbol = order.currency_symbol!!
        // A fresh nested adapter and layout manager are built on every bind. Tapping any product
        // reports the whole order as a plain, non-Pay action.
        mAdapter = OrderProductsAdapter(products, context, symbol, false) { lineItem ->
            onOrderAction(order, false, false)
        }
        holder.productsList.layoutManager = LinearLayoutManager(holder.productsList.context)
        holder.productsList.adapter = mAdapter

        holder.rootLayout.setOnClickListener {
            // Trigger the action when the order item is clicked
            onOrderAction(order, false, false)
        }

        holder.btnPay.apply {
            val paid = resources.getString(R.string.pay)
            paid.resolveText {
                setText(
                    it
                )
            }
            // The purchase check suspends on billing calls, so it runs on the IO scope and only
            // the callback is moved to the main thread.
            setOnClickListener {
                scope.launch {
                    val lineItems = order.line_items
                    // Check whether the product of the order was already bought
                    val isPurchased = !lineItems.isNullOrEmpty() &&
                        checkIfProductPurchased(lineItems[0].product_id.toString()).first
                    withContext(Dispatchers.Main) {
                        onOrderAction(order, true, isPurchased)
                    }
                }
            }
        }

        // The button is visible only for a status equal to pending in any letter case, such as
        // Pending or PENDING; a null or any other status hides it.
        holder.btnPay.visibility =
            if (order.status?.lowercase(Locale.ROOT) == "pending") View.VISIBLE else View.GONE
    }

    /**
     * Parses a yyyy-MM-dd string and rewrites it as the day without a leading zero, the full month
     * name in the default locale, a comma and the four-digit year, so a day of 07 prints as 7.
     * Unparseable input prints a stack trace and returns an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatDate(date: String): String {
        return try {
            // Parse the input date string to a Date object
            val originalDate = SimpleDateFormat("yyyy-MM-dd").parse(date)
            // Format the Date object to the desired format
            val formatter = SimpleDateFormat("d MMMM, yyyy")
            formatter.format(originalDate!!)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Reports whether the billing client lists an in-app purchase whose SKUs contain productId,
     * and if so fetches the formatted price from a follow-up SKU details query. Each query
     * suspends the coroutine, and the continuation it waits on is handed to PurchasesCallback or
     * SkuDetailsCallback.
     */
    private suspend fun checkIfProductPurchased(productId: String): Pair<Boolean, String?> {
        val billingClient = (context.applicationContext as BaseApplication).getBillingClient()

        var isPurchased = false
        var productPrice: String? = null

        // Suspends the current coroutine until the purchases are retrieved
        val purchases = suspendCancellableCoroutine<List<Purchase>> { continuation ->
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, PurchasesCallback(continuation))
        }

        // Find the purchase that matches the product's SKU
        val purchase = purchases.find { it.skus.contains(productId) }
        if (purchase != null) {
            isPurchased = true

            val skuList = listOf(productId)
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build()

            // Suspends the coroutine until the SKU details are received
            val skuDetailsList = suspendCancellableCoroutine<List<SkuDetails>> { continuation ->
                billingClient.querySkuDetailsAsync(params, SkuDetailsCallback(continuation))
            }

            skuDetailsList.find { it.sku == productId }?.let {
                // Extract the price from the SKU details
                productPrice = it.price
            }
        }

        // The result is (false, null) when no purchase matches, (true, null) when the product is
        // owned but the details list has no matching sku, and (true, price) otherwise.
        return Pair(isPurchased, productPrice)
    }

    /**
     * PagingDataAdapter uses these checks to decide which rows changed when new paging data is
     * submitted.
     */
    object OrderDiffCallback : DiffUtil.ItemCallback<CreateOrderResponse>() {
        override fun areItemsTheSame(
            oldItem: CreateOrderResponse,
            newItem: CreateOrderResponse
        ): Boolean {
            return oldItem == newItem // Compare full object contents
        }

        override fun areContentsTheSame(
            oldItem: CreateOrderResponse,
            newItem: CreateOrderResponse
        ): Boolean {
            return oldItem.id == newItem.id // Compare unique ID
        }
    }
}
