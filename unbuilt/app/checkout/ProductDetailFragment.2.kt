package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import core.BaseFragment
import app.databinding.ProductDetailBinding
import app.listeners.BackPressHandler
import app.listeners.ReviewListener
import app.logging.Logger
import app.productlist.ListSettings
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.productlist.PostUpdater
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.theme.AppTheme
import app.theme.ThemeColors
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.ProductDetailsViewModel
import com.android.billingclient.api.SkuDetailsParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.variations.VariationsData

class ProductDetailFragment : BaseFragment(), PostListCallbacks, TitleBarListener,
    ReviewListener, PostUpdater, BackPressHandler {
    private val viewModel2:CartSharedViewModel by activityViewModels()

    private lateinit var variationsList: VariationsData

    private lateinit var defaultData: DefaultData

    private val clickIntervalMillis = 0L

    private val cartItemCount:Int get(){
        val list=ArrayList<Unit>()
        var count=0
        if(ApiData.getInstance()==null) {
            ApiData.setInstance(ApiData())
        }
       val cartItemList=ApiData.getInstance()!!.getCartProducts(requireContext())
        for(cart in cartItemList)
        {
            count+=Integer.parseInt(cart.quantity)
            list.add(Unit)
        }
        return count
    }
    val labelColor: Color = ThemeColors.labelColor()
    private fun updateCartItem(item: Value, newQuantity: Int) {


        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        val existingItems = ApiData.getInstance()!!.getCartProducts(requireContext())

        val isSimple = item.type == "simple"
        val index = if (!isSimple) {
            existingItems.indexOfFirst { it.variationId == item.id.toString() }
        } else {
            existingItems.indexOfFirst { it.id == item.id }
        }

        if (newQuantity == 0) {
            if (ApiData.getInstance() == null) {
                ApiData.setInstance(ApiData())
            }
            ApiData.getInstance()!!.removeCartProduct(index, requireContext())
            cartViewModel.setSuccess()
        }
        else
        {
            if (index >= 0)
            {
                if (ApiData.getInstance() == null) {
                    ApiData.setInstance(ApiData())
                }
                val context=requireContext()
                val productId=item.id
                val newQuantity=newQuantity.toString()

                val gson=Gson()

                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                val cartProductsJson: String? = sharedPreferences.getString("cart_products", "")

                if(cartProductsJson.isNullOrEmpty())
                {
                    Toast.makeText(context, context.resources.getString(R.string.error_updating_quantity), Toast.LENGTH_SHORT).show()
                }
                else
                {
                    val cartProductsType = object : TypeToken<ArrayList<CartProductItem>>() {}.type
                    val cartProducts: ArrayList<CartProductItem> = try {
                        gson.fromJson(cartProductsJson, cartProductsType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ArrayList()
                    }

                    val indexToUpdate = if (isSimple) {
                        cartProducts.indexOfFirst { it.id == productId }
                    } else {
                        cartProducts.indexOfFirst { it.variationId == productId.toString() }
                    }

                    if(indexToUpdate>=0)
                    {
                        cartProducts[indexToUpdate].quantity = newQuantity
                    }

                    val updatedCartJson = gson.toJson(cartProducts)
                    context.getSharedPreferences("CMS_SHARED_PREFERENCES",Context.MODE_PRIVATE).edit().apply {
                        putString("cart_products",updatedCartJson)
                    }.apply()
                }
            }
            else
            {
                addToCart(item)

            }
        }

        viewModel2.setCartQuantity(requireContext())
        viewModel2.showCouponApplied()

    }


    inner class WebLinkClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let { uri ->
                val bundle = Bundle().apply {
                    putString("url", uri.toString())
                }
                val webViewFragment = WebViewFragment().apply {
                    arguments = bundle
                }
                showFragment(webViewFragment)
            }
            return true
        }


    }

    private var isVariationApiCall=false

    private fun setWishlistHeartIcon(isAdded: Boolean) {
        if(!isAdded) {
            (binding as ProductDetailBinding).ivWishlist.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_heart_product_details_unselected
                )
            )
            (binding as ProductDetailBinding).ivWishlist.setColorFilter(labelColor.toArgb())
        }
        else
        {
            (binding as ProductDetailBinding).ivWishlist.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_heart_product_details_selected
                )
            )
            (binding as ProductDetailBinding).ivWishlist.clearColorFilter()
        }
    }

    private fun setTitleBarWishlistIcon(isWishlist: Boolean) {
        val titleBar=(binding as ProductDetailBinding).titleBar
        val mColor = ThemeColors.secondaryLabelColor().toArgb()
        if (isWishlist) {

            titleBar.wishlistIcon?.clearColorFilter()
            titleBar.wishlistIcon?.setImageDrawable(
                titleBar.resources.getDrawable(R.drawable.ic_wishlist_added)
            )


        } else {
            titleBar.wishlistIcon!!.setColorFilter(mColor)
            titleBar.wishlistIcon?.setImageDrawable(
                titleBar.resources.getDrawable(R.drawable.img_wish)
            )

        }
    }





    @SuppressLint("SetJavaScriptEnabled")
    private fun loadHtmlDescription(webView: WebView, about: String) {
        webView.setOnTouchListener { v, event -> true }
        val metrics = DisplayMetrics()
        val webViewMargin=10
        val width=(metrics.widthPixels/3)-webViewMargin
        // Drop shortcode blocks written in square brackets
        val sb = StringBuilder()
        var nested = 0
        for (ch in about) {
            when {
                ch == '[' -> nested++
                ch == ']' -> nested--
                nested == 0 -> sb.append(ch)
            }
        }
        val cleanDescription = sb.toString()
        val webCss =
            "<style>\n" +
                    "                                                @font-face\n" +
                    "                                                {\n" +
                    "                                                    font-family: 'Poppins-Light';\n" +
                    "                                                    src: local('Poppins-Light'),url('file:///android_asset/axiforma_regular.otf') format('opentype');\n" +
                    "                                                    font-weight: normal;\n" +
                    "                                                }\n" +
                    "                                                \n" +
                    "                                                a\n" +
                    "                                                {\n" +
                    "                                                    text-decoration:none !important;\n" +
                    "                                                    color:blue !important;\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                img\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                image\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "background-color: transparent;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                object\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                video\n" +
                    "                                                {\n" +
                    "                                                    max-width:  100% !important;;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                div\n" +
                    "                                                {\n" +
                    "                                                    max-width:  100% !important;;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                table\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100% !important;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                tbody\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100% !important;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                td\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100% !important;\n" +
                    "                                                    height: auto;\n" +
                    "                                                }\n" +
                    "                                                iframe\n" +
                    "                                                {\n" +
                    "                                                    max-width: 100%;\n" +
                    "                                                    width:100% !important;\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                \n" +
                    "                                                body\n" +
                    "                                                {\n" +
                    "                                                    font-family:Poppins-Light !important;font-size:14px !important;color: ${if(ThemeColors.themeMode==AppTheme.ThemeMode.DARK) "#ffffff" else "#1a1a1a"};background-color: transparent;\n" +
                    "                                                    font-weight: normal !important;\n" +
                    "                                                    letter-spacing: normal !important;\n" +
                    "                                                    margin: 0;\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                \n" +
                    "                                                ul\n" +
                    "                                                {\n" +
                    "                                                    padding-left:15px!important\n" +
                    "                                                    \n" +
                    "                                                }\n" +
                    "                                                </style>"
        webView.settings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        val html = webCss + " <HTML><HEAD><meta name=\"viewport\" content=\"width=${width}px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>" + cleanDescription + "</BODY></HTML>"
        Log.i("Base Library", html)
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        webView.webViewClient = WebLinkClient()

    }

    override fun onItemsChanged(list: MutableList<ListSettings>) {

    }

    override fun onItemSelected(itemId: ListSettings) {

    }

    private fun matchVariationsRecursive(index: Int, variations: ArrayList<Pair<String, String>>, filteredData: ArrayList<HashMap<String, Any>>)
    {
        if (index >= variations.size) {
            // If no more variations, display the filtered data
            if (filteredData.isNotEmpty()) {
                val selectedData = variationsList.filter { it.id == filteredData[0]["ID"] }
                if(selectedData.isNotEmpty())
                {
                    (viewModel as ProductDetailsViewModel).product.parent_id=if ((viewModel as ProductDetailsViewModel).product.parent_id!=null)  (if ((viewModel as ProductDetailsViewModel).product.parent_id != 0) (viewModel as ProductDetailsViewModel).product.parent_id
                        else (viewModel as ProductDetailsViewModel).product.id) else ((viewModel as ProductDetailsViewModel).product.id)
                    (viewModel as ProductDetailsViewModel).product.id =  selectedData[0].id
                    (viewModel as ProductDetailsViewModel).product.price =  selectedData[0].price
                    (viewModel as ProductDetailsViewModel).product.ams_price_to_display =  selectedData[0].ams_price_to_display

                    bindProductData(selectedData[0])
                }
            }
            return
        }

        val variationKey = variations[index].first
        val variationValue = variations[index].second

        val filteredSubset = filteredData.filter { map ->
            map.any { (key, value) ->
                key == variationKey && value == variationValue
            }
        }

        Logger.log(ProductDetailFragment::class.java.name,"Iteration $index: $filteredSubset")

        matchVariationsRecursive(index + 1, variations, ArrayList(filteredSubset))
    }


    private fun fetchProductDetails(productId: Int)
    {
        if(Utils.isNetworkConnected(requireContext())) {
            (viewModel as ProductDetailsViewModel).apply {
                var url =
                    defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!.plus("/$productId?timestamp=" + System.currentTimeMillis())
                getProductDetails(url)
            }
        }
    }

    private fun fetchRelatedProducts(productIdList: List<Int>) {

        (binding as ProductDetailBinding).productsView.apply {
            visibility=View.GONE
        }

        (binding as ProductDetailBinding).rvRelatedProducts.apply {

            visibility=View.VISIBLE
        }

        var productIds: String = ""
        for ((index, value) in productIdList.withIndex()) {
            productIds += value
            if (index != productIdList.size - 1) {
                productIds += ","
            }
        }

        if(Utils.isNetworkConnected(requireContext())) {
            (viewModel as ProductDetailsViewModel).apply {
                var url =
                    defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!.plus("?include=$productIds")
                getRelatedProducts(url)
            }
        }
    }

    private fun fetchProductReviews(productId: Int)
    {
        if(Utils.isNetworkConnected(requireContext())) {
            (viewModel as ProductDetailsViewModel).apply {
                var url =
                    defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
                getProductReviews(url, hashMapOf<String, Any>().apply {
                    put("per_page",3)
                    put("product_id",productId)
                })
            }
        }
    }

    private fun fetchPrSettings() {
        if(Utils.isNetworkConnected(requireContext()))
        {
            (viewModel as ProductDetailsViewModel).apply {
                var url=defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
                getPrSettings(url)
            }
        }
    }
    override fun purchaseInAppProduct(productId: String, result:(Boolean) -> Unit) {
        // Ignore repeated taps within the click interval
        if (System.currentTimeMillis() - 0L < clickIntervalMillis) {
            return
        }
        if (defaultData.theme?.subscription_add_ons?.iap?.data?.android?.status == 1) {
            val purchaseResultCallback = { isPurchased: Boolean -> result(isPurchased) }
            val purchaseResultHandler = IapPurchaseResultHandler(
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                ).getBoolean("isLoggedIn", false),
                this, purchaseResultCallback,
            )
            val purchaseList = listOf(productId)
            val queryProductDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(purchaseList)
                .setType("inapp")
                .build()
            val skuDetailsResponseListener = SkuDetailsQueryListener(purchaseResultHandler, this, productId)
            (app as BaseApplication).billingClient.querySkuDetailsAsync(queryProductDetailsParams, skuDetailsResponseListener)
        }
    }

}
