package ag

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import core.BaseFragment
import r6.BillingManager
import s1.AppConfig
import ad.HtmlUtils
import app.util.Utils
import h.SkuQueries
import qf.ProductDetailBinding
import tf.BackPressHandler
import tf.ReviewListener
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.theme.ThemeColors
import app.productlist.ListSettings
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.productlist.PostUpdater
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ToggleStateViewModel
import java.util.ArrayList
import java.util.UUID
import kotlin.math.roundToInt

// Product detail screen: binds price, sale and description text, opens products,
// runs the billing and wishlist flows, and updates the cart badge.
class ProductDetailFragment : BaseFragment(), PostListCallbacks, TitleBarListener, ReviewListener, PostUpdater, BackPressHandler {

    // ════════════════════════════════════════
    //  الثوابت والمكونات
    // ════════════════════════════════════════

    private val cartViewModel3: ToggleStateViewModel by activityViewModels()

    private lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    private val products = ArrayList<Value>()

    private val accentColor3: Color
    private val highlightColor: Color
    private val accentColor4: Color
    private var selectedSku: String = ""

    lateinit var pendingAction: String
    private var selectedSku2: SkuDetails? = null

    private val clickIntervalMillis: Long
    private var isBusy = false

    override fun onUpdate() {

    }

    @SuppressLint("SetTextI18n")
    private fun bindProductData(product: Value) {

        val (priceData, regularData) = Utils.getDisplayPrices(product, defaultData)
        // The currency symbol is HTML-decoded before parsing so that an entity-encoded symbol can
        // be stripped from the price text; a null symbol becomes an empty string.
        val price = Utils.parsePrice(priceData,settingsData,Html.fromHtml(defaultData.currency_symbol ?: "",Html.FROM_HTML_MODE_COMPACT).toString())

        // The struck-through old price shows only when the product is on sale, a display price
        // exists and it parses to a nonzero amount; otherwise the old-price view is hidden.
        if (priceData.isNotEmpty() && (viewModel as ProductDetailsViewModel).product.on_sale && price != 0.0) {
            (binding as ProductDetailBinding).tvOldPrice.visibility = View.VISIBLE
            (binding as ProductDetailBinding).tvOldPrice.text = Utils.formatPrice(requireContext(),priceData)
            (binding as ProductDetailBinding).tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            (binding as ProductDetailBinding).tvOldPrice.visibility = View.GONE
        }

        (binding as ProductDetailBinding).tvPrice.text = Utils.formatPrice(requireContext(),regularData)



        // The stock label depends on the currently selected SKU, so it must be recomputed whenever
        // selectedSku changes. An empty or null label leaves the label view as it was.
        val (labelText, isSale) = Utils.getStockStatus(requireContext(),product, selectedSku)
        if (!labelText.isNullOrEmpty()) {
            if (isSale) showSaleText(labelText) else showRegularText(labelText)
        }
        bindAddToCart(product)
        if (product.description.isNotEmpty()) {
            (binding as ProductDetailBinding).viewVariableDescription.visibility = View.VISIBLE
            (binding as ProductDetailBinding).webVariableDescription.visibility = View.VISIBLE
            loadHtmlDescription((binding as ProductDetailBinding).webVariableDescription, product.description)
        } else {
            (binding as ProductDetailBinding).viewVariableDescription.visibility = View.GONE
            (binding as ProductDetailBinding).webVariableDescription.visibility = View.GONE
        }
        // حساب نسبة الخصم
        try {
            // An unparsable sale price is treated as 0.0 rather than failing, so a bad value reads
            // as a 100 % discount when the regular price is valid.
            val salePrice = product.sale_price.let {
                if (!it.isNullOrEmpty()) {
                    try {
                        it.toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.0
                    }
                } else 0.0
            }
            val regularP = product.regular_price.let {
                if (!it.isNullOrEmpty()) {
                    try {
                        it.toDouble()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0.0
                    }
                } else 0.0
            }
            // Both prices fall back to 0.0 when empty or unparsable. With regularP = 0.0 the
            // division gives Infinity or NaN, and roundToInt throws on NaN, which lands in the
            // outer catch and shows a bare "%". Example: sale 75, regular 100 gives 100 - 75 = 25
            // %.
            val discount = (100.0 - (salePrice / regularP) * 100.0).roundToInt()
            (binding as ProductDetailBinding).tvDiscountPercent.text = "$discount %"
        } catch (e: Exception) {
            e.printStackTrace()
            (binding as ProductDetailBinding).tvDiscountPercent.text = "%"

        }




    }

    fun launchBillingFlow(skuDetails: SkuDetails) {
        val billingManager: BillingManager = (getApp() as BaseApplication).billingClient
        pendingAction = UUID.randomUUID().toString()
        (binding as ProductDetailBinding).progressBar.visibility = View.VISIBLE
        // The SKU is kept so the purchase callback can tell which product was bought.
        selectedSku2 = skuDetails
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(pendingAction)
            .build()

        billingManager.launchFlow(requireActivity(), billingFlowParams)
    }



    // ════════════════════════════════════════
    //  فتح منتج آخر
    // ════════════════════════════════════════

    private fun openProduct(product: Value,productId: Int) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!
        // When the web-view setting is absent, the product opens natively and is recorded as
        // recently viewed.
        if(ApiData.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null){
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
                .addRecentlyViewedProduct(requireContext(),product, "")
            val fragment = ProductDetailFragment()
            val args = Bundle()
            // The new detail screen loads its product by this "product_id" argument.
            args.putInt("product_id", productId)
            fragment.arguments = args
            showFragment(fragment)
        }else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
            // A setting of 1 opens the product permalink in a web view, falling back to the native
            // screen when there is no link. Any other non-null value opens the native screen.
            when(ApiData.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.toInt()){
                1-> {
                    if (!product.permalink.isNullOrEmpty()) {
                        val fragment = WebViewFragment()
                        val args = Bundle()
                        args.putString("url", product.permalink)
                        fragment.arguments = args
                        showFragment(fragment)
                    } else {
                        // في حال لا يوجد رابط، نستخدم النموذج العادي كبديل
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.instance!!.addRecentlyViewedProduct(
                            requireContext(),
                            product,
                            "",
                        )
                        val fragment = ProductDetailFragment()
                        val args = Bundle()
                        args.putInt("product_id", productId)
                        fragment.arguments = args
                        showFragment(fragment)
                    }
                }
                // Unreachable in practice, because the null case is handled by the outer branch
                // above.
                null -> {
                    // لا يوجد إعداد لطريقة العرض: لا يُفتح شيء
                }
                else->{
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!.addRecentlyViewedProduct(
                    requireContext(),
                    product,
                    "",
                )
                val fragment = ProductDetailFragment()
                val args = Bundle()
                args.putInt("product_id", productId)
                fragment.arguments = args
                showFragment(fragment)
            }
            }
        }

    }

    fun queryInAppPurchases(productId: String, billingManager: BillingManager) {

        val productList = SkuQueries.build(productId)

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productList)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        // The callback receives the product id so results can be tied to the requested product.
        billingManager.queryProductDetails(params, SkuDetailsCallback(this , productId))
    }
    override fun onRefresh() {
    }
    fun updateCartCount(count: Int) {
        // A zero count hides both the badge and the counter; the activity badge is refreshed in
        // every case.
        if (count == 0) {
            (binding as ProductDetailBinding).cartBadge.updateBadge(View.GONE, "0")
            (binding as ProductDetailBinding).tvCartCount.visibility = View.GONE
        } else {
            (binding as ProductDetailBinding).cartBadge.updateBadge(View.VISIBLE, count.toString())
            (binding as ProductDetailBinding).tvCartCount.visibility = View.VISIBLE
            (binding as ProductDetailBinding).tvCartCount.text = count.toString()
        }
        (activity as HomeActivity).updateCartBadge()

    }
    fun showSaleText(labelText: String) {

        val textView = (binding as ProductDetailBinding).tvPriceLabel

        if (labelText.isNotEmpty()) textView.visibility = View.VISIBLE
        else textView.visibility = View.GONE

        // Sale labels are rendered as HTML and shown in the highlight colour.
        HtmlUtils.renderHtml(labelText, HtmlTextCallback(textView))
        textView.setTextColor(highlightColor.toArgb())
    }

    /**
     * يعرض نص السعر العادي ويخفيه إذا كان فارغًا
     */
    fun showRegularText(labelText: String,  ) {
        val textView = (binding as ProductDetailBinding).tvPriceLabel

        if (labelText.isNotEmpty()) textView.visibility = View.VISIBLE
        else textView.visibility = View.GONE

        // Regular labels are shown in the accent colour, using the plain-text callback.
        HtmlUtils.renderHtml(labelText, PlainTextCallback(textView))
        textView.setTextColor(accentColor3.toArgb())
    }
    fun showShimmerCompose() {
        (binding as ProductDetailBinding).nestedScrollView.visibility = View.GONE
        (binding as ProductDetailBinding).shimmerComposeView.visibility = View.VISIBLE

        val color1 = ThemeColors.hintColor
        val color2 = ThemeColors.mutedTextColor
        val color3 = ThemeColors.surfaceColor

        (binding as ProductDetailBinding).shimmerComposeView.setContent {
            ShimmerContent(
                color2, color1, color3)
        }
    }

    override fun onDismiss() {

    }
    override fun onReset() {
    }
    override fun onLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
            setLeftButton(buttonType, this)


    }
    /**
 * يستدعى عند الانتهاء من عملية الشراء أو إلغائها، وينقلك لشاشة النتيجة.
 */
fun openOrderResult(isSuccess : Boolean) {

        // الانتقال لشاشة TransactionFragment
        val transactionFrag = TransactionFragment().apply {
            arguments = Bundle().apply {
                // "show_order" is set only on failure; on success the key is left absent.
                if(!isSuccess)
                    putBoolean("show_order", false)
                putBoolean("is_success", isSuccess)

            }
        }
    showFragment(transactionFrag)




}
    override fun onViewReady() {

    }
    override fun addToWishlist(id : String,callback: (Boolean) -> Unit) {
        if(ApiData.instance == null)
            ApiData.instance = ApiData()
        val userData: LoginData? = ApiData.instance!!.getLoginData(requireContext())
        // Without an access token the user is sent to login instead of calling the wishlist
        // endpoint.
        val token = userData?.access_token.isNullOrEmpty().let{
            if (it) "" else {
                "Bearer ${userData?.access_token ?: ""}"
            }
        }
        if(token.isNotEmpty()) {
            val requestBody = AddWishList(id)
            (binding as ProductDetailBinding).progressBar.visibility = View.VISIBLE

            // Throws if the wishlist removal URL is missing from the config. The request goes
            // through removeFromWishList even though this method is addToWishlist.
            val url = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!


            (viewModel as ProductDetailsViewModel).removeFromWishList(url, requestBody, token,WishlistCallback(callback = callback))
        }else{
            // The shared toggle flag is cleared before login so the wishlist state does not stay
            // pending.
            cartViewModel3.clearFlagB()
            val loginFragment = LoginFragment()
            showFragment(loginFragment)
        }
    }
    override fun getApp(): Application {
        return requireActivity().application
    }


    override fun onClear() {

    }
    override fun onTextReceived(textValue: String) {

    }
    override fun onProductSelected(item: ListSettings) {

        // Products are matched by comparing the id as text with siteName. Only the first match
        // opens.
        val matchingProducts = products.filter { product ->
            product.id.toString() == item.siteName
        }

        if (matchingProducts.isNotEmpty())
            // toInt throws if siteName is not numeric; a null siteName would already have failed
            // to match any id.
            openProduct(matchingProducts[0], item.siteName?.toInt()!!)

    }

}
