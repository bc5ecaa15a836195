package app.checkout

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.adapters.ProductPhotoAdapter
import core.BaseFragment
import core.ItemAdapter
import app.config.AppConfig
import app.databinding.ProductDetailBinding
import app.listeners.BackPressHandler
import app.listeners.ReviewListener
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.productlist.PostUpdater
import app.theme.AppFonts
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.resolveText
import app.viewmodel.CartViewModel
import app.viewmodel.CheckoutToggleViewModel
import app.viewmodel.OptionsCartViewModel
import app.viewmodel.ProductDetailsViewModel
import com.android.billingclient.api.SkuDetails
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.CommonAttributeData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.variations.VariationsData

class ProductDetailFragment : BaseFragment<ProductDetailsViewModel, ProductDetailBinding>(),
    PostListCallbacks, TitleBarListener, ReviewListener, PostUpdater,
    BackPressHandler {

    inner class WebLinkClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A request with a null url is still reported as handled, so the WebView never loads
            // it.
            request?.url?.let {
                val webFragment = WebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", it.toString())
                    }
                }
                showFragment(webFragment)
            }
            // Returning true stops the WebView from navigating. Every link tapped in the embedded
            // content opens in a separate WebViewFragment, and this view keeps its page.
            return true
        }
    }

    companion object {
        const val DEFAULT_INT = 0

        /**
         * Triggers a user profile data update via the view model.
         */
        fun requestProfileUpdate(fragment: ProductDetailFragment) {
            val apiData = ApiData.getInstance().getDefaultData(fragment.requireContext())
            val loginData = ApiData.getInstance().getLoginData(fragment.requireContext())
            with(fragment.viewModel) {
                val url: String? = apiData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl
                // The header has the form "<token_type> <access_token>". If login data is absent,
                // both parts interpolate as the text "null".
                val token: String = "${loginData?.token_type} ${loginData?.access_token}"
                // Throws a NullPointerException if the default data has no user-profile API URL.
                requestUserProfile(url!!, token)
            }
        }

        /**
         * Accessor helper for the fragment's [ProductDetailsViewModel].
         */
        fun requireViewModel(fragment: ProductDetailFragment) = fragment.viewModel

        fun bindInAppProductButton(
            sku: SkuDetails,
            productFragment: ProductDetailFragment,
            purchaseSuccessToast: String
        ) {
            // The login flag is read once, here, and passed to the click listener. A login that
            // happens after binding is not seen until this runs again.
            val isLoggedIn =
                productFragment.requireContext()
                    .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
            // The in-app purchase button is wired only for products of type "simple". For any
            // other type this method changes nothing.
            if (productFragment.viewModel.getProduct().type == "simple") {
                // Only the dark theme restyles the button: white background, black text and a
                // black icon tint. Every other theme keeps the layout's colours.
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
                // The cart controls are hidden and the in-app button takes their place. cartHidden
                // records that the cart UI was replaced by the purchase button.
                productFragment.cartHidden = true
                productFragment.binding.btnAddCart.visibility = View.GONE
                productFragment.binding.acvAddCartBackground.visibility = View.GONE
                productFragment.binding.rlCartCount.visibility = View.GONE
                productFragment.binding.tvInAppText.text = purchaseSuccessToast
                productFragment.binding.btnInApp.visibility = View.VISIBLE
                // The price text comes from the SkuDetails, not from the product data, and the old
                // or strike price is hidden.
                productFragment.binding.tvPrice.text = sku.b()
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

        @Composable
        fun renderAttributes(fragment: ProductDetailFragment, item: Value) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp)
            ) {
                // List mode is on only when the setting equals exactly 1. A null anywhere in the
                // settings chain falls back to a single comma-joined line.
                val listEnabled =
                    fragment.defaultData.theme?.app_settings?.product_settings?.show_additional_information_as_list_on_detail_page == 1

                // Only attributes with visible set are listed. Each one's options are cast
                // straight to ArrayList<String>, so any other list type fails here with a
                // ClassCastException.
                val attributeMap = item.attributes
                    ?.filter { it.visible }
                    ?.map {
                        CommonAttributeData(
                            name = it.name.toString(), options = it.options as ArrayList<String>
                        )
                    }?.toMutableList()
                    ?: mutableListOf()
                // ACF fields are kept only if their label does not start with "_" and their value
                // is an Int or a String that is not blank. Every other value type is dropped. Kept
                // values become a single-option entry through toString(), so 5 shows as "5".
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
                // ACF entries are appended after the product attributes, so attributes always
                // render first, in their original order.
                attributeMap += itemAcfFields

                attributeMap.forEach { attribute ->
                    Column(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 0.dp)
                    ) {
                        // The raw name is shown first. resolveText then overwrites the remembered
                        // state, which triggers a recomposition with the resolved text.
                        val name = remember { mutableStateOf(attribute.name) }
                        // The resolved text replaces the shown value once it arrives
                        resolveText(attribute.name) { name.value = it }
                        Text(
                            text = name.value,
                            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp),
                            color = fragment.labelColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.x,
                            fontFamily = AppFonts.defaultFamily
                        )

                        if (!attribute.options.isNullOrEmpty()) {
                            if (listEnabled) {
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
                                        fontWeight = FontWeight.u,
                                        fontFamily = AppFonts.defaultFamily
                                    )
                                }
                            } else {
                                // All options are joined with ", " and resolved as one string, so
                                // ["S", "M"] gives "S, M".
                                val joinedOptions = attribute.options!!.joinToString(", ") { it }
                                // The remember calls carry no key, so later recompositions keep
                                // the state from the first composition even if the options change.
                                val options = remember { mutableStateOf(joinedOptions) }
                                resolveText(joinedOptions) { options.value = it }
                                Text(
                                    text = options.value,
                                    color = fragment.mutedColor,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.u,
                                    fontFamily = AppFonts.defaultFamily
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The cart, selected-options and checkout-toggle view models are scoped to the activity, so
     * their state is shared with other fragments in the same activity.
     */
    private val cartViewModel: CartViewModel by activityViewModels()
    private val selectedOptions by activityViewModels<OptionsCartViewModel>()
    private val checkoutToggleListener by activityViewModels<CheckoutToggleViewModel>()

    var subtitle = ""
    var imageUrl = ""
    /**
     * These colours are picked once, when the fragment is constructed. A theme change afterwards
     * is not reflected until the fragment is recreated.
     */
    private val backgroundColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorBlack else ThemeColors.colorWhite
    private val productId = ThemeColors.pickColorByTheme(ThemeColors.colorGray65, ThemeColors.colorGray207)
    val labelColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray31
    val mutedColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray128 else ThemeColors.colorGray111
    private val accentColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray82 else ThemeColors.colorGray176
    private val accentColor2 = ThemeColors.pickColorByTheme(ThemeColors.colorGray30, ThemeColors.colorGray249)
    private val accentColor3 = ThemeColors.pickColorByTheme(ThemeColors.colorRedAccent, ThemeColors.colorRedAccent)
    private val highlightColor = ThemeColors.colorGreen
    /**
     * The hex colour is inverted against the theme: light text on a dark theme and dark text on a
     * light theme.
     */
    private val backgroundHex = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) "#ffffff" else "#1a1a1a"
    private val accentColor4 = ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorGray26)
    /**
     * Interval in milliseconds used to space out repeated clicks.
     */
    private val clickIntervalMillis = 1000L
    var selectedOptionText = ""
    private val axiformaFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.v),
        Font(R.font.axiforma_bold, FontWeight.x)
    )

    private var attributeAdapter: ItemAdapter<Attribute>? = null
    /**
     * This must be assigned before renderAttributes runs, because that method reads it directly.
     */
    lateinit var defaultData: DefaultData
    private var settingsData: SettingsData? = null
    private var variationsData: VariationsData? = null
    private var adapter: ProductPhotoAdapter? = null

    private var cartRedirectAfterAdd = false
    private var cartQuantity = 0
    private var fromBottom: Boolean = false
    private var cartHidden: Boolean = false
    private var isWishlistVisible = false
    private var inWishlist = false
    private var isBusy = false
    private var isVariationSelected = false
    private val products = arrayListOf<Any>()
    private var selectedPosition: Int = 0
    private var optionCount = 0
    private var selectedSku: SkuDetails? = null
}
