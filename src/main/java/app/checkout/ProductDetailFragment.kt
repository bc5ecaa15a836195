/*
 * Shows one product and lets the user buy it. onViewCreated reads the cached default and settings
 * data and binds the product already selected in ApiData, or shows a shimmer and fetches by the
 * product_id argument. It then starts requests for details, variations, related products, reviews
 * and reward settings, and view-model LiveData observers rebind the screen as each reply arrives.
 * viewModel.product is the shared current product, and variation matching rewrites its id and
 * prices in place. The cart lives in shared preferences through ApiData, the wishlist changes
 * through view-model calls, and in-app purchases go through the application's BillingClient.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import app.adapters.ProductClickListener
import app.adapters.ProductPhotoAdapter
import com.obvomex.baselibrary.model.CartDetails as CartColorModel
import app.di.ServiceLocator
import app.extensions.ToastUtils
import app.listeners.ProductDetailListener
import app.listener.ReviewListener
import app.logging.Logger
import listeners.PurchasesListener
import app.productlist.ListSettings
import app.productlist.ProductListItem
import com.obvomex.baselibrary.custompost.PostListCallbacks
import com.obvomex.baselibrary.sort.ProductListListener
import app.productlist.ProductListAdapter
import app.productlist.ProductListAdapter2
import app.repository.ProductDetailsRepository
import app.theme.AppFonts
import app.theme.AppTheme
import app.theme.IconLoader
import app.theme.ThemeColors
import app.theme2.AppConfig
import app.util.AdLoader
import app.util.AdMobManager
import app.util.AnimationEndListener
import app.util.HtmlUtils
import app.util.Utils
import app.util.HtmlUtils.resolveText
import app.viewmodel.CartSharedViewModel
import app.viewmodel.CartViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ScrollViewModel
import app.viewmodel.SharedViewModel
import app.viewmodel.ToggleStateViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import core.ApiHelper
import core.BaseFragment
import core.ItemAdapter
import kotlin.jvm.internal.Ref
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.ProductDetailBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.CommonAttributeData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.productDetail.ProductDetailsImageModel
import cysalix.genesismatrimony.android.network.models.reviews.ReviewData
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.network.models.variations.VariationsData
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import app.extensions.ToastUtils.isEnabled
import app.extensions.isEnabled
import fragments.LoginFragment
import html.applyHtml
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import com.obvomex.baselibrary.model.ColorEntry
import network.ApiService
import network.Result
import com.obvomex.baselibrary.buttonmodel.ButtonState

// Product detail screen: binds price, sale and description text, opens products,
// runs the billing and wishlist flows, and updates the cart badge.
class ProductDetailFragment : BaseFragment<ProductDetailsViewModel, ProductDetailBinding, ApiHelper>(),
    PostListCallbacks, TitleBarListener, ReviewListener, ProductListListener,
    PurchasesListener, ProductDetailListener {

    /**
     * Routes each link the description web views try to load into a WebViewFragment, with the
     * address passed under the "url" argument key. loadHtmlDescription installs this client on
     * every description view.
     */
    inner class WebLinkClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let {
                val webFragment = WebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", it.toString())
                    }
                }
                showFragment(webFragment)
            }
            // Returning true stops the WebView from loading the address itself. This also holds
            // when the request or its url is null, and then nothing is opened.
            return true
        }
    }

    /**
     * Helpers that take the fragment as a parameter. The instance methods requestProfileUpdate and
     * bindInAppProductButton near the end of the class forward to them.
     */
    companion object {
        const val DEFAULT_INT = 0

        /**
         * Triggers a user profile data update via the view model.
         */
        fun requestProfileUpdate(fragment: ProductDetailFragment) {
            // The profile endpoint comes from the cached default data. The Authorization value is
            // the token type, a space, then the access token. The response arrives in the
            // userProfileLiveData observer, which stores the profile JSON and its wishlist.
            val apiData = ApiData.getInstance().getDefaultData(fragment.requireContext())
            val loginData = ApiData.getLoginData(fragment.requireContext())
            with(fragment.viewModel) {
                val url: String? = apiData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
                val token: String = "${loginData?.token_type} ${loginData?.access_token}"
                // The !! means a missing profile endpoint in the cached configuration throws
                // instead of sending a request.
                requestUserProfile(url!!, token)
            }
        }

        /**
         * Accessor helper for the fragment's [ProductDetailsViewModel].
         */
        fun requireViewModel(fragment: ProductDetailFragment) = fragment.viewModel

        /**
         * Turns the add-to-cart area into a single in-app purchase button for a simple product.
         * The cart controls are hidden, the Play price string replaces the shop price, and a click
         * starts checkout through BillingCheckoutClickListener. Variable and other product types
         * leave the screen unchanged.
         */
        fun bindInAppProductButton(
            sku: SkuDetails,
            productFragment: ProductDetailFragment,
            purchaseSuccessToast: String
        ) {
            // The login flag is read once here and handed to the click listener. It reflects the
            // state when the button is bound, not when it is tapped.
            val isLoggedIn =
                productFragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
            if (productFragment.viewModel.product.type == "simple") {
                // Only the dark theme recolours the button, with a white background and black text
                // and icon. Other modes keep the layout colours.
                when (AppConfig.themeMode) {
                    AppTheme.ThemeMode.DARK -> {
                        productFragment.binding.btnInApp.setBackgroundColor(
                            productFragment.resources.getColor(
                                R.color.white
                            )
                        )
                        productFragment.binding.tvInAppText.setTextColor(
                            productFragment.resources.getColor(
                                R.color.black
                            )
                        )
                        productFragment.binding.ivInAppIcon.setColorFilter(
                            ContextCompat.getColor(productFragment.requireContext(), R.color.black),
                            PorterDuff.Mode.SRC_IN
                        )
                    }

                    else -> {}
                }
                // cartHidden stays true for the rest of this fragment's life. bindAddToCart,
                // onViewCreated and the productLiveData observer check it before showing
                // btnAddCart or its background again, so the purchase button keeps its place.
                productFragment.cartHidden = true
                productFragment.binding.btnAddCart.visibility = View.GONE
                productFragment.binding.acvAddCartBackground.visibility = View.GONE
                productFragment.binding.rlCartCount.visibility = View.GONE
                productFragment.binding.tvInAppText.text = purchaseSuccessToast
                productFragment.binding.btnInApp.visibility = View.VISIBLE
                // sku.price is the price text from the SkuDetails. The struck-through old price is
                // hidden, so no shop sale price appears next to the purchase price.
                productFragment.binding.tvPrice.text = sku.price
                productFragment.binding.tvOldPrice.visibility = View.GONE
                productFragment.binding.btnInApp.setOnClickListener(
                    BillingCheckoutClickListener(
                        isLoggedIn,
                        productFragment,
                        sku
                    )
                )
            }
        }

        /**
         * Draws the additional-information block: one heading per visible product attribute and
         * per displayable ACF field, each followed by its options. Headings and options start as
         * raw text and are swapped for the result of resolveText when it reports back.
         */
        @Composable
        fun renderAttributes(fragment: ProductDetailFragment, item: Value) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
            ) {
                // Only a setting of exactly 1 lists options one per line. A value of 0, any other
                // value or a missing setting joins them into one comma-separated line.
                val listEnabled =
                    fragment.defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page == 1

                // Attributes with visible false are dropped. options is cast to ArrayList<String>,
                // so a different list type throws here. A null attribute list gives an empty
                // mutable list that the ACF rows are then added to.
                val attributeMap = item.attributes
                    ?.filter { it.visible }
                    ?.map {
                        CommonAttributeData(
                            name = it.name.toString(), options = it.options as ArrayList<String>
                        )
                    }?.toMutableList()
                    ?: mutableListOf()
                // An ACF field is kept only when its label does not start with "_" and its value
                // is an Int or a String with non-blank text. For example, value 5 becomes option
                // "5", while "  ", null, Boolean or Double values are skipped.
                val itemAcfFields = item.ams_acf
                    ?.filter { field ->
                        !field.label.startsWith("_") && when (val v = field.value) {
                            is Int, is String -> if (v is String) v.trim()
                                .isNotEmpty() else true

                            else -> false
                        }
                    }
                    ?.map { field ->
                        CommonAttributeData(
                            name = field.label,
                            options = arrayListOf(field.value.toString())
                        )
                    }?.toMutableList()
                    ?: mutableListOf()
                // ACF rows come after the product attributes, each group in its original order.
                attributeMap += itemAcfFields

                attributeMap.forEach { attribute ->
                    Column(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp)
                    ) {
                        // This remember has no key and runs inside forEach, so its state is tied
                        // to the attribute's position in the list. resolveText then overwrites the
                        // raw name with the resolved text.
                        val name = remember { mutableStateOf(attribute.name) }
                        // The resolved text replaces the shown value once it arrives
                        resolveText(attribute.name) { name.value = it }
                        Text(
                            text = name.value,
                            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
                            color = fragment.labelColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.primaryFontFamily
                        )

                        if (!attribute.options.isNullOrEmpty()) {
                            if (listEnabled) {
                                // The first option gets no top padding and each later one gets 5
                                // dp, so the list starts flush under its heading.
                                attribute.options!!.forEachIndexed { index, option ->
                                    val listOptions = remember { mutableStateOf(option) }
                                    resolveText(option) { listOptions.value = it }
                                    Text(
                                        text = listOptions.value,
                                        modifier = Modifier.padding(
                                            start = 0.dp,
                                            top = if (index == 0) 0.dp else 5.dp,
                                            end = 0.dp,
                                            bottom = 0.dp
                                        ),
                                        color = fragment.mutedColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Light,
                                        fontFamily = AppFonts.primaryFontFamily
                                    )
                                }
                            } else {
                                // Options are joined before resolving, so ["Red", "Blue"] is
                                // resolved once as "Red, Blue" rather than once per option.
                                val joinedOptions = attribute.options!!.joinToString(", ") { it }
                                val options = remember { mutableStateOf(joinedOptions) }
                                resolveText(joinedOptions) { options.value = it }
                                Text(
                                    text = options.value,
                                    color = fragment.mutedColor,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Light,
                                    fontFamily = AppFonts.primaryFontFamily
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The JVM getter name is changed so it cannot clash with the getCartViewModel() method below,
     * which has the same signature. activityViewModels returns the instance stored in the
     * activity, which is shared by every fragment of that activity that asks for the same class.
     */
    @get:JvmName("cartViewModelDelegate")
    private val cartViewModel: ProductImageViewModel by activityViewModels()
    /**
     * selectedOptions, viewModel2 and cartViewModel2 are three delegates for the same class in the
     * same activity store, so all three resolve to one CartSharedViewModel instance.
     */
    private val selectedOptions by activityViewModels<CartSharedViewModel>()
    /**
     * checkoutToggleListener and cartViewModel3 likewise resolve to the same ToggleStateViewModel
     * instance.
     */
    private val checkoutToggleListener by activityViewModels<ToggleStateViewModel>()

    var subtitle = ""
    var imageUrl: String? = ""

    /**
     * These colours are computed once from ThemeColors.themeMode when the fragment is constructed.
     * A theme change afterwards only affects fragments created later.
     */
    val backgroundColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorBlack else ThemeColors.colorWhite
    /**
     * productId is a Color, not an identifier. Through strokeColor and product_id it is used as
     * the chip border and rewards box stroke colour.
     */
    private val productId = ThemeColors.pickColorByTheme(ThemeColors.colorGray65, ThemeColors.colorGray207)
    val labelColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31
    val mutedColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray111
    val accentColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray82 else ThemeColors.colorGray176
    private val accentColor2 = ThemeColors.pickColorByTheme(ThemeColors.colorGray30, ThemeColors.colorGray249)
    private val accentColor3 = ThemeColors.pickColorByTheme(ThemeColors.colorRedAccent, ThemeColors.colorRedAccent)
    private val highlightColor = ThemeColors.colorGreen
    /**
     * Hex text colour inserted into the rewards message markup through rewardsColor. It matches
     * the body text colour used in the description CSS.
     */
    val backgroundHex = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) "#ffffff" else "#1a1a1a"
    val accentColor4 = ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorGray26)
    /**
     * Minimum time between purchase attempts, checked by checkIapEligibility.
     */
    private val clickIntervalMillis = 1000L
    var selectedOptionText = ""
    /**
     * Bundled regular and bold font faces. The variation chips use them through font_family.
     */
    private val axiformaFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Normal),
        Font(R.font.axiforma_bold, FontWeight.Bold)
    )

    var attributeAdapter: ItemAdapter<Attribute>? = null
    lateinit var defaultData: DefaultData

    var settingsData: SettingsData? = null
    private var variationsData: VariationsData? = null
    lateinit var adapter: ProductPhotoAdapter
    /**
     * Set from the woocommerce_cart_redirect_after_add setting. When true, addToCart opens the
     * cart instead of showing the bottom confirmation panel.
     */
    var cartRedirectAfterAdd: Boolean = false
    var cartQuantity: Int = 0
    /**
     * True when the arguments carry fromBottom true. It picks the left title-bar button and makes
     * onNetworkConnected refetch by the product_id argument.
     */
    var fromBottom: Boolean = false
    var cartHidden: Boolean = false
    /**
     * Holds the woocommerce_enable_review_rating setting. It gates the rating row in bindProduct
     * and the rating on related product cards.
     */
    var isWishlistVisible: Boolean = false

    /**
     * Whether the current product is in the wishlist
     */
    var inWishlist: Boolean = false

    /**
     * Set when a variable product's details arrive and its variations are requested.
     */
    var isBusy: Boolean = false
    private var isVariationSelected = false
    /**
     * Related products as loaded. onItemClick, onProductClick and onQuantityChanged look items up
     * here by comparing id.toString() with the list item's siteName.
     */
    val products = ArrayList<Value>()
    private var selectedPosition: Int = 0
    /**
     * Id of the variation to preselect once variations load. It is the product's own id when the
     * product is itself a variation, otherwise its ams_default_variation_id or 0. addToCart also
     * copies it into the cart item's points.
     */
    var optionCount: Int = 0
    /**
     * Holds the woocommerce_stock_format setting value. It is passed to Utils.getStockStatus for
     * both this product and the related cards.
     */
    var selectedSku: String = ""
    private val viewModel2:CartSharedViewModel by activityViewModels()

    /**
     * Total quantity across cart entries, not the number of entries: entries with quantities "2"
     * and "3" give 5. Each quantity goes through Integer.parseInt, so a non-numeric stored
     * quantity throws NumberFormatException.
     */
    private val cartItemCount:Int get(){
        val list=ArrayList<Unit>()
        var count=0
        if(ApiData.getInstance()==null) {
            ApiData.setInstance(ApiData())
        }
       val cartItemList=ApiData.getCartProducts(requireContext())
        for(cart in cartItemList)
        {
            count+=Integer.parseInt(cart.quantity)
            list.add(Unit)
        }
        return count
    }

    private var isVariationApiCall=false
    var attributesAdapter: ItemAdapter<Attribute>? = null
    var hasReviews: Boolean = false
    var rewardPoints = 0
    /**
     * Set by the variationsLiveData observer. matchVariationsRecursive reads it, so calling that
     * method before variations load throws UninitializedPropertyAccessException.
     */
    lateinit var variationsList: VariationsData
    val cartViewModel2 by activityViewModels<CartSharedViewModel>()
    val cartViewModel3 by activityViewModels<ToggleStateViewModel>()
    var variationLabel = ""
    /**
     * The following vals alias the colour, font and interval fields above under the names used by
     * onViewCreated and drawAttributes. They hold the same values, and shadowColor holds the Long
     * click interval.
     */
    val strokeColor = productId
    val primaryColor = labelColor
    val secondaryTextColor = mutedColor
    val accentTextColor = accentColor
    val dividerColor = accentColor2
    val buttonColor = accentColor3
    val buttonTextColor = highlightColor
    val rewardsColor = backgroundHex
    val borderColor = accentColor4
    val shadowColor = clickIntervalMillis
    val descriptionStyle = axiformaFamily
    val listId: Long = 0
    val sharedViewModel: SharedViewModel by activityViewModels()
    val scrollViewModel: ScrollViewModel by activityViewModels()
    val accent_color: Color = accentColor
    val product_id: Color = productId
    val label_color: Color = labelColor
    val disabled_label_color: Color = mutedColor
    val accent_color4: Color = accentColor4
    val accent_color3: Color = accentColor3
    val accent_color2: Color = accentColor2
    val font_family: FontFamily = axiformaFamily
    lateinit var pendingAction: String
    /**
     * The SkuDetails of the most recent launchBillingFlow call.
     */
    var selectedSku2: SkuDetails? = null

    /**
     * Sets a product's cart quantity. A quantity of 0 removes its entry, an existing entry gets
     * its quantity rewritten in the stored JSON, and a missing entry is added through addToCart.
     * In every case the shared cart quantity is refreshed afterwards so the badge observer
     * updates.
     */
    fun updateCartItem(item: Value, newQuantity: Int) {


        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        val existingItems = ApiData.getCartProducts(requireContext())

        val isSimple = item.type == "simple"
        // Variations are stored with their own id in variationId and the parent id in id (see
        // addToCart). So a variable item with id 57 is found by variationId "57" and a simple one
        // by id. indexOfFirst gives -1 when the item is absent.
        val index = if (!isSimple) {
            existingItems.indexOfFirst { it.variationId == item.id.toString() }
        } else {
            existingItems.indexOfFirst { it.id == item.id }
        }

        if (newQuantity == 0) {
            if (ApiData.getInstance() == null) {
                ApiData.setInstance(ApiData())
            }
            // The position found above is removed, and setSuccess tells the activity-scoped
            // ProductImageViewModel that the cart changed.
            ApiData.removeCartProduct(index, requireContext())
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
                // Shadows the Int parameter with its String form, which is the type
                // CartProductItem.quantity holds.
                val newQuantity=newQuantity.toString()

                val gson=Gson()

                val sharedPreferences: SharedPreferences =
                    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

                // The cart is read straight from the "cart_products" preference as JSON. A missing
                // or empty value shows the error toast and writes nothing.
                val cartProductsJson: String? = sharedPreferences.getString("cart_products", "")

                if(cartProductsJson.isNullOrEmpty())
                {
                    Toast.makeText(context, context.resources.getString(R.string.error_updating_quantity), Toast.LENGTH_SHORT).show()
                }
                else
                {
                    val cartProductsType = object : TypeToken<ArrayList<CartProductItem>>() {}.type
                    // A parse failure is printed and yields an empty list, in which no index
                    // matches.
                    val cartProducts: ArrayList<CartProductItem> = try {
                        gson.fromJson(cartProductsJson, cartProductsType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ArrayList()
                    }

                    // The index is looked up again in the freshly parsed list with the same
                    // simple-versus-variation rule, because only this list is written back.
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
                    // The first apply is Kotlin's scope function that puts the string. The second
                    // is SharedPreferences.Editor.apply, which stores the edit asynchronously.
                    context.getSharedPreferences("CMS_SHARED_PREFERENCES",Context.MODE_PRIVATE).edit().apply {
                        putString("cart_products",updatedCartJson)
                    }.apply()
                }
            }
            else
            {
                // addToCart takes the quantity from quantityTextView, not from newQuantity.
                addToCart(item)

            }
        }

        // setCartQuantity updates the quantity LiveData observed in onViewCreated, which calls
        // updateCartCount.
        viewModel2.setCartQuantity(requireContext())
        viewModel2.showCouponApplied()

    }

    /**
     * The empty heart is tinted with labelColor. The filled heart has its tint cleared so the
     * drawable's own colours show.
     */
    private fun setWishlistHeartIcon(isAdded: Boolean) {
        if(!isAdded) {
            binding.ivWishlist.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_heart_product_details_unselected
                )
            )
            binding.ivWishlist.setColorFilter(labelColor.toArgb())
        }
        else
        {
            binding.ivWishlist.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_heart_product_details_selected
                )
            )
            binding.ivWishlist.clearColorFilter()
        }
    }

    /**
     * Mirrors the wishlist state on the title bar's icon. The not-added branch needs wishlistIcon
     * to be non-null because of the !!, while the added branch skips a null icon.
     */
    private fun setTitleBarWishlistIcon(isWishlist: Boolean) {
        val titleBar=binding.titleBar
        val mColor = ThemeColors.secondaryLabelColor.toArgb()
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





    /**
     * Renders product HTML in a transparent WebView styled to match the theme. Square-bracket
     * blocks are removed first, then the CSS block is prepended, and links are routed through
     * WebLinkClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadHtmlDescription(webView: WebView, about: String) {
        // The listener returns true for every touch event, so the WebView never handles touches
        // itself.
        webView.setOnTouchListener { v, event -> true }
        val metrics = DisplayMetrics()
        val webViewMargin=10
        val width=(metrics.widthPixels/3)-webViewMargin
        // Drop shortcode blocks written in square brackets
        val sb = StringBuilder()
        // nested counts open brackets. Characters are copied only at depth 0, and the brackets
        // themselves are never copied. "Hi [gallery ids=1]there" becomes "Hi there", and a nested
        // block like "[a[b]c]" vanishes whole. A stray "]" makes the depth negative, so "a]b[c"
        // gives "ac".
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
        // JavaScript is enabled for scripts and embeds inside the description HTML.
        webView.settings.javaScriptEnabled = true
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        // A transparent view background together with the transparent CSS body lets the screen
        // colour show behind the text.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        // The style block comes before the <HTML> element, followed by a viewport meta tag and
        // then the cleaned description as the body.
        val html = webCss + " <HTML><HEAD><meta name=\"viewport\" content=\"width=${width}px, initial-scale=1.0, shrink-to-fit=no\"></HEAD><BODY>" + cleanDescription + "</BODY></HTML>"
        Log.i("Base Library", html)
        // With a null base URL the document's base is about:blank, so relative links and image
        // paths in the description have no site to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        // The client is set after the load call and governs navigations the page makes from then
        // on.
        webView.webViewClient = WebLinkClient()

    }

    override fun onItemsChanged(list: List<ListSettings>) {

    }

    /**
     * Narrows viewModel.selectedOptions by each selected (attribute, option) pair in turn, one
     * pair per recursion step. When the pairs run out, the first remaining map names the variation
     * through its "ID", and the current product takes that variation's id and prices. For pairs
     * [(Color, Red), (Size, M)] and maps {Color=Red, Size=M, ID=11} and {Color=Red, Size=L,
     * ID=12}, Color keeps both maps, Size keeps 11, and the product id becomes 11.
     */
    fun matchVariationsRecursive(index: Int, variations: ArrayList<Pair<String, String>>, filteredData: ArrayList<HashMap<String, Any>>)
    {
        if (index >= variations.size) {
            // If no more variations, display the filtered data
            if (filteredData.isNotEmpty()) {
                val selectedData = variationsList.filter { it.id == filteredData[0]["ID"] }
                if(selectedData.isNotEmpty())
                {
                    // A non-zero parent_id is kept. A null or 0 parent_id takes the current id,
                    // which on the first selection is still the parent product's. Later selections
                    // therefore keep pointing at the same parent while id changes.
                    viewModel.product.parent_id=if (viewModel.product.parent_id!=null)  (if (viewModel.product.parent_id != 0) viewModel.product.parent_id
                        else viewModel.product.id) else (viewModel.product.id)
                    viewModel.product.id =  selectedData[0].id
                    viewModel.product.price =  selectedData[0].price
                    viewModel.product.ams_price_to_display =  selectedData[0].ams_price_to_display

                    // Only id, price and ams_price_to_display are copied into viewModel.product.
                    // bindProductData then redraws price, stock, button and description from the
                    // variation itself.
                    bindProductData(selectedData[0])
                }
            }
            return
        }

        val variationKey = variations[index].first
        val variationValue = variations[index].second

        // A map passes when it holds exactly this value under this key, the same test as
        // map[variationKey] == variationValue.
        val filteredSubset = filteredData.filter { map ->
            map.any { (key, value) ->
                key == variationKey && value == variationValue
            }
        }

        Logger.log(ProductDetailFragment::class.java.name,"Iteration $index: $filteredSubset")

        // Each step copies the narrowed list into a new ArrayList. The recursion depth equals the
        // number of selected pairs.
        matchVariationsRecursive(index + 1, variations, ArrayList(filteredSubset))
    }


    /**
     * Requests full details for productId when online, and the result arrives in the
     * productLiveData observer. The timestamp query value gives each request a distinct URL.
     * Offline nothing is requested, and a missing endpoint throws at the !!.
     */
    private fun fetchProductDetails(productId: Int)
    {
        if(Utils.isNetworkConnected(requireContext())) {
            viewModel.apply {
                var url =
                    this@ProductDetailFragment.defaultData.api_version_info?.api_ams_wc_get_product_details?.apiUrl!!.plus("/$productId?timestamp=" + System.currentTimeMillis())
                getProductDetails(url)
            }
        }
    }

    /**
     * Loads related products by id into the horizontal list. The paginated productsView is hidden
     * and rvRelatedProducts is shown first, even when offline. The result arrives in the
     * relatedProductsLiveData observer.
     */
    private fun fetchRelatedProducts(productIdList: List<Int>) {

        binding.productsView.apply {
            visibility=View.GONE
        }

        binding.rvRelatedProducts.apply {

            visibility=View.VISIBLE
        }

        var productIds: String = ""
        // Ids are joined with commas and no trailing comma: [3, 7, 9] gives "3,7,9". An empty list
        // gives an empty include value.
        for ((index, value) in productIdList.withIndex()) {
            productIds += value
            if (index != productIdList.size - 1) {
                productIds += ","
            }
        }

        if(Utils.isNetworkConnected(requireContext())) {
            viewModel.apply {
                var url =
                    this@ProductDetailFragment.defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl!!.plus("?include=$productIds")
                getRelatedProducts(url)
            }
        }
    }

    private fun fetchProductReviews(productId: Int)
    {
        if(Utils.isNetworkConnected(requireContext())) {
            viewModel.apply {
                var url =
                    this@ProductDetailFragment.defaultData.api_version_info?.api_ams_wc_get_product_reviews?.apiUrl!!
                // At most three reviews are requested. They arrive in the reviewsLiveData
                // observer.
                getProductReviews(url, hashMapOf<String, Any>().apply {
                    put("per_page",3)
                    put("product_id",productId)
                })
            }
        }
    }

    /**
     * Fetches the points-and-rewards settings when online. onViewCreated calls this only when that
     * plugin is in active_plugins, and the rewardsLiveData observer handles the result.
     */
    private fun fetchPrSettings() {
        if(Utils.isNetworkConnected(requireContext()))
        {
            viewModel.apply {
                var url=this@ProductDetailFragment.defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!
                getPrSettings(url)
            }
        }
    }
    override fun checkIapEligibility(productId: String, result:(Boolean) -> Unit) {
        // Ignore repeated taps within the click interval
        if (System.currentTimeMillis() - 0L < clickIntervalMillis) {
            return
        }
        // Only a configured Android IAP status of 1 starts the query; otherwise result is never
        // called. The product id is queried as an "inapp" SKU on the application's BillingClient.
        // SkuDetailsQueryListener gets a handler that carries the login flag read now and the
        // result callback.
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
            (getApp() as BaseApplication).getBillingClient().querySkuDetailsAsync(queryProductDetailsParams, skuDetailsResponseListener)
        }
    }

    /**
     * Opens the transaction result screen in its failure form.
     */
    override fun onPurchaseFailed() {
        openOrderResult(false)
    }

    /**
     * Shows a paginated list of products from the same categories in place of the related_ids
     * list. The search URL is built from the product's category ids and names plus the default
     * sort from settings, with &featured=true added when isFeatured. The URL and query are stored
     * on the view model, whose dispatcherScope flow feeds PagingData to a new ProductListAdapter.
     */
    fun loadRelatedProducts(isFeatured: Boolean) {
        binding.productsView.visibility = View.GONE
        binding.rvRelatedProducts.visibility = View.VISIBLE
        val apiData = if (ApiData.instance != null) ApiData.instance else {
            ApiData.instance = ApiData()
            ApiData.instance
        }
        val privacyPolicies = apiData!!.getSettingsData(requireContext())
        val sortInfo = Utils.getDefaultSortOrder(privacyPolicies)
        val sortOrderBy = sortInfo.first
        val sortOrder = sortInfo.second
        val product = viewModel.product
        val categoryIds = product.categories
        // Category ids and names are joined with ", ", so categories 12 and 15 give category=12,
        // 15. A null category list gives empty values. The values are appended without URL
        // encoding.
        val parentCategoryId = if (categoryIds != null) categoryIds.joinToString(", ") {
            it.id.toString()
        } else ""
        val parentCategoryTitle = if (categoryIds != null) categoryIds.joinToString(", ") {
            it.name.toString()
        } else ""
        val apiUrl = StringBuilder()
        apiUrl.append(
            defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl
        ).append("?category=").append(parentCategoryId)
            .append("&category_title=").append(parentCategoryTitle)
            .append("&order=").append(sortOrder)
            .append("&orderby=").append(sortOrderBy)
        // For example, "<endpoint>?category=12, 15&category_title=Shoes,
        // Bags&order=desc&orderby=date&featured=true" when isFeatured, and the same without the
        // last part otherwise.
        val fetchUrl = if (isFeatured) {
            "$apiUrl&featured=true"
        } else {
            apiUrl.toString()
        }
        val adapter = ProductListAdapter(requireContext(), this) { _, _, _ -> }
        try {
            binding.rvRelatedProducts.layoutManager = GridLayoutManager(requireContext(), 1)
            binding.rvRelatedProducts.adapter = adapter
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val queryParams = HashMap<String, Any>()
        // Page size for the paginated request.
        queryParams["limit"] = 20

        val productDetailsViewModel: ProductDetailsViewModel = viewModel
        // The view model's cartParams, defaultData, currency and listener fields carry the query,
        // the configuration, the fetch URL and this fragment. The currency field is the one that
        // receives the URL.
        productDetailsViewModel.cartParams = queryParams
        productDetailsViewModel.defaultData = defaultData
        productDetailsViewModel.currency = fetchUrl
        productDetailsViewModel.listener = this

        if (Utils.isNetworkConnected(requireContext())) {
            // Collection runs in the fragment's lifecycleScope, so it lasts until the fragment
            // itself is destroyed, not only until its view is.
            lifecycleScope.launch {
                requireViewModel(this@ProductDetailFragment).dispatcherScope.collect { adapter.submitData(it) }
            }
        }
    }

    /**
     * Returns the value of the woocommerce_stock_format setting, or "" when it is absent. With
     * several matches, the last one wins. The context is paired in for the caller's formatting.
     */
    override fun getStockFormat(): Pair<String, Context> {
        val apiData = if (ApiData.instance != null) ApiData.instance else {
            ApiData.instance = ApiData()
            ApiData.instance
        }
        var stockFormat = ""
        val privacyPolicies = apiData!!.getSettingsData(requireContext())
        if (privacyPolicies != null) {
            for (i in privacyPolicies.indices) {
                if (privacyPolicies[i].id.equals("woocommerce_stock_format")) {
                    stockFormat = privacyPolicies[i].value.toString()
                }
            }
        }
        return Pair(stockFormat, requireContext())
    }

    fun getCartViewModel(): ProductImageViewModel {
        return cartViewModel
    }

    /**
     * Handles a quantity change from a related product card. The product must be in products,
     * because [0] throws when nothing matches. Quantity 0 removes its cart entry, an existing
     * entry gets the new quantity, and otherwise a new entry is built from the product with its
     * formatted display prices.
     */
    override fun onQuantityChanged(item: ListSettings, quantity: Int) {
        val productId = item.siteName
        val value: Value = products.filter { it.id.toString() == productId }[0]
        val removeValueFromCart: Int
        run {
            val apiData = if (ApiData.instance != null) ApiData.instance else {
                ApiData.instance = ApiData()
                ApiData.instance
            }
            val cartItems = ApiData.getCartProducts(requireContext())
            // Index of this product in the cart, or -1 when it is not there yet
            removeValueFromCart = cartItems.indexOfFirst { it.value?.id == value.id }
        }

        if (quantity == 0) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val apiData = ApiData.instance
            ApiData.removeCartProduct(removeValueFromCart, requireContext())
        } else {
            if (removeValueFromCart >= 0) {
                val apiData = if (ApiData.instance != null) ApiData.instance else {
                    ApiData.instance = ApiData()
                    ApiData.instance
                }
                // Existing entries are updated by product id through ApiData.setCartQuantity,
                // without touching their stored prices.
                ApiData.setCartQuantity(requireContext(), value.id, quantity.toString())
            } else {
                val cartProductItem = CartProductItem()
                val defaultOptions: DefaultData
                run {
                    val apiData = if (ApiData.instance != null) ApiData.instance else {
                        ApiData.instance = ApiData()
                        ApiData.instance
                    }
                    defaultOptions = apiData!!.getDefaultData(requireContext())
                }
                val privacyPolicies: SettingsData? = run {
                    val apiData = if (ApiData.instance != null) ApiData.instance else {
                        ApiData.instance = ApiData()
                        ApiData.instance
                    }
                    apiData!!.getSettingsData(requireContext())
                }
                // getDisplayPrices gives the old price first and the current price second. Both
                // are formatted with the store settings and the HTML-decoded currency symbol.
                val price = Utils.getDisplayPrices(value, defaultOptions)
                cartProductItem.name = value.name.toString()
                cartProductItem.oldPrice =
                    Utils.formatPriceWithSettings(
                        price.first,
                        privacyPolicies,
                        Html.fromHtml(defaultOptions.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                            .toString()
                    )
                cartProductItem.price =
                    Utils.formatPriceWithSettings(
                        price.second,
                        privacyPolicies,
                        Html.fromHtml(defaultOptions.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                            .toString()
                    )
                cartProductItem.quantity = quantity.toString()
                cartProductItem.imageUrl = if(!value.images.isNullOrEmpty()){value.images?.get(0)?.medium ?: ""} else ""
                cartProductItem.id = value.id
                // Cards add no reward points. imageUrl takes the first image's medium size, or ""
                // when there are no images.
                cartProductItem.points = 0
                cartProductItem.stockStatus = value.stock_status
                cartProductItem.value = value
                cartProductItem.onSale = value.on_sale
                cartProductItem.originalProduct = value
                val apiData = if (ApiData.instance != null) ApiData.instance else {
                    ApiData.instance = ApiData()
                    ApiData.instance
                }
                ApiData.addCartProduct(requireContext(), cartProductItem)
            }
        }
        // CartCountObserver reacts to flagA changes of the activity-scoped ProductImageViewModel
        // for as long as the view lives.
        getCartViewModel().flagA.observe(
            viewLifecycleOwner, CartCountObserver(this)
        )
        viewModel2.setCartQuantity(requireContext())
        viewModel2.showCouponApplied()
    }

    /**
     * Decides whether the product can be bought and sets the add-to-cart label, visibility,
     * background and click listeners to match. The order of checks matters: external links first,
     * then missing status, unpublished status, the purchasable flag and finally stock. So an
     * unpublished out-of-stock product reads as unavailable, not as out of stock.
     */
    @SuppressLint("SetTextI18n")
    fun bindAddToCart(product: Value) {
        val isPurchasable: Boolean
        // The price counts as missing only when price, regular_price and sale_price are all null
        // or empty.
        val isPriceNull =
            (product.price == null || product.price?.length == 0) && (product.regular_price == null || product.regular_price?.length == 0)
        val isPriceSalesNull = (product.sale_price == null || product.sale_price?.length == 0)
        if (isPriceNull && isPriceSalesNull) {
            binding.rlCartCount.visibility = View.GONE
            // Without any price, only an external product with an external_url can be opened. Its
            // label is button_text, or the default buy text when that is empty.
            isPurchasable = if (viewModel.product.type.toString() == "external" && viewModel.product.external_url.length > 0) {
                if (product.button_text.isNullOrEmpty()) {
                    binding.btnAddCart.text = getString(R.string.buy_product)
                } else {
                    binding.btnAddCart.text = product.button_text
                }
                true
            } else {
                // An external product without a URL hides the button. Any other priceless product
                // shows it as unavailable, unless cartHidden is set.
                if (product.type == "external") {
                    binding.btnAddCart.visibility = View.GONE
                } else if (!cartHidden) binding.btnAddCart.visibility = View.VISIBLE
                binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                false
            }
        } else {
            if (!cartHidden) binding.btnAddCart.visibility = View.VISIBLE
            val p = product.purchasable
            // purchasable arrives as a String, Int or Boolean. "1", 1 and true count as
            // purchasable; "yes", 0, null and other types do not.
            val purchasable = when (p) {
                is String -> p == "1"
                is Int -> p == 1
                is Boolean -> p
                else -> false
            }
            isPurchasable =
                if (product.type.toString() == "external" &&
                    product.external_url.length > 0
                ) {
                    if (product.button_text.isNullOrEmpty()) {
                        binding.btnAddCart.text = getString(R.string.buy_product)
                    } else {
                        binding.btnAddCart.text = product.button_text
                    }
                    true
                } else if (product.type == "external") {
                    binding.btnAddCart.visibility = View.GONE
                    binding.rlCartCount.visibility = View.GONE
                    false
                } else if (product.status == null) {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                    false
                } else if (product.status != "publish") {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                    false
                } else if (!purchasable) {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.product_not_unavailable)
                    false
                } else if (product.stock_status != "outofstock") {
                    // Both branches hide the quantity stepper and show the add-to-cart label,
                    // whether or not the product is sold individually.
                    if (viewModel.product.sold_individually) {
                        binding.rlCartCount.visibility = View.GONE
                        binding.btnAddCart.text = getString(R.string.add_to_cart)
                    } else {
                        binding.rlCartCount.visibility = View.GONE
                        binding.btnAddCart.text = getString(R.string.add_to_cart)
                    }
                    true
                } else {
                    binding.rlCartCount.visibility = View.GONE
                    binding.btnAddCart.text = getString(R.string.out_of_stock)
                    false
                }
        }

        if (!cartHidden) binding.acvAddCartBackground.visibility = View.VISIBLE
        val isLoginDisabled: Boolean? =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }
        // let yields null when disable_login_signup_module is absent, and the !! then throws. When
        // the setting is 1, the whole cart button row is hidden whatever isPurchasable is.
        if (isLoginDisabled!!) {
            binding.rlCartButtons.visibility = View.GONE
        } else if (isPurchasable) {
            // Purchasable products get the theme's current brush as the button background.
            val brush = AppTheme.getCurrentBrush()
            binding.acvAddCartBackground.setBrush(brush)
        } else {
            // Grey background for a product that cannot be added to the cart
            val colors = ArrayList<ColorEntry>()
            val colorEntry = ColorEntry()
            colorEntry.hex = "#bdc3c7"
            colorEntry.alpha = 1.0F
            colors.add(colorEntry)
            CartColorModel.Builder.angle = 0.0F
            CartColorModel.Builder.type = 1
            CartColorModel.Builder.colors = colors
            val brush = CartColorModel.Builder.build()
            binding.acvAddCartBackground.setBrush(brush)
        }
        binding.btnAddCart.setOnClickListener(
            AddToCartClickListener3(
                isPurchasable,
                this,
                product
            )
        )
        // Code 2 is passed to both the increase and decrease listeners for this screen.
        // ProductClickListener's kind 2 lowers the quantity, ActionClickListener's raises it up to the stock.
        binding.ivDecrease.setOnClickListener(ProductClickListener(2, this, product))
        binding.ivIncrease.setOnClickListener(
            ActionClickListener(
                2,
                this,
                product
            )
        )
        // QuantityEditorListener handles the keyboard action on the typed quantity.
        binding.etQuantity.setOnEditorActionListener(QuantityEditorListener(this))
    }

    // Opens every link tapped in a page inside the app instead of the page itself
    inner class LinkHandlingWebViewClient : WebViewClient() {
        /**
         * Returns true for every request, so the page itself never navigates. A null url opens
         * nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.let { url ->
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", url.toString())
                fragment.arguments = bundle
                showFragment(fragment)
            }
            return true
        }
    }

    /**
     * Binds a whole product: images, name, prices, discount badge, stock label, rating row,
     * descriptions, additional information, SKU and, last, the cart controls through
     * bindAddToCart. It needs adapter and defaultData to be set, so onViewCreated assigns both
     * before its first call. The productLiveData observer calls it again with fresh data.
     */
    @SuppressLint("SetTextI18n")
    fun bindProduct(p: Value) {

        val b = binding
        adapter.onListUpdated( p.images ?: ArrayList())


        if (!p.images.isNullOrEmpty()) {
            // imageUrl is the first image's medium size. It falls back to that image's src, which
            // may be null, when medium is null or empty. addToCart stores it as the cart image.
            imageUrl = p.images?.get(0)?.medium.let { it ?: "" }
            if (imageUrl.isNullOrEmpty()) {
                imageUrl = p.images?.get(0)?.src
            }
            b.ivEmptyDetails.isVisible = false
        }else{
            b.ivEmptyDetails.isVisible = true
        }


        // The name is decoded from HTML first, so "Tea &amp; Cake" shows as "Tea & Cake".
        // resolveText then sets the text when it reports back. An empty or null name leaves the
        // previous text.
        p.name
            ?.takeIf { it.isNotEmpty() }
            ?.let { title ->
                HtmlUtils.resolveText(
                    Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
                ) { str -> b.tvProductName.text = str }
            }

        // Prices


        val (priceStr, salePriceStr) = Utils.getDisplayPrices(p, defaultData)
        // priceStr is the regular price and salePriceStr the price to charge. Both are formatted
        // with the store settings and the decoded currency symbol.
        val price       = Utils.formatPriceWithSettings(
            priceStr,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol?:"", Html.FROM_HTML_MODE_COMPACT).toString()
        )
        val salePrice   = Utils.formatPriceWithSettings(
            salePriceStr,
            settingsData,
            Html.fromHtml(defaultData.currency_symbol?:"", Html.FROM_HTML_MODE_COMPACT).toString()
        )

        val parsedPrice = Utils.parsePrice(priceStr,settingsData,Html.fromHtml(defaultData.currency_symbol?:"",Html.FROM_HTML_MODE_COMPACT).toString())


        // The struck-through old price appears only for an on-sale product whose regular price
        // text is present and parses to non-zero. tvPrice always shows the second price. For
        // regular "20" and sale "15" on sale, 20 is struck through above 15.
        if (priceStr.isNotEmpty() && p.on_sale && parsedPrice != 0.0) {
            b.tvOldPrice.isVisible = true
            b.tvOldPrice.paintFlags =
                Paint.STRIKE_THRU_TEXT_FLAG
            b.tvOldPrice.text = price
        } else {
            b.tvOldPrice.isVisible = false
        }
        b.tvPrice.text = salePrice

        if (p.on_sale) {
            if (ToastUtils.isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_discount_badge)) {
                b.cvDiscount.visibility = View.VISIBLE

                try {
                    val regular = ToastUtils.parseDouble(p.regular_price)
                    val sale = ToastUtils.parseDouble(p.sale_price)

                    // Regular 80 and sale 60 give 100 - 75 = 25, shown as "25 %". When both are 0
                    // the result is NaN, roundToInt throws, and the catch shows just "%".
                    val discount = 100 - (sale / regular) * 100
                    val perc = discount.roundToInt().toString() + " %"
                    b.tvDiscount.text = perc
                } catch (e: Exception) {
                    e.printStackTrace()
                    b.tvDiscount.text = "%"
                }
                var badgeBg: String? = null
                var badgeText: String? = null

                // When the colour object exists and has colours, the first hex of the background
                // and text objects is used. Otherwise, including an empty or missing colour list,
                // the plain colour strings are used.
                if (defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object != null) {
                    if (!defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors.isNullOrEmpty()) {
                        badgeBg = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour_object?.app_data?.colors?.get(0)?.hex
                        badgeText = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour_object?.app_data?.colors?.get(0)?.hex
                        } else {
                        badgeBg = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                        badgeText = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                    }
                }else {
                    badgeBg = defaultData.theme?.app_settings?.product_settings?.discount_badge_bg_colour
                    badgeText = defaultData.theme?.app_settings?.product_settings?.discount_badge_text_colour
                }

                // pickHexColor gets the red accent for both themes together with the configured
                // background hex, and white together with the configured text hex.
                b.cvDiscount.setCardBackgroundColor(
                    ThemeColors.pickHexColor(
                        ThemeColors.colorRedAccent, ThemeColors.colorRedAccent,
                        badgeBg
                    ).toArgb()
                )
                b.tvDiscount.setTextColor(
                    ThemeColors.pickHexColor(
                        ThemeColors.colorWhite, ThemeColors.colorWhite,
                        badgeText
                    ).toArgb()
                )
            }else{
                b.cvDiscount.visibility = View.GONE
            }
        }else{
            b.cvDiscount.visibility = View.GONE
        }

        // Stock status
        val (stockText, inStock) = Utils.getStockStatus(requireContext(), p, selectedSku)
        // showSaleText draws in-stock labels in the green highlight, and showRegularText draws
        // other labels in the red accent. An empty or null label changes nothing.
        if (!stockText.isNullOrEmpty()) {
            if (inStock) showSaleText(stockText)
            else         showRegularText(stockText)
        }

        // The rating row needs both reviews and review ratings enabled in the store settings. The
        // count reads "(1 review)" for 0 or 1 and "(5 reviews)" for 5. The raw text is set first
        // and then replaced by the resolved one.
        if (hasReviews && isWishlistVisible) {
            b.llReviewsRating.visibility = View.VISIBLE
            b.tvRating.text = p.average_rating?.let {
                ToastUtils.formatDecimal(it, "%.1f")
            }.toString()

            val reviews = if (p.rating_count > 1) {
                "(" + p.rating_count + " " + "reviews"+")"
            }else{
                "(" + p.rating_count + " " + "review"+")"
            }
            b.tvReviewCount.text = reviews

            HtmlUtils.resolveText(reviews) {
                            str -> b.tvReviewCount.text = str
            }
        }else{
            b.llReviewsRating.visibility = View.GONE
        }


        // Without a short description its web view is hidden. Its divider is hidden too, but only
        // when the SKU is also empty.
        if (p.short_description.isNullOrEmpty()){
            b.webShortDescription.visibility = View.GONE
            if (p.sku.isNullOrEmpty()){
                b.viewShortDescription.visibility = View.GONE
            }
        }else{
            p.short_description.let { loadHtmlDescription(b.webShortDescription, it) }
        }
        if (p.description.isNullOrEmpty()){
            b.webLongDescription.visibility = View.GONE
            b.viewLongDescription.visibility = View.GONE
        }else{
            b.webLongDescription.visibility = View.VISIBLE
            b.viewLongDescription.visibility = View.VISIBLE
            loadHtmlDescription(b.webLongDescription, p.description)
        }
        // A value of 1 draws the attributes with renderAttributes, which also adds the ACF fields,
        // but only when the product has attributes. Any other non-null value hides the section. A
        // missing setting leaves the layout's default visibility.
        val showAdditionalInfo = defaultData.theme?.app_settings?.product_settings?.show_additional_information_bool?.toInt()
        if (showAdditionalInfo == 1) {


            if (p.attributes.isNullOrEmpty()){
                b.viewAdditionalInfo.visibility = View.GONE
            }else {

                b.composeAdditionalInfo.setContent {
                    renderAttributes(this@ProductDetailFragment, p)
                }
            }

        } else if (showAdditionalInfo != null) {
            b.viewAdditionalInfo.visibility = View.GONE
        }

        if (p.sku.isNullOrEmpty()){
            b.clSku.visibility = View.GONE
        }else{
            b.clSku.visibility = View.VISIBLE
            b.tvSku.text = p.sku
        }
        bindAddToCart(p)
    }

    /**
     * Sets up the screen in a fixed order: cached configuration, theme colours and icons, ads, the
     * product bind or fetch, title bar, store settings, follow-up requests, and then one LiveData
     * observer per request. The observers are tied to viewLifecycleOwner, so they stop with the
     * view.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // defaultData and settingsData must be loaded before anything below, because the colour,
        // visibility and request code all read them.
        defaultData = ApiData.getDefaultData(requireContext())
        settingsData = ApiData.getSettingsData(requireContext())

        // The colour fields were fixed at construction for the current theme. toArgb converts them
        // for the View APIs.
        binding.clMain.setBackgroundColor(toArgb(backgroundColor))
        binding.tvProductName.setTextColor(toArgb(primaryColor))
        binding.tvProductPrice.setTextColor(toArgb(secondaryTextColor))

        binding.tvRegularPrice.setTextColor(toArgb(secondaryTextColor))

        binding.tvDescriptionTitle.setTextColor(toArgb(primaryColor))


        binding.tvDescription.setTextColor(toArgb(accentTextColor))

        binding.viewTop.setBackgroundColor(toArgb(dividerColor))


        binding.tvStock.setTextColor(toArgb(accentTextColor))

        binding.tvSku.setTextColor(toArgb(accentTextColor))

        binding.viewRewards.setBackgroundColor(toArgb(dividerColor))

        binding.tvCategories.setTextColor(toArgb(secondaryTextColor))


        binding.viewStock.setBackgroundColor(toArgb(dividerColor))

        binding.viewSku.setBackgroundColor(toArgb(dividerColor))

        binding.viewCategories.setBackgroundColor(toArgb(dividerColor))

        binding.viewAttributes.setBackgroundColor(toArgb(dividerColor))

        binding.viewDescription.setBackgroundColor(toArgb(dividerColor))

        binding.viewReviews.setBackgroundColor(toArgb(dividerColor))


        binding.tvAverageRating.setTextColor(toArgb(secondaryTextColor))


        binding.tvReviewsTitle.setTextColor(toArgb(primaryColor))

        binding.ivMoreReviews.setColorFilter(toArgb(accentTextColor))

        binding.tvRelatedProductsTitle.setTextColor(toArgb(secondaryTextColor))


        binding.viewRelatedProducts.setBackgroundColor(toArgb(dividerColor))

        // The add-to-cart text colour comes from the first configured button text colour. A null
        // colour list passes null to getIconColor, as the stepper icons below do.
        val i7 =
            toArgb(ThemeColors.getIconColor(AppConfig.getButtonTextColor().colors?.get(0)))

        val i8 =
            toArgb(ThemeColors.getIconColor(null))

        binding.btnAddCart.setTextColor(i7)
        binding.ivMinus.setColorFilter(i8)
        binding.ivPlus.setColorFilter(i8)
        binding.tvCartCount.setTextColor(i8)
        val w = ThemeColors.addCartIcon()
        binding.ivAddCart.setImageResource(w)
        binding.cvBack.setCardBackgroundColor(toArgb(backgroundColor))
        binding.cvCart.setCardBackgroundColor(toArgb(backgroundColor))
        binding.cvCart.cardElevation = 0f
        binding.cvCart.radius = 100.0f
        binding.clWishlist.setCardBackgroundColor(toArgb(backgroundColor))
        binding.cvShare.setCardBackgroundColor(toArgb(backgroundColor))
        binding.ivBack.setColorFilter(toArgb(primaryColor))
        binding.ivCart.setColorFilter(toArgb(primaryColor))
        binding.ivShare.setColorFilter(toArgb(primaryColor))
        val i9 = ThemeColors.rewardsLogoRes
        binding.ivRewards.setImageResource(i9)
        IconLoader.loadIcon(
            binding.ivBack,
            IconLoader.headerBackIcon,
            android.graphics.Color.WHITE,
            R.drawable.ic_back_product_details
        )
        IconLoader.loadIcon(
            binding.ivCart,
            IconLoader.headerCartIcon,
            android.graphics.Color.WHITE,
            R.drawable.ic_cart_product_details
        )
        // One GradientDrawable instance is set on both the rewards box and the write-review box,
        // so any later change to it shows on both.
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.setStroke(4, toArgb(strokeColor))
        shapeDrawable.setColor(android.graphics.Color.TRANSPARENT)

        shapeDrawable.cornerRadius = 20.0f
        binding.llRewards.background = shapeDrawable
        binding.llWriteReview.background = shapeDrawable

        // The chain yields true only when white_label_feature.status is 0. A missing level gives
        // null, which becomes false and hides the powered-by row.
        if (defaultData.run {
                theme?.run {
                    subscription_add_ons?.run {
                        white_label_feature?.run {
                            status?.run {
                                status == 0
                            }
                        }
                    }
                }
            }
                ?: false
        ) {
            binding.llPoweredBy.visibility = View.VISIBLE
        } else {
            binding.llPoweredBy.visibility = View.GONE
        }

        // MenuItemClickListener with 0 handles the powered-by row. The review links below use 1.
        binding.llPoweredBy.setOnClickListener(MenuItemClickListener(this, 0))

        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // A non-empty implementation_version other than "1" loads ads through AdLoader. A null,
        // empty or "1" value uses the AdMobManager banner path near the end of this method.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "product_details",
                binding.llAdTop,
                binding.llAdBottom
            )
        }

        // One reload fires 2000 ms after the view is created, unless the view is destroyed
        // before then.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(2000)
            onNetworkConnected()
        }


        // This chain is null when any level is missing, and the !! below then throws. When login
        // is disabled, the add button and stepper are hidden.
        val loginDisabled = defaultData.run {
            theme?.run {
                app_settings?.run {
                    general_settings?.run {
                        disable_login_signup_module?.run {
                            disable_login_signup_module == 1
                        }
                    }
                }
            }
        }
        if (loginDisabled!!) {
            binding.btnAddCart.visibility = View.GONE
            binding.rlCartCount.visibility = View.GONE
        } else {
            if (!cartHidden) {
                binding.btnAddCart.visibility = View.VISIBLE
            }
            binding.rlCartCount.visibility = View.GONE
        }
        val list = ArrayList<Image>()
        // Tapping a photo opens the gallery when show_images_in_gallery is 1 or missing; any other
        // value ignores the tap. The tapped position and image list are stored on the
        // activity-scoped ProductImageViewModel before GalleryFragment opens.
        adapter = ProductPhotoAdapter(
            list,
            defaultData
        ) { position, images ->
            if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery != null) {
                if (defaultData.theme?.app_settings?.product_settings?.show_images_in_gallery == 1) {
                    cartViewModel.productImage.value = ProductDetailsImageModel(position, images)
                    showFragment(GalleryFragment())
                }
            } else {
                cartViewModel.productImage.value = ProductDetailsImageModel(position, images)
                showFragment(GalleryFragment())
            }
        }
        binding.vpImages.adapter = adapter
        // The empty configuration leaves tabs without text, so the tab row serves as a page
        // indicator for the photos.
        TabLayoutMediator(binding.tabLayout, binding.vpImages
        ) { _, _ ->
        }.attach()

        binding.cvBack.setOnClickListener {
            onLeftButtonClick(AMSTitleBar.LeftButton.BACK)
        }

        binding.cvCart.setOnClickListener {
            onRightButtonClick(AMSTitleBar.RightButton.CART)
        }
        // Uses the product already selected in ApiData. Any exception in this block, whether from
        // selectedProductDetails or from binding, falls through to the catch, which fetches by the
        // product_id argument instead.
        try {
            val resultPair = ApiData.getInstance().selectedProductDetails
            viewModel.product = resultPair.first
            viewModel.productSource = resultPair.second


            // The floating wishlist button needs Utils.isReady and a detail-page wishlist setting
            // equal to 1.
            binding.clWishlist.visibility =
                if (Utils.isReady &&
                    defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // The stored wishlist holds product ids as strings, so membership is tested with
            // id.toString().
            if (ApiData.getWishList(requireContext())
                    .contains(viewModel.product.id.toString())
            ) {
                inWishlist = true
                setWishlistHeartIcon(true)
            } else {
                inWishlist = false
                setWishlistHeartIcon(false)
            }
            setTitleBarWishlistIcon(inWishlist)

            bindProduct(viewModel.product)

            // Offline, the cached product stays bound behind the no-internet image.
            if (!Utils.isNetworkConnected(requireContext())) {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                binding.ivNoInternet.setImageResource(ThemeColors.noInternetImageRes)
            }
        } catch (e: Exception) {
            // The catch path shows the content only if a product was bound earlier. Online with
            // arguments, it shows the shimmer and fetches by product_id. Offline, it shows the
            // no-internet image.
            val args = arguments
            if (viewModel.isProductInitialized()) {
                binding.nestedScrollView.visibility = View.VISIBLE
                binding.ivEmptyDetails.visibility = View.GONE
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.VISIBLE
            }
            if (Utils.isNetworkConnected(requireContext())) {
                if (args != null) {
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE


                    showShimmerCompose()

                    // A missing product_id argument becomes 0, and that id is still requested.
                    val productId = args.getInt("product_id", 0)
                    fetchProductDetails(productId)
                }
            } else {
                binding.nestedScrollView.visibility = View.GONE
                binding.ivEmptyDetails.visibility = View.GONE
                binding.ivNoInternet.visibility = View.VISIBLE
                val noInternet = ThemeColors.noInternetImageRes
                binding.ivNoInternet.setImageResource(noInternet)
            }
        }


        val args = arguments
        binding.let {
            it.titleBar.apply {
                // A status height of 0 and a hidden title keep the bar out of the way over the
                // photos. onNetworkConnected and onNetworkDisconnected switch it to 100f with the
                // title shown when the photos are not visible.
                val statusHeightValue = 0f
                setStatusHeight(statusHeightValue)
                setTitleVisibility(View.GONE)
                setTitleBarListener(this@ProductDetailFragment)
            }
        }
        if (args != null) {
            try {
                // When the screen is opened as a bottom navigation tab, the left button is the
                // menu if the activity shows one and none otherwise. The host must be a
                // HomeActivity for the cast.
                if (args.containsKey("fromBottom")) {
                    fromBottom = args.getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reads the store settings once. hasReviews can only be switched on here. Each id takes
        // its value only when the value is a String; other value types leave the default.
        settingsData?.let { sdata: SettingsData ->
            for (item in sdata) {
                when {
                    item.id == "woocommerce_enable_reviews" -> {
                        if (item.value is String && item.value == "yes") {
                            hasReviews = true
                        }
                    }
                    item.id == "woocommerce_enable_review_rating" -> {
                        isWishlistVisible = item.value is String && item.value == "yes"
                    }
                    item.id == "woocommerce_stock_format" -> {
                        if (item.value is String) {
                            selectedSku = item.value as String
                        }
                    }
                    item.id == "woocommerce_review_rating_verification_required" -> {
                        if (item.value is String) {
                            // Only "no" shows the write-review button. Any other string hides it,
                            // and a missing setting leaves the layout's visibility.
                            if (item.value == "no") {
                                binding.llWriteReview.visibility = View.VISIBLE
                            } else {
                                binding.llWriteReview.visibility = View.GONE
                            }
                        }
                    }
                    item.id == "woocommerce_cart_redirect_after_add" -> {
                        if (item.value is String) {
                            cartRedirectAfterAdd = item.value == "yes"
                        }
                    }
                }
            }
        }

        ToastUtils.setVisible(binding.llReviews, hasReviews)
        ToastUtils.setVisible(binding.viewReviews, hasReviews)

        if (viewModel.isProductInitialized()) {
            val pdd: Value = viewModel.product
            if (hasReviews) {
                fetchProductReviews(pdd.id)
            }
            // Variable products hide the add button until a variation is chosen and bound.
            if (pdd.type == "variable") {
                binding.btnAddCart.visibility = View.GONE
                binding.acvAddCartBackground.visibility = View.GONE
            }
            // A variation (non-zero parent_id) fetches its parent and remembers its own id for
            // preselection: id 42 with parent 40 fetches 40 and later binds variation 42.
            // Otherwise the default variation id, or 0, is preselected and the product itself is
            // fetched.
            if (viewModel.product.parent_id != null && viewModel.product.parent_id != 0) {
                optionCount = viewModel.product.id
                fetchProductDetails(viewModel.product.parent_id!!)
            } else {
                optionCount = viewModel.product.ams_default_variation_id ?: 0
                fetchProductDetails(viewModel.product.id)
            }
            val productSettings = defaultData.theme?.app_settings?.product_settings
            val showRelatedProducts = productSettings?.show_related_products_bool
            // Related products show only when that setting is enabled. A filter other than empty
            // or "default" loads the paginated category list, featured only for "featured";
            // otherwise the related_ids list is fetched. A missing settings object or flag leaves
            // both views as they are.
            if (productSettings != null && showRelatedProducts != null) {
                if (showRelatedProducts.toInt().isEnabled()) {
                    if (!productSettings.filter_related_products_by_on_detail_page.isNullOrEmpty() &&
                        productSettings.filter_related_products_by_on_detail_page != "default"
                    ) {
                        Logger.debug(ProductDetailFragment::class.java.name, "Related Products: Load Paginated related products---------------")
                        loadRelatedProducts(
                            productSettings.filter_related_products_by_on_detail_page == "featured"
                        )
                    } else {
                        Logger.debug(ProductDetailFragment::class.java.name, "Related Products: Load normal related products---------------")
                        fetchRelatedProducts(viewModel.product.related_ids ?: emptyList())
                    }
                } else {
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE
                }
            }

        }

        binding.swipeRefresh.setOnRefreshListener {
            onNetworkConnected()
        }

        // Reward settings are fetched only when that points-and-rewards plugin path is active.
        if (defaultData.active_plugins.any {
                it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"
            }
        ) {
            fetchPrSettings()
        }

        binding.llWriteReview.setOnClickListener(MenuItemClickListener(this, 1))

        binding.titleBar.let {
            // This runs after the fromBottom block above, so the left button becomes BACK here.
            // onNetworkDisconnected picks it from fromBottom again.
            it.setLeftButton(AMSTitleBar.LeftButton.BACK)
            // The wishlist button is added before the cart button, and only under the same
            // condition as the floating wishlist button.
            it.setRightButton(
                arrayListOf<AMSTitleBar.RightButton>().apply {

                    if (
                        Utils.isReady &&
                        defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1
                    ) {
                        add(AMSTitleBar.RightButton.WISH)
                    }
                    add(AMSTitleBar.RightButton.CART)
                }
            )
        }


        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(
            ProductScrollListener(this)
        )

        // The value published on the shared quantity LiveData is used as a product id for a new
        // review request.
        cartViewModel.quantity.observe(
            viewLifecycleOwner
        ) {
            fetchProductReviews(it)
        }

        // Handles the product details response. On success it replaces viewModel.product, rebinds
        // and, for variable products, requests the variations. On any other result it hides the
        // shimmer and shows either the earlier content or the empty image.
        viewModel.productLiveData.observe(
            viewLifecycleOwner
        ) {
            when (it) {
                is Result.Success -> {
                    binding.shimmerComposeView.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    val pd = it.value as Value
                    binding.ivEmptyDetails.visibility = View.GONE
                    binding.nestedScrollView.visibility = View.VISIBLE
                    viewModel.product = pd
                    bindProduct(pd)

                    // RatingTextLambda receives the processed customer-reviews heading together
                    // with the product.
                    getString(R.string.customer_reviews)
                        .applyHtml(RatingTextLambda(this, pd))
                    // The more-reviews arrow shows only when the product has at least one rating.
                    ToastUtils.setVisible(binding.ivMoreReviews, pd.rating_count > 0)

                    if (pd.type == "variable") {
                        isBusy = true
                        binding.btnAddCart.visibility = View.GONE
                        binding.acvAddCartBackground.visibility = View.GONE
                        if (Utils.isNetworkConnected(requireContext())) {
                            val apiUrl = defaultData.api_version_info?.api_ams_wc_get_products?.apiUrl
                            // One request for up to 100 variations in a single page. The result
                            // reaches the variationsLiveData observer.
                            viewModel.loadProductVariations(
                                "${apiUrl!!}/${viewModel.product.id}/variations?per_page=100"
                            )
                        }



                    } else {
                        binding.shimmerComposeView.visibility = View.GONE

                        val disableLogin = defaultData.theme?.app_settings?.general_settings
                            ?.disable_login_signup_module.isEnabled()
                        // Non-variable products show the cart controls, unless login is disabled
                        // or the purchase button has set cartHidden.
                        if (disableLogin!!) {
                            binding.btnAddCart.visibility = View.GONE
                            binding.acvAddCartBackground.visibility = View.GONE
                        } else if (!cartHidden) {
                            binding.btnAddCart.visibility = View.VISIBLE
                            binding.acvAddCartBackground.visibility = View.VISIBLE
                        }

                    }

                }

                else -> {
                    binding.shimmerComposeView.visibility = View.GONE
                    if (viewModel.isProductInitialized()) {
                        binding.nestedScrollView.visibility = View.VISIBLE
                        binding.ivEmptyDetails.visibility = View.GONE
                    } else {
                        binding.nestedScrollView.visibility = View.GONE
                        binding.ivEmptyDetails.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Handles the variations response. Each variation becomes a map for matching,
        // VariationsLoader runs, the discount is computed, and the variation whose id equals
        // optionCount is bound. Any non-success result hides the add button.
        viewModel.variationsLiveData.observe(
            viewLifecycleOwner
        ) { variations ->
            when (variations) {
                is Result.Success -> {

                    this.variationsList = variations.value as VariationsData
                    // Each variation as the attribute chips match it: attribute name -> option, and its "ID".
                    viewModel.selectedOptions.clear()
                    // For example, variation 11 with Color=Red and Size=M becomes {Color=Red,
                    // Size=M, ID=11}. matchVariationsRecursive and drawAttributes filter these
                    // maps.
                    for (v in variationsList) {
                        val options = HashMap<String, Any>()
                        v.attributes?.forEach { options[it.name.toString()] = it.option }
                        options["ID"] = v.id
                        viewModel.selectedOptions.add(options)
                    }
                    VariationsLoader(this)()



                    viewModel.getProductDiscount(
                        viewModel.product,
                        variationsList,
                        VariationDiscountCallback(this)
                    )

                    // An optionCount of 0, or an id not among the variations, binds nothing and
                    // leaves the parent product on screen.
                    variations.value.filter { it.id == optionCount }.let {
                        if (it.isNotEmpty()) {
                            bindProductData(
                                it.first()
                            )
                        }
                    }

                }

                else -> {
                    binding.btnAddCart.visibility = View.GONE
                }
            }
        }

        // Handles the related-products-by-id response. products is refilled, and each Value
        // becomes a ProductListItem carrying the card settings, prices, stock, cart quantity and
        // wishlist state. The items go to a one-row horizontal list.
        viewModel.relatedProductsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    binding.productsView.visibility = View.VISIBLE
                    binding.rvRelatedProducts.visibility = View.GONE
                    val items = ArrayList<ProductListItem>()
                    val productItems = ArrayList<ProductListItem>()
                    val data = it.value as ArrayList<Value>
                    // The list is cleared before addAll, so it holds only the latest load.
                    this.products.clear()
                    this.products.addAll(data)
                    for (i in data.indices) {

                        productItems.add(ProductListItem().also { pd: ProductListItem ->
                            pd.name = data[i].name
                            if (!data[i].images.isNullOrEmpty()) {
                                pd.image = data[i].images!![0].medium
                            }
                            // A null stock_quantity gives -1, and an outofstock status forces 0
                            // whatever the stored quantity is.
                            pd.stockQuantity = data[i].stock_quantity ?: -1
                            if (data[i].stock_status == "outofstock") {
                                pd.stockQuantity = 0
                            }
                            pd.featured = data[i].featured
                            pd.type = data[i].type
                            pd.variations = data[i].variations
                            pd.ratingCount = data[i].rating_count
                            // Because of the !!, a product without average_rating throws while the
                            // list is built.
                            pd.averageRating = data[i].average_rating!!
                            pd.onSale = data[i].on_sale
                            pd.id = data[i].id.toString()
                            // Each settings chain below yields false when any level is null.
                            pd.webViewEnabled =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                enable_web_view_interface_bool?.run {
                                                    enable_web_view_interface_bool == 1
                                                }
                                            }
                                        }
                                    }
                                }

                                    ?: false
                            pd.showWishlist =
                                if (Utils.isReady) {
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    enable_wishlist_on_listing_page?.run {
                                                        enable_wishlist_on_listing_page == 1
                                                    }
                                                }
                                            }
                                        }
                                    } ?: false
                                } else {
                                    false
                                }

                            val img = data[i].images
                            if (img != null) {
                                for (image in img) {
                                    pd.images.add(image.medium)
                                }
                            }

                            if (data[i].on_sale) {
                                val showDiscountBadge =
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    enable_discount_badge
                                                }
                                            }
                                        }
                                    }

                                // A missing enable_discount_badge throws at the !!. Only a value
                                // of 1 shows the badge.
                                if (showDiscountBadge!! == 1) {
                                    pd.showDiscountBadge = true
                                    pd.discountPercentage =
                                        (data[i].ams_product_discount_percentage.toInt()
                                            .toString())

                                    val discountBadgeBackgroundColor =
                                        defaultData.run {
                                            theme?.run {
                                                app_settings?.run {
                                                    product_settings?.run {
                                                        discount_badge_bg_colour_object
                                                    }
                                                }
                                            }
                                        }

                                    // A null colour object uses the plain colour strings. A
                                    // present object uses its first hex colours when its list is
                                    // non-empty, and the plain strings when the list is empty. A
                                    // missing colour list makes isColor null, and the !! then
                                    // throws.
                                    if (discountBadgeBackgroundColor == null) {
                                        pd.discountBadgeBgColor =
                                            defaultData.run {
                                                theme?.run {
                                                    app_settings?.run {
                                                        product_settings?.run {
                                                            discount_badge_bg_colour
                                                        }
                                                    }
                                                }
                                            }!!
                                        pd.discountBadgeTextColor =
                                            defaultData.run {
                                                theme?.run {
                                                    app_settings?.run {
                                                        product_settings?.run {
                                                            discount_badge_text_colour
                                                        }
                                                    }
                                                }
                                            }!!
                                    } else {
                                        val isColor =
                                            defaultData.run {
                                                theme?.run {
                                                    app_settings?.run {
                                                        product_settings?.run {
                                                            discount_badge_bg_colour_object?.run {
                                                                app_data?.run {
                                                                    colors?.isNotEmpty()
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }


                                        if (isColor!!) {
                                            pd.discountBadgeBgColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_bg_colour_object?.run {
                                                                    app_data?.run {
                                                                        colors?.get(
                                                                            0
                                                                        )?.run {
                                                                            hex
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }!!
                                            pd.discountBadgeTextColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_text_colour_object?.run {
                                                                    app_data?.run {
                                                                        colors?.get(
                                                                            0
                                                                        )?.run {
                                                                            hex
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }!!
                                        } else {
                                            pd.discountBadgeBgColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_bg_colour
                                                            }
                                                        }
                                                    }
                                                }!!
                                            pd.discountBadgeTextColor =
                                                defaultData.run {
                                                    theme?.run {
                                                        app_settings?.run {
                                                            product_settings?.run {
                                                                discount_badge_text_colour
                                                            }
                                                        }
                                                    }
                                                }!!
                                        }
                                    }
                                }
                            }
                            // The !! makes show_out_of_stock_bool required; the same holds for the
                            // discount percentage flag below.
                            pd.showOutOfStock =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_out_of_stock_bool
                                            }
                                        }
                                    }
                                }!!

                            var regularPrice =
                                Utils.getDisplayPrices(
                                    data[i],
                                    defaultData
                                ).first
                            // Every occurrence of the currency symbol is stripped from the raw
                            // prices. The symbol is first decoded from HTML, so an entity such as
                            // "&#36;" matches "$". For example, "$20.00" becomes "20.00". A null
                            // symbol becomes "" and removes nothing.
                            regularPrice = regularPrice.replace(
                                Html.fromHtml(
                                    defaultData.currency_symbol
                                        ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString(), ""
                            )


                            pd.regularPrice = regularPrice

                            var salePrice =
                                Utils.getDisplayPrices(
                                    data[i],
                                    defaultData
                                ).second
                            salePrice = salePrice.replace(
                                Html.fromHtml(
                                    defaultData.currency_symbol
                                        ?: "", Html.FROM_HTML_MODE_COMPACT
                                ).toString(), ""
                            )


                            pd.salePrice = salePrice

                            // Unlike the stripped raw prices above, these are fully formatted with
                            // the store settings. An empty result is stored as "0.0".
                            val prices =
                                Utils.getDisplayPrices(
                                    data[i],
                                    defaultData
                                )
                            val settings = ApiData.getSettingsData(requireContext())
                            val regularPrice1 =
                                Utils.formatPriceWithSettings(
                                    prices.first,
                                    settings,
                                    Html.fromHtml(
                                        defaultData.currency_symbol ?: "",
                                        Html.FROM_HTML_MODE_COMPACT
                                    ).toString()
                                )

                            val salePrice1 = Utils.formatPriceWithSettings(
                                prices.second,
                                settings,
                                Html.fromHtml(
                                    defaultData.currency_symbol ?: "",
                                    Html.FROM_HTML_MODE_COMPACT
                                ).toString()
                            )


                            if (regularPrice1.isEmpty()) {
                                pd.formattedRegularPrice = "0.0"
                            } else {
                                pd.formattedRegularPrice = regularPrice1
                            }

                            if (salePrice1.isEmpty()) {
                                pd.formattedSalePrice = "0.0"
                            } else {
                                pd.formattedSalePrice = salePrice1
                            }

                            val stock =
                                Utils.getStockStatus(
                                    requireContext(),
                                    data[i],
                                    selectedSku
                                )
                            // getStockStatus returns the label and the in-stock flag. A null label
                            // throws at the !!.
                            pd.stockStatus = stock.first!!
                            pd.inStock = stock.second
                            pd.showDiscountPercentage =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_discount_percentage_bool
                                            }
                                        }
                                    }
                                }!!


                            // Card ratings follow the review-rating setting held in
                            // isWishlistVisible.
                            pd.showRating = isWishlistVisible

                            pd.showAddToCart =
                                defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_add_to_cart_on_listing_page
                                            }
                                        }
                                    }
                                } == 1
                            // Both flags are true only for a setting of 1.
                            pd.centerCropImages =
                                (defaultData.run {
                                    theme?.run {
                                        app_settings?.run {
                                            product_settings?.run {
                                                show_center_crop_images_on_listing_page
                                            }
                                        }
                                    }
                                } == 1)
                            // String templates turn a missing shape or ratio into the text "null".
                            pd.imageShape =
                                "${
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    image_shape_on_listing_page
                                                }
                                            }
                                        }
                                    }
                                }"
                            pd.imageRatio =
                                "${
                                    defaultData.run {
                                        theme?.run {
                                            app_settings?.run {
                                                product_settings?.run {
                                                    image_ratio_on_listing_page
                                                }
                                            }
                                        }
                                    }
                                }"

                            val list =
                                ApiData.getCartProducts(
                                    requireContext()
                                )
                            // Cart entries are matched on id only. Variations are stored under
                            // their parent id, so a variable product's card shows the quantity of
                            // the first of its variations in the cart. quantity.toInt throws on
                            // non-numeric text.
                            val index = list.indexOfFirst { cartItem ->
                                cartItem.id == data[i].id
                            }
                            pd.cartQuantity = if (index >= 0) {
                                list[index].quantity.toInt()
                            } else {
                                0
                            }

                            val wishList = ApiData.getWishList(requireContext())
                            // Mode 0 is Context.MODE_PRIVATE, the same preferences file used
                            // elsewhere. Logged-out users never see a card as wishlisted.
                            pd.inWishlist =
                                if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                                        .getBoolean("isLoggedIn", false)
                                ) {
                                    wishList.contains(data[i].id.toString())
                                } else {
                                    false
                                }
                        }

                        )
                    }
                    items.addAll(productItems)

                    val productListAdapter = ProductListAdapter2(
                        requireContext(),
                        this,
                        productItems,
                        RelatedProductClickListener(this)
                    )
                    Logger.log(
                        "Base Library",
                        "Inside line 479 of related products - " + productItems.size
                    )
                    try {
                        // A GridLayoutManager with span count 1 and horizontal orientation lays
                        // the cards out in a single scrolling row.
                        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(
                            requireContext(),
                            1,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                        layoutManager.isAutoMeasureEnabled = true
                        binding.rvRelatedProducts.layoutManager = layoutManager
                        binding.rvRelatedProducts.adapter = productListAdapter
                        Logger.log(
                            "Base Library",
                            "Inside line 486 of related products -- " + layoutManager.itemCount
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The final state hides the paginated view and shows the horizontal list,
                    // reversing the visibility set at the start of this branch.
                    binding.productsView.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.VISIBLE

                }

                else -> {
                    // On failure, the related section's divider and list are hidden.
                    binding.viewRelatedProducts.visibility = View.GONE
                    binding.rvRelatedProducts.visibility = View.GONE

                }
            }
        }

        // Shows the product's average rating to one decimal and the review list. Any failure hides
        // the whole review section and its divider.
        viewModel.reviewsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    val reviewsData = it.value as ReviewData

                    binding.tvAverageRating.text =
                        ToastUtils.formatDecimal(viewModel.product.average_rating.toString(), "%.1f").toString()
                    // The rating bar uses the product's average_rating, not the loaded reviews.
                    binding.ratingBar.rating =
                        ToastUtils.toRating(viewModel.product.average_rating)

                    binding.ivMoreReviews.setOnClickListener(
                        MenuItemClickListener(this, 1)
                    )

                    binding.let { bn: ProductDetailBinding ->
                        val recyclerView: RecyclerView = bn.rvReviews
                        recyclerView.layoutManager = LinearLayoutManager(
                            requireContext(),
                            RecyclerView.VERTICAL,
                            false
                        )
                        // ItemAdapter inflates layout_item_review for each review, and
                        // ReviewItemBinder fills each row.
                        recyclerView.adapter =
                            ItemAdapter(
                                R.layout.layout_item_review,
                                reviewsData,
                                false,
                                ReviewItemBinder(this)
                            )
                    }

                }

                else -> {
                    binding.viewReviews.visibility = View.GONE
                    binding.llReviews.visibility = View.GONE
                }
            }
        }

        // Computes and shows the reward points for the current product. The points come from
        // getRewardPoints with the earn ratio and rounding settings, unless the product meta has
        // _wc_points_earned, which takes precedence. An empty single-product message hides the
        // rewards box.
        viewModel.rewardsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    val rewardsData = it.value as RewardsData
                    if (viewModel.isProductInitialized()) {
                        val salePrice = viewModel.product.sale_price
                        val regularPrice = viewModel.product.regular_price
                        val price = viewModel.product.price

                        // Chooses the price used for points. On sale: the sale price, else the
                        // regular price, else price, else 0.0. Not on sale: price, unless it is
                        // empty or "0.0". For example, on sale with sale "15.5" gives 15.5, and
                        // any text that does not parse gives 0.0.
                        val itemPrice = if (viewModel.product.on_sale) {
                            if (salePrice.isNullOrEmpty()) {
                                if (regularPrice.isNullOrEmpty()) {
                                    if (price.isNullOrEmpty()) {
                                        print("Logic is wrong")
                                        0.0
                                    } else {
                                        try {
                                            price.toDouble()
                                        } catch (t: Exception) {
                                            t.printStackTrace()
                                            0.0
                                        }
                                    }
                                } else {
                                    try {
                                        regularPrice.toDouble()
                                    } catch (k: Exception) {
                                        k.printStackTrace()
                                        0.0
                                    }
                                }
                            } else {
                                if (salePrice == "0.0") {


                                    0.0

                                } else {
                                    try {
                                        salePrice.toDouble()
                                    } catch (k: Exception) {
                                        k.printStackTrace()
                                        0.0
                                    }
                                }
                            }
                        } else {
                            if (price.isNullOrEmpty() || price == "0.0") {
                                0.0
                            } else {
                                try {
                                    price.toDouble()
                                } catch (k: Exception) {
                                    k.printStackTrace()
                                    0.0
                                }
                            }
                        }

                        var point =
                            viewModel.getRewardPoints(
                                rewardsData.wc_points_rewards_earn_points_ratio,
                                rewardsData.wc_points_rewards_earn_points_rounding,
                                itemPrice
                            )

                        if (!viewModel.product.meta_data.isNullOrEmpty()) {
                            val metaRewards =
                                viewModel.product.meta_data?.filter { data -> data.key == "_wc_points_earned" }
                            if (!metaRewards.isNullOrEmpty()) {
                                val metaPoints =
                                    metaRewards.first().value

                                // Meta points replace the computed value when they are an Int or a
                                // numeric String. A String such as "12.5" throws
                                // NumberFormatException, and other types keep the computed points.
                                when (metaPoints) {
                                    is Int -> {
                                        point = metaPoints
                                    }

                                    is String -> {
                                        point = metaPoints.toInt()
                                    }

                                    else -> {
                                    }

                                }
                            }
                        }

                        if (rewardsData.wc_points_rewards_single_product_message.isEmpty()) {
                            binding.llRewards.visibility = View.GONE
                            binding.viewRewards.visibility = View.GONE
                        } else {
                            binding.llRewards.visibility = View.VISIBLE
                            binding.viewRewards.visibility = View.VISIBLE
                            // {points} becomes an opening brace followed by the number, and
                            // {points_label} becomes " Points" followed by a closing brace, both
                            // wrapped in bold font markup using rewardsColor. toString() keeps
                            // only the text, so for 30 points what goes on holds "{30" and
                            // "Points}" as plain text.
                            val text = Html.fromHtml(
                                rewardsData.wc_points_rewards_single_product_message
                                    .replace(
                                        "{points}",
                                        "<b><font color = \"" + rewardsColor + "\">{" + (point) + "</font></b>"
                                    )
                                    .replace(
                                        "{points_label}",
                                        "<b><font color = \"" + rewardsColor + "\"> Points} </font></b>"
                                    ), Html.FROM_HTML_MODE_COMPACT
                            ).toString()


                            // The text is handed to TranslationSpanLambda, and the point count is
                            // kept in rewardPoints.
                            text.applyHtml(TranslationSpanLambda(this))
                            rewardPoints = point
                        }
                    }
                }

                else -> {
                    binding.llRewards.visibility = View.GONE
                    binding.viewRewards.visibility = View.GONE
                }
            }
        }

        // Handles the wishlist removal response. On success, the returned list replaces the stored
        // wishlist, and if the product id is gone both hearts switch to empty. The profile is
        // requested again and a change is announced, tagged with this screen's name.
        viewModel.sizeOptionsLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Result.Success -> {

                    ApiData.saveWishList(requireContext(), it.value as ArrayList<String>)
                    // Variations are looked up by their parent id, the same rule
                    // onRightButtonClick used for the request, so a variation 42 with parent 40
                    // checks "40".
                    val id =
                        when (viewModel.product.type) {
                            "simple" -> viewModel.product.id.toString()

                            else -> {
                                when {
                                    viewModel.product.parent_id != null -> {
                                        if (viewModel.product.parent_id == 0) {
                                            viewModel.product.id.toString()
                                        } else {
                                            viewModel.product.parent_id.toString()
                                        }
                                    }
                                    else -> viewModel.product.id.toString()
                                }
                            }
                        }

                    if (!(it.value as ArrayList<*>).contains(id)) {
                        this@ProductDetailFragment.inWishlist = false
                        setWishlistHeartIcon(false)
                        setTitleBarWishlistIcon(false)
                    }

                    this@ProductDetailFragment.requestProfileUpdate()

                    // The "ProductDetailsFragment" tag lets the messageResult observer in this
                    // fragment skip the announcement it sent itself.
                    cartViewModel2.showError("ProductDetailsFragment")
                }

                is Result.Failure -> {
                    // A 409 status only refreshes the profile. Other failures show the error toast
                    // while the fragment is attached.
                    if (it.errorBody?.data?.status == 409) {
                        this@ProductDetailFragment.requestProfileUpdate()
                    } else {
                        val message = getString(R.string.wishlist_remove_error)
                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                message, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                else -> {

                    Logger.log("productDetails------187---------", "Error")
                }
            }
        }
        // Handles the wishlist add response the same way. On success the stored wishlist is
        // replaced and the hearts fill if the id is in it, and failures are handled as for
        // removal.
        viewModel.colorOptionsLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            when (it) {
                is Result.Success -> {

                    ApiData.saveWishList(requireContext(), it.value as ArrayList<String>)
                    val id =
                        when (viewModel.product.type) {
                            "simple" -> viewModel.product.id.toString()

                            else -> {
                                when {
                                    viewModel.product.parent_id != null -> {
                                        if (viewModel.product.parent_id == 0) {
                                            viewModel.product.id.toString()
                                        } else {
                                            viewModel.product.parent_id.toString()
                                        }
                                    }
                                    else -> viewModel.product.id.toString()
                                }
                            }
                        }

                    if ((it.value as ArrayList<*>).contains(id)) {
                        this@ProductDetailFragment.inWishlist = true
                        setWishlistHeartIcon(true)
                        setTitleBarWishlistIcon(true)
                    }

                    this@ProductDetailFragment.requestProfileUpdate()

                    cartViewModel2.showError("ProductDetailsFragment")
                }

                is Result.Failure -> {
                    if (it.errorBody?.data?.status == 409) {
                        this@ProductDetailFragment.requestProfileUpdate()
                    } else {
                        val message = getString(R.string.wishlist_add_error)
                        if (isAdded) {
                            Toast.makeText(
                                requireContext(),
                                message, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                else -> {
                    print("Error ProductDetails 797")
                }
            }
        }

        // The floating heart uses the title bar's wishlist handling.
        binding.clWishlist.setOnClickListener { onRightButtonClick(AMSTitleBar.RightButton.WISH) }

        // Saves the whole profile as JSON and, when present, its ams_wishlist as the stored
        // wishlist.
        viewModel.userProfileLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    ApiData.saveUserProfileData(
                        requireContext(),
                        Gson().toJson(it.value)
                    )
                    val amsWishlist = it.value.ams_wishlist
                    if (amsWishlist != null) {
                        ApiData.saveWishList(requireContext(), amsWishlist)
                    }
                }

                else -> {

                    Logger.log("------------>", "UserProfileError")
                }
            }
        }


        // When another screen reports a cart update, the related products reload so their cart
        // quantities are current. The paginated list reloads through its reload listener, and the
        // id list by fetching again.
        cartViewModel2.cartUpdated.observe(viewLifecycleOwner) { it: Boolean ->
            if (it) {
                cartViewModel2.showError("ProductDetailsFragment")

                val productSettings = defaultData.theme?.app_settings?.product_settings
                if (productSettings?.show_related_products_bool?.toInt() == 1) {
                    if (!productSettings.filter_related_products_by_on_detail_page.isNullOrEmpty() &&
                        productSettings.filter_related_products_by_on_detail_page != "default"
                    ) {
                        binding.productsView.reloadListener?.reload()
                    } else {
                        fetchRelatedProducts(viewModel.product.related_ids ?: emptyList())
                    }
                }
            }
        }

        // When the shared loading flag turns true, both hearts are reset from the stored wishlist.
        cartViewModel2.loading.observe(viewLifecycleOwner) { it: Boolean ->
            if (it) {
                cartViewModel2.showError("ProductDetailsFragment")
                if (ApiData.getWishList(requireContext())
                        .contains(viewModel.product.id.toString())
                ) {
                    inWishlist = true
                    setWishlistHeartIcon(true)
                } else {
                    inWishlist = false
                    setWishlistHeartIcon(false)
                }
                setTitleBarWishlistIcon(inWishlist)
            }
        }

        // The badge starts from the summed stored quantities and then follows the shared cart
        // quantity LiveData.
        updateCartCount(cartItemCount)
        cartViewModel2.getCartQuantity().observe(
            viewLifecycleOwner
        ) { updateCartCount(it) }
        val implementationVersion1 = defaultData.theme?.app_monetization?.implementation_version
        // This is the opposite case of the AdLoader check above. A null, empty or "1" version
        // shows the first configured product-detail banner through AdMobManager, when the page
        // toggle is 1 and the ad list is not empty.
        if (!(!implementationVersion1.isNullOrEmpty() && implementationVersion1 != "1")) {
            defaultData.run {
                theme?.run {
                    app_monetization?.run {
                        android?.run {
                            product_detail_page_toggle?.let { toggle ->
                                if (toggle.toInt() == 1) {
                                    product_detail_page_ads?.let { ads ->
                                        if (ads.isNotEmpty()) {
                                            ads.first().run {
                                                AdMobManager.getInstance().showAdBanner(
                                                    this,
                                                    binding.llAdTop,
                                                    binding.llAdBottom,
                                                    requireActivity()
                                                ) {

                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        cartViewModel2.messageResult
            .observe(
                viewLifecycleOwner
            ) {
                // Changes announced by other screens refresh the hearts. This fragment's own
                // announcements, and a multiSite value equal to the same tag, are ignored.
                if (it.first && it.second != "ProductDetailsFragment" &&
                    Utils.multiSite != "ProductDetailsFragment"
                ) {
                    if (ApiData.getWishList(requireContext())
                            .contains(viewModel.product.id.toString())
                    ) {
                        this@ProductDetailFragment.inWishlist = true
                        setWishlistHeartIcon(true)
                        binding.ivWishlist.clearColorFilter()
                    } else {
                        this@ProductDetailFragment.inWishlist = false
                        setWishlistHeartIcon(false)
                        binding.ivWishlist.setColorFilter(toArgb(primaryColor))
                    }
                    setTitleBarWishlistIcon(this@ProductDetailFragment.inWishlist)
                }
            }
        // With an Android IAP status of 1 and a ready billing client, the product id is queried as
        // an in-app SKU. When the client is not ready, no query is made here.
        if (defaultData.run {
                theme?.run {
                    subscription_add_ons?.run {
                        iap?.run {
                            data?.run {
                                android?.run {
                                    status?.run {
                                        status == 1
                                    }
                                }
                            }
                        }
                    }
                }
            }

                ?: false
        ) {
            val billingClient =
                (requireActivity().application as BaseApplication).getBillingClient()
            if (billingClient.isReady()) {
                queryInAppPurchases(viewModel.product.id.toString(), billingClient)
            }
        }
        // When another screen changes this product's cart quantity, the stepper text and
        // cartQuantity follow it. A count of zero or less restores the add button and hides the
        // stepper.
        cartViewModel2.changedProductId.observe(viewLifecycleOwner) {
            val productId = viewModel.product.id
            if (it != null && productId == it) {
                val count = ApiData.getQuantityOfProductAddedInCart(
                    viewModel.product.id, requireContext()
                )

                if (count <= 0) {
                    binding.tvCartCount.text = "0"
                    cartQuantity = 0
                    binding.btnAddCart.visibility = View.VISIBLE
                    binding.rlCartCount.visibility = View.GONE
                } else {
                    binding.tvCartCount.text = count.toString()
                    cartQuantity = count
                }
            }
        }

    }

    /**
     * CART opens the cart screen and WISH toggles the wishlist. Other buttons are ignored here.
     */
    override fun onRightButtonClick(buttonFunction: AMSTitleBar.RightButton) {
        when (buttonFunction) {
            AMSTitleBar.RightButton.CART -> {
                val cartFragment = CartFragment()
                showFragment(cartFragment)
            }

            AMSTitleBar.RightButton.WISH -> {
                if (Utils.isNetworkConnected(requireContext())) {
                    val product = viewModel.product
                    // Variations are wishlisted by their parent product's id
                    val productId = if (product.type != "simple") {
                        if (product.parent_id != null) {
                            if (product.parent_id == 0) {
                                product.id.toString()
                            } else {
                                product.parent_id.toString()
                            }
                        } else {
                            product.id.toString()
                        }
                    } else {
                        product.id.toString()
                    }

                    // The heart changes before the request returns. The add and remove result
                    // observers then set it from the server's list, and the callback updates
                    // inWishlist.
                    if (inWishlist) {
                        setWishlistHeartIcon(false)
                        removeFromWishList(productId) {
                            inWishlist = false
                        }
                    } else {
                        setWishlistHeartIcon(true)
                        addToWishList(productId) {
                            inWishlist = true
                        }

                    }
                } else {
                    val networkOffline = getString(R.string.network_offline)
                    HtmlUtils.resolveText(networkOffline) { message ->
                        Toast.makeText(
                            requireContext(),
                            message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }

            else -> {}
        }
    }



    override fun onItemClick(itemId: ListSettings) {
        // Find the product matching the selected item
        val products = products.filter { product ->
            product.id.toString() == itemId.siteName
        }
        // Exactly one match is required, and siteName must parse as an Int, because toInt and the
        // !! throw otherwise.
        if (products.isNotEmpty() && products.size == 1) {
            // Open the selected product
            openProduct(products[0], itemId.siteName?.toInt()!!)
        }
    }

    /**
     * Adds a product id to the server wishlist. Online and logged in, it shows progress, posts
     * with a Bearer token (the token text is empty when there is no access token) and forwards the
     * result to callback. Logged out, it clears flagB and opens the login screen. Offline, it
     * shows a toast.
     */
    override fun addToWishList(id: String, callback: (Boolean) -> Unit) {
        if (Utils.isNetworkConnected(requireContext())) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val currentUser =
                ApiData.getLoginData(requireContext())
            val jwtToken = currentUser?.access_token ?: ""

            // Check if user is logged in
            val loggedIn =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0)
                    .getBoolean("isLoggedIn", false)
            if (loggedIn) {
                binding.progressBar.visibility = View.VISIBLE
                viewModel.addToWishlist(
                    AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl!!,
                    AddWishList(id),
                    "Bearer $jwtToken"
                ) {
                    callback.invoke(it)
                }
            } else {
                cartViewModel3.clearFlagB()
                val loginFragment = LoginFragment()
                showFragment(loginFragment)
            }
        } else {
            val networkOffline = getString(R.string.network_offline)
            HtmlUtils.resolveText(networkOffline) { message ->
                Toast.makeText(
                    requireContext(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /** Both the title bar and the product list report an opened search; neither needs more here. */
    override fun onSearchOpened() {}

    override fun onRefresh() {

    }

    /**
     * Refetches the product and restores the overlay controls. fromBottom screens use the
     * product_id argument. Others use the product selected in ApiData and fall back to the
     * argument when that throws.
     */
    override fun onNetworkConnected() {

        binding.ivNoInternet.visibility = View.GONE
        binding.nestedScrollView.visibility = View.VISIBLE

        if (fromBottom) {
            arguments?.let {
                val productId = it.getInt("product_id", 0)
                fetchProductDetails(productId)
            }
        } else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            try {
                fetchProductDetails(ApiData.instance!!.selectedProductDetails.first.id)
            } catch (e: Exception) {
                arguments?.let { fetchProductDetails(it.getInt("product_id", 0)) }
            }
        }


        val scrollBounds = Rect()
        (binding).also {
            // getLocalVisibleRect is true when part of the photo pager is on screen. Then the
            // floating cart and wishlist buttons show and the title bar shrinks; otherwise the
            // floating buttons hide and the full title bar appears.
            if (it.vpImages.getLocalVisibleRect(scrollBounds)) {
                binding.titleBar.setStatusHeight(0f)
                binding.titleBar.setTitleVisibility(View.GONE)
                binding.clCart.visibility = View.VISIBLE
                ToastUtils.setVisible(binding.clWishlist, Utils.isReady && isEnabled(defaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page))
            } else {
                binding.clCart.visibility = View.GONE
                binding.clBack.visibility = View.GONE
                binding.clWishlist.visibility = View.GONE
                binding.titleBar.setStatusHeight(100f)
                binding.titleBar.setTitleVisibility(View.VISIBLE)
            }
        }
    }

    override fun onStateChanged(state: Boolean) {}

    /**
     * Shows the no-internet image with the full title bar. The left button is chosen as in
     * onViewCreated: menu or none for fromBottom screens, back otherwise.
     */
    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.ivNoInternet.setImageResource(ThemeColors.noInternetImageRes)
        binding.nestedScrollView.visibility = View.GONE
        binding.clCart.visibility = View.GONE
        binding.clBack.visibility = View.GONE
        binding.clWishlist.visibility = View.GONE
        binding.titleBar.setStatusHeight(100f)
        binding.titleBar.setTitleVisibility(View.VISIBLE)
        if (fromBottom) {
            if ((requireActivity() as HomeActivity).shouldShowMenu())
                binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
            else binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        } else {
            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        }
    }

    /**
     * Only a purchase in the PURCHASED state is sent for verification, with the package name,
     * purchase token and product id. IapPurchaseObserver watches cartLiveData for the reply. Other
     * purchase states do nothing here.
     */
    override fun onPurchased(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val iapModel = IAPModel(
                requireContext().packageName,
                purchase.purchaseToken,
                viewModel.product.id.toString(),
            )
            if (viewModel.product.id.toString().isNotEmpty())
                viewModel.verifyIapPurchase(
                    defaultData.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!,
                    iapModel
                )
            viewModel.cartLiveData.observe(viewLifecycleOwner, IapPurchaseObserver(this))
        }
    }

    // Opens every link clicked in the web view inside the in-app web view screen.
    inner class ExternalLinkClient : WebViewClient() {
        /**
         * Blocks every navigation in the WebView and opens each non-null address in the app
         * instead.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request != null) {
                val url: Uri? = request.url
                if (url != null) {
                    val webViewFragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", url.toString())
                    webViewFragment.arguments = bundle
                    showFragment(webViewFragment)
                }
            }
            return true
        }
    }

    /**
     * Draws one attribute's options as selectable chips. An option is enabled only if some
     * variation still has it once the other selected attributes are applied. Clicking an enabled
     * chip selects it, and every click runs AttributeSelectionToggle with the chip colour, option,
     * state and availability.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    @NonSkippableComposable
    fun drawAttributes(variation: Attribute) {
        Box(modifier = Modifier.padding(horizontal = 0.dp, vertical = 3.3.dp)) {
            FlowRow {
                // The selected option starts as the attribute's default and is kept per attribute
                // position for as long as the composition lives.
                val selectedValueState = remember { mutableStateOf(variation.defaultSelectedValue) }
                for (option in variation.options) {
                    val productViewModel = viewModel
                    val label = variation.name.toString()
                    // The full attribute definition with the same name supplies the complete
                    // option list to check.
                    val attributeList = productViewModel.getVariationAttributes().filterTo(ArrayList()) { it.name == label }

                    // Options of this attribute that still match a variation under the other selected attributes
                    val availableOptions: ArrayList<String>
                    if (attributeList.isNotEmpty()) {
                        val selectedAttribute = attributeList[0]
                        // variations starts from all variation maps and is narrowed by every
                        // selected pair except this attribute's own. So after picking Color=Red,
                        // only red variations remain when the sizes are checked.
                        var variations: List<HashMap<String, Any>> = productViewModel.selectedOptions
                        if (productViewModel.selectedPairs.isNotEmpty()) {
                            for ((name, selectedOption) in productViewModel.selectedPairs) {
                                if (name != label) {
                                    variations = variations.filterTo(ArrayList()) { it[name] == selectedOption }
                                }
                            }
                        }
                        val attributeOptions = ArrayList<String>()
                        for (attributeOption in selectedAttribute.options as ArrayList<String>) {
                            attributeOptions.add(attributeOption)
                        }
                        var i = 0
                        // The index advances only when an option is kept, because remove shifts
                        // the next option into the same index.
                        while (i < attributeOptions.size) {
                            val attributeOption = attributeOptions[i]
                            // containsValue checks every value in the map, including other
                            // attributes and the ID, not only this attribute's key. So an option
                            // text equal to another attribute's value also counts as present.
                            if (variations.any { it.containsValue(attributeOption) }) {
                                i++
                            } else {
                                attributeOptions.remove(attributeOption)
                            }
                        }
                        availableOptions = attributeOptions
                    } else {
                        availableOptions = ArrayList()
                    }
                    val isAvailable = availableOptions.any { it == option }

                    // Selected and available chips take accent_color3 as background, and all
                    // others take accent_color. The text colour below swaps to accent_color for
                    // the selected chip.
                    var backgroundColor =
                        if (isAvailable && selectedValueState.value.isNotEmpty() && selectedValueState.value == option) accent_color3 else accent_color
                    Column(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 6.7.dp, end = 6.7.dp, bottom = 0.dp)
                            .clip(RoundedCornerShape(5.dp))
                            .border(1.dp, product_id, RoundedCornerShape(5.dp))
                            .background(backgroundColor)
                            .clickable {
                                if (isAvailable) {
                                    selectedValueState.value = option
                                    backgroundColor = accent_color3
                                }
                                // The colour is passed as the raw long of the Compose Color value
                                // in a Ref.LongRef. Unavailable chips still call the toggle, with
                                // isAvailable false and the selection unchanged.
                                AttributeSelectionToggle(Ref.LongRef().apply { element = backgroundColor.value.toLong() },
                                    this@ProductDetailFragment, variation, option, selectedValueState, isAvailable)()
                            }
                    ) {
                        // Unavailable options are drawn in the muted colour whether they are
                        // selected or not.
                        val textColor = if (isAvailable) {
                            if (selectedValueState.value.isNotEmpty() && selectedValueState.value == option) accent_color else label_color
                        } else {
                            disabled_label_color
                        }
                        val optionText = remember { mutableStateOf(option) }
                        HtmlUtils.resolveText(optionText.value) { optionText.value = it }
                        Text(
                            text = optionText.value,
                            modifier = Modifier.padding(horizontal = 19.dp, vertical = 7.dp),
                            color = textColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = font_family
                        )
                    }
                }
            }
        }
    }

    /**
     * Adds the current product or variation to the stored cart and updates the screen. Prices come
     * from getDisplayPrices, the quantity from quantityTextView and the stock details from
     * tvQuantity. Afterwards it opens the cart if cartRedirectAfterAdd is set, otherwise it slides
     * up a confirmation panel. Then it hides the add button and shows the stepper.
     */
    fun addToCart(value: Value) {
        val itemData = CartProductItem()
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val currency = ApiData.getSettingsData(
            requireContext()
        )
        itemData.name = binding.tvProductName.text.toString()
        // These first prices, taken from the on-screen text, are overwritten further down by the
        // getDisplayPrices values.
        itemData.oldPrice = (
            Utils.formatPriceWithSettings(
                binding.tvOldPrice.text.toString(),
                currency,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        )
        itemData.price = (
            Utils.formatPriceWithSettings(
                binding.tvPrice.text.toString(),
                currency,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        )

        itemData.quantity = binding.quantityTextView.text.toString()
        itemData.imageUrl = imageUrl ?: ""
        itemData.id = value.id
        // A variation is stored with its parent id in id (0 when parent_id is null), its own id as
        // variationId, and its attributes. A simple product gets an empty variationId.
        // updateCartItem relies on this layout to find entries.
        if (value.type != "simple") {
            itemData.selectedAttributes.addAll(value.attributes ?: ArrayList())
            itemData.id = value.parent_id ?: 0
            itemData.variationId = value.id.toString()
        } else {
            itemData.id = value.id
            itemData.variationId = ""
        }
        val intact = Utils.getDisplayPrices(value, defaultData)
        itemData.oldPrice = (
            Utils.formatPriceWithSettings(
                intact.first,
                currency,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        )
        itemData.price = (
            Utils.formatPriceWithSettings(
                intact.second,
                currency,
                Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            )
        )

        // The preselected variation id held in optionCount is stored as points.
        itemData.points = optionCount
        itemData.stockStatus = binding.tvQuantity.text.toString()
        // Compares the text colour as an int against the resolved in-stock colour.
        itemData.inStock = binding.tvQuantity.currentTextColor == ContextCompat.getColor(requireContext(), R.color.in_stock)
        itemData.stockStatusVisible = binding.tvQuantity.visibility == View.VISIBLE
        itemData.value = value
        itemData.ratingCount = viewModel.product.rating_count
        itemData.averageRating = (
            viewModel.product.average_rating ?: ""
        )
        itemData.onSale = value.on_sale
        itemData.originalProduct = viewModel.product
        // The attribute names are joined with ", ", not the chosen options; for example "Color,
        // Size".
        val attributesString: String = viewModel.getVariationAttributes().joinToString(", ") { variation ->
            variation.name.toString()
        }
        itemData.attributes = attributesString
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.addCartProduct(requireContext(), itemData)
        cartViewModel.setSuccess()
        viewModel2.showCouponApplied()
        if (cartRedirectAfterAdd) {
            showFragment(CartFragment())
        } else {
            val drawable = GradientDrawable()
            drawable.setColor(ThemeColors.accentColor.toArgb())
            // Corner radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top two corners are rounded by 10.
            drawable.cornerRadii = floatArrayOf(
                10f, 10f, 10f, 10f,
                0f, 0f, 0f, 0f
            )
            val o: View = binding.bottomView.root
            o.visibility = View.VISIBLE
            binding.bottomView.tvTitle.setTextColor(label_color.toArgb())
            val q: View = binding.bottomView.clMain
            val onSlideUpEnd = { binding.bottomView.clMain.clearAnimation() }
            q.visibility = View.VISIBLE
            // The panel slides up from one panel-height below its place over 500 ms. fillAfter
            // keeps the end position, and the listener clears the animation when it ends.
            val animation: Animation = TranslateAnimation(
                0f, 0f, q.height.toFloat(), 0f
            )
            animation.setAnimationListener(AnimationEndListener(onSlideUpEnd))
            animation.duration = 500
            animation.fillAfter = true
            q.startAnimation(animation)
            binding.bottomView.clMain.background = drawable
            if (AppConfig.getThemeMode(requireContext()) == AppTheme.ThemeMode.DARK) {
                binding.bottomView.ivClose.setImageResource(R.drawable.cross_light_dark)
            } else {
                binding.bottomView.ivClose.setImageResource(R.drawable.cross_light)
            }
            // The close icon hides the whole panel, and View Cart opens the cart.
            binding.bottomView.ivClose.setOnClickListener { binding.bottomView.root.visibility = View.GONE }
            val buttonConfig = ButtonState()
            buttonConfig.text = getString(R.string.view_cart).uppercase(
                Locale.ROOT
            )
            binding.bottomView.btnViewCart.setComposeContent(buttonConfig)
            binding.bottomView.btnViewCart.setOnClickListener { showFragment(CartFragment()) }
        }
        viewModel2.setCartQuantity(requireContext())
        binding.btnAddCart.visibility = View.GONE
        val cartIcon = ThemeColors.getCartIcon(null)
        if (!cartHidden) {
            binding.titleBar.setCartIcon(cartIcon)
        }
        binding.rlCartCount.visibility = View.VISIBLE
    }

    override fun onUpdate() {

    }

    /**
     * Redraws price, stock label, cart controls, variation description and discount for a chosen
     * variation. The old price shows only when the current product in viewModel is on sale. Prices
     * are formatted with Utils.formatPrice, not with the settings-based formatter.
     */
    @SuppressLint("SetTextI18n")
    private fun bindProductData(product: Value) {

        // The first value is the old price and the second is the price charged.
        val (priceData, regularData) = Utils.getDisplayPrices(product, defaultData)
        val price = Utils.parsePrice(priceData,settingsData,Html.fromHtml(defaultData.currency_symbol ?: "",Html.FROM_HTML_MODE_COMPACT).toString())

        if (priceData.isNotEmpty() && viewModel.product.on_sale && price != 0.0) {
            binding.tvOldPrice.visibility = View.VISIBLE
            binding.tvOldPrice.text = Utils.formatPrice(requireContext(),priceData)
            binding.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.tvOldPrice.visibility = View.GONE
        }

        binding.tvPrice.text = Utils.formatPrice(requireContext(),regularData)



        val (labelText, isSale) = Utils.getStockStatus(requireContext(),product, selectedSku)
        if (!labelText.isNullOrEmpty()) {
            if (isSale) showSaleText(labelText) else showRegularText(labelText)
        }
        bindAddToCart(product)
        if (product.description.isNotEmpty()) {
            binding.viewVariableDescription.visibility = View.VISIBLE
            binding.webVariableDescription.visibility = View.VISIBLE
            loadHtmlDescription(binding.webVariableDescription, product.description)
        } else {
            binding.viewVariableDescription.visibility = View.GONE
            binding.webVariableDescription.visibility = View.GONE
        }
        // حساب نسبة الخصم
        try {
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
            // Sale 40 and regular 50 give 100 - 80 = 20, shown as "20 %". Missing or unparsable
            // prices count as 0.0. When both are 0, the NaN makes roundToInt throw and the catch
            // shows "%".
            val discount = (100.0 - (salePrice / regularP) * 100.0).roundToInt()
            binding.tvDiscountPercent.text = "$discount %"
        } catch (e: Exception) {
            e.printStackTrace()
            binding.tvDiscountPercent.text = "%"

        }




    }

    /**
     * Starts the Play purchase screen for skuDetails. The progress bar stays visible until
     * onBillingUnavailable hides it or a result screen opens. Purchase results come back through
     * the PurchasesListener methods of the fragment that onAttach registered with the application.
     */
    fun launchBillingFlow(skuDetails: SkuDetails) {
        val billingManager: BillingClient = (getApp() as BaseApplication).getBillingClient()
        pendingAction = UUID.randomUUID().toString()
        binding.progressBar.visibility = View.VISIBLE
        selectedSku2 = skuDetails
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .setObfuscatedAccountId(pendingAction)
            .build()

        billingManager.launchBillingFlow(requireActivity(), billingFlowParams)
    }



    // ════════════════════════════════════════
    //  فتح منتج آخر
    // ════════════════════════════════════════

    fun openProduct(product: Value,productId: Int) {
        // Opens a related product. If the web-view setting is absent or other than 1, or the
        // product has no permalink, it records the product as recently viewed and opens a new
        // detail screen with its product_id. With a setting of 1 and a permalink, it opens the
        // product page in WebViewFragment.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!
        if(ApiData.getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null){
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
                .addRecentlyViewedProduct(requireContext(),product, "")
            val fragment = ProductDetailFragment()
            val args = Bundle()
            args.putInt("product_id", productId)
            fragment.arguments = args
            showFragment(fragment)
        }else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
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

    /**
     * Runs the same SKU query as checkIapEligibility; onViewCreated calls it when the billing
     * client is ready. SkuDetailsCallback receives the result together with the product id.
     */
    fun queryInAppPurchases(productId: String, billingManager: BillingClient) {

        val productList = listOf(productId)

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productList)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingManager.querySkuDetailsAsync(params, SkuDetailsCallback(this , productId))
    }

    /**
     * A count of 0 hides both the badge and the stepper count; any other count shows the number in
     * both. The host must be a HomeActivity, whose own cart badge is refreshed as well.
     */
    fun updateCartCount(count: Int) {
        if (count == 0) {
            binding.cartBadge.updateBadge(View.GONE, "0")
            binding.tvCartCount.visibility = View.GONE
        } else {
            binding.cartBadge.updateBadge(View.VISIBLE, count.toString())
            binding.tvCartCount.visibility = View.VISIBLE
            binding.tvCartCount.text = count.toString()
        }
        (activity as HomeActivity).updateCartBadge()

    }
    /**
     * Shows a stock label in the green highlight colour; an empty label hides tvPriceLabel. The
     * text is set when resolveText reports back, while the colour is set at once.
     */
    fun showSaleText(labelText: String) {

        val textView = binding.tvPriceLabel

        if (labelText.isNotEmpty()) textView.visibility = View.VISIBLE
        else textView.visibility = View.GONE

        HtmlUtils.resolveText(labelText, SetTextAction(textView))
        textView.setTextColor(highlightColor.toArgb())
    }

    /**
     * يعرض نص السعر العادي ويخفيه إذا كان فارغًا
     */
    fun showRegularText(labelText: String,  ) {
        val textView = binding.tvPriceLabel

        if (labelText.isNotEmpty()) textView.visibility = View.VISIBLE
        else textView.visibility = View.GONE

        HtmlUtils.resolveText(labelText, SetTextAction(textView))
        // Labels for products not in stock use the red accent. tvPriceLabel is the same view
        // showSaleText uses.
        textView.setTextColor(accentColor3.toArgb())
    }
    /**
     * Covers the content with a Compose shimmer while the details load, and the productLiveData
     * observer hides it on any result. The muted, hint and surface colours are passed in that
     * order.
     */
    fun showShimmerCompose() {
        binding.nestedScrollView.visibility = View.GONE
        binding.shimmerComposeView.visibility = View.VISIBLE

        val color1 = ThemeColors.hintColor
        val color2 = ThemeColors.mutedTextColor
        val color3 = ThemeColors.surfaceColor

        binding.shimmerComposeView.setContent {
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
                // On failure, show_order=false is added. On success that key is absent, and
                // is_success alone carries the result.
                if(!isSuccess)
                    putBoolean("show_order", false)
                putBoolean("is_success", isSuccess)

            }
        }
    showFragment(transactionFrag)




}
    override fun onLoad() {

    }
    /**
     * Removes a product id from the server wishlist. Unlike addToWishList, it checks only for a
     * stored access token; without one it clears flagB and opens the login screen. The result
     * reaches callback through WishlistCallback and the removal observer in onViewCreated.
     */
    override fun removeFromWishList(id : String,callback: (Boolean) -> Unit) {
        if(ApiData.instance == null)
            ApiData.instance = ApiData()
        val userData: LoginData? = ApiData.getLoginData(requireContext())
        val token = userData?.access_token.isNullOrEmpty().let{
            if (it) "" else {
                "Bearer ${userData?.access_token ?: ""}"
            }
        }
        if(token.isNotEmpty()) {
            val requestBody = AddWishList(id)
            binding.progressBar.visibility = View.VISIBLE

            val url = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl!!


            viewModel.removeFromWishList(url, requestBody, token,WishlistCallback(callback = callback))
        }else{
            cartViewModel3.clearFlagB()
            val loginFragment = LoginFragment()
            showFragment(loginFragment)
        }
    }
    /**
     * Returns the host activity's application. checkIapEligibility and launchBillingFlow cast it
     * to BaseApplication to get the billing client.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }


    override fun onClear() {

    }
    override fun onTextReceived(textValue: String) {

    }
    /**
     * Opens the first related product whose id matches. No match does nothing, and a null or
     * non-numeric siteName throws.
     */
    override fun onProductClick(item: ListSettings) {

        val matchingProducts = products.filter { product ->
            product.id.toString() == item.siteName
        }

        if (matchingProducts.isNotEmpty())
            openProduct(matchingProducts[0], item.siteName?.toInt()!!)

    }

    /**
     * Registers this fragment with the application so billing and purchase callbacks can reach it.
     * onDetach clears the reference again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).setListenerRef(this)
    }


    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).setListenerRef(null)
    }

    /**
     * A new ProductDetailsRepository is built on every read of this property.
     */
    override fun getRepository(): ApiHelper = ProductDetailsRepository(
            ServiceLocator.create(helper) as ApiService
            )

    override fun getViewModelClass(): Class<ProductDetailsViewModel> = ProductDetailsViewModel::class.java

    override fun addProducts(newPosts: List<Any>) {
        // Only Value elements are appended; other types are ignored, and products is not cleared
        // first.
        val firstTime = newPosts.isEmpty()
        // Hide the related products section when nothing has been loaded at all
        if (firstTime && products.isEmpty()) binding.llRelatedProducts.visibility = View.GONE
        products.addAll(newPosts.filterIsInstance<Value>())
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it is active only while the
        // fragment is started. Inside a HomeActivity, back goes to attachFragment with this
        // fragment; in any other activity, the back stack is popped. Exceptions are printed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                        when(requireActivity()){
                            is HomeActivity -> {
                                (requireActivity() as HomeActivity).attachFragment(this@ProductDetailFragment)
                            }
                            else -> {
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }

                }catch (e : Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onClose() {
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun updateEmptyState(loading: Boolean) {

    }

    /** Asks for the user's profile again (wish list changed elsewhere); see the companion's requestProfileUpdate. */
    fun requestProfileUpdate() = Companion.requestProfileUpdate(this)

    /**
     * attachToParent is false because the fragment manager adds the view to the container itself.
     */
    override fun createBinding(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?
    ): ProductDetailBinding = ProductDetailBinding.inflate(inflater, container, false)

    /** Shows the in-app purchase button for sku on this screen; see the companion's bindInAppProductButton. */
    fun bindInAppProductButton(sku: SkuDetails, purchaseSuccessToast: String) =
        Companion.bindInAppProductButton(sku, this, purchaseSuccessToast)

    /** Play Billing could not start the purchase: the purchase progress started by launchBillingFlow ends. */
    override fun onBillingUnavailable() {
        binding.progressBar.visibility = View.GONE
    }

    /** Text colour of a review row's review count (ReviewItemBinder): the screen's muted text colour. */
    val reviewCountColor get() = mutedColor
}
