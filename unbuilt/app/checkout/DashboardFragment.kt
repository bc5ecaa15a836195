package app.checkout

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.adapters.BlogBannerAdapter
import app.background.DelegatingRunnable
import core.BaseFragment
import core.ItemAdapter
import app.color.ColorUtils
import app.config.AppConfig
import app.databinding.AccountFragmentBinding
import app.handlers.BackPressHandler
import com.obvomex.baselibrary.model.CartDetails
import app.productlist.CartClickHandler
import app.text.HtmlUtils
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.WishListCoroutine2
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import kotlinx.coroutines.launch

// This file shows part of the class DashboardFragment: the blog banner binding,
// cart and wishlist actions, and the colour helpers. Other parts hold the rest.
// Members declared in other parts and used here:
//   fun inflateSection(layoutId: Int): View
//   fun addDivider()
//   val productViewModel: ToggleStateViewModel
class DashboardFragment : BaseFragment<AccountFragmentBinding>(), TitleBarListener,
    View.OnClickListener,
    BackPressHandler {
    lateinit var defaultData: DefaultData

    lateinit var rootView: View
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    private val dashboardViewModel: CartSharedViewModel by activityViewModels()

    lateinit var featuredProductsAdapter: ItemAdapter<Value>

    fun bindBlogBanner(dashboardDataItem: DashboardDataItem, alternate: Boolean) {
        val sectionView: View = inflateSection(R.layout.layout_blog_banner)
        val rlParent = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvBlogBannerBackground: AmsComposeView =
            sectionView.findViewById<AmsComposeView>(R.id.acv_blog_banner_background)
        val tvHeaderLabel: TextView = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo: CardView = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo: ImageView = sectionView.findViewById<ImageView>(R.id.iv_more_info)
        val viewPager: ViewPager2 = sectionView.findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout: TabLayout = sectionView.findViewById<TabLayout>(R.id.tab_layout)
        viewPager.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.getDisabledColor()))
        tabLayout.setBackgroundColor(ColorUtils.toColorInt(ThemeColors.getDisabledColor()))

        val dataSize: Int = dashboardDataItem.value?.size ?: 0
        // An empty or missing value list only hides the section. Binding still continues, so the
        // pager gets an empty list from the fallback below and the divider is still added.
        if (dashboardDataItem.value == null || dataSize == 0) {
            rlParent.visibility = View.GONE
        }
        // Background rule: a colour object takes priority and is drawn by the compose view.
        // Without one, a plain hex colour is applied only when it is non-empty. Otherwise the
        // layout keeps its own background.
        if (dashboardDataItem.style.section_bg_color_object == null) {
            if (!dashboardDataItem.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(sectionBgColor(dashboardDataItem, alternate))
            }
        } else {
            acvBlogBannerBackground.setBrush(sectionBackground(dashboardDataItem, alternate))
        }

        // The label may contain HTML. It is reduced to plain text, and a null label becomes an
        // empty header.
        val ourStoryText: String = Html.fromHtml(
            dashboardDataItem.label ?: "",
            Html.FROM_HTML_MODE_LEGACY
        ).toString()
        HtmlUtils.deliverText(
            ourStoryText,
            { tvHeaderLabel.text = it }
        )

        tvHeaderLabel.setTextColor(headingTextColor(dashboardDataItem))
        ivMoreInfo.setImageTintList(ColorStateList.valueOf(buttonTextColor(dashboardDataItem)))

        // Button colour rule: with no colour object app_data, the plain section_button_color
        // string is used. With one, the first section colour is used, and only when that list is
        // non-empty. Otherwise the card keeps its layout colour.
        if (dashboardDataItem.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(parseColor(dashboardDataItem.style.section_button_color))
        } else {
            if (!DashboardUtils.getSectionColors(dashboardDataItem).isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(
                    parseColor(
                        DashboardUtils.getSectionColors(
                            dashboardDataItem
                        )?.get(0)?.hex
                    )
                )
            }
        }

        val blogBackgroundList: List<Value> =
            (dashboardDataItem.value ?: ArrayList())

        // Tapping a banner opens the post. When the web view interface is enabled, a
        // WebViewFragment gets the post link. Otherwise PostDetailFragment opens with fromPost and
        // from_home_screen set.
        val blogBannerAdapter = BlogBannerAdapter(blogBackgroundList) { value ->
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            if (ApiData.isWebViewInterfaceEnabled(defaultData)) {
                val webViewFragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", value.link)
                bundle.putString("postId", value.id.toString())
                bundle.putString("postTitle", value.title.rendered)
                webViewFragment.setArguments(bundle)
                showFragment(webViewFragment)
            } else {
                val postDetailFragment = PostDetailFragment()
                val bundle = Bundle()
                bundle.putString("postId", value.id.toString())
                bundle.putString("postTitle", value.title.rendered)
                bundle.putBoolean("fromPost", true)
                bundle.putBoolean("from_home_screen", true)
                postDetailFragment.setArguments(bundle)
                showFragment(postDetailFragment)
            }
        }

        viewPager.setAdapter(blogBannerAdapter)
        // Posting defers the runnable until the pager has been attached and laid out.
        viewPager.post(
            DelegatingRunnable(
                5,
                acvBlogBannerBackground,
                rlParent
            )
        )
        // The tab configurator does nothing, so the tabs carry no text and serve only as a page
        // indicator synced with the pager.
        TabLayoutMediator(
            tabLayout, viewPager
        ) { _, _ -> }.attach()
        // Every path through this method adds exactly one divider after the section, including a
        // hidden section.
        cvMoreInfo.setOnClickListener(CartClickHandler(this, 4))
        addDivider()
    }

    companion object {
        /**
         * The two branches differ only in the first theme colour: colorGray30 for alternate
         * sections and colorBlack otherwise.
         */
        fun sectionBackground(
            dashboardDataItem: DashboardDataItem, alternate: Boolean
        ): CartDetails {
            return if (alternate) {
                ThemeColors.createColorModel(
                    ThemeColors.colorGray30, ThemeColors.colorGray250,
                    AppConfig.toCartDetails(
                        dashboardDataItem.style.section_bg_color_object?.app_data
                    )
                )
            } else {
                ThemeColors.createColorModel(
                    ThemeColors.colorBlack, ThemeColors.colorGray250,
                    AppConfig.toCartDetails(
                        dashboardDataItem.style.section_bg_color_object?.app_data
                    )
                )
            }
        }

        /**
         * This is the plain-hex counterpart of sectionBackground, with the same alternate/default
         * theme pair and the section's own hex.
         */
        fun sectionBgColor(dashboardDataItem: DashboardDataItem, alternate: Boolean): Int {
            return if (alternate) {
                ColorUtils.toColorInt(
                    ThemeColors.pickHexColor(
                        ThemeColors.colorGray30, ThemeColors.colorGray250,
                        dashboardDataItem.style.section_bg_color
                    )
                )
            } else {
                ColorUtils.toColorInt(
                    ThemeColors.pickHexColor(
                        ThemeColors.colorBlack, ThemeColors.colorGray250,
                        dashboardDataItem.style.section_bg_color
                    )
                )
            }
        }

        /**
         * Any colour string is resolved against the colorGray65/colorGray228 theme pair, so a null
         * code still yields a theme colour.
         */
        fun parseColor(colorCode: String?): Int {
            return ColorUtils.toColorInt(
                ThemeColors.pickHexColor(
                    ThemeColors.colorGray65, ThemeColors.colorGray228,
                    colorCode
                )
            )
        }

        fun buttonTextColor(dashboardDataItem: DashboardDataItem): Int {
            val cartDetails: CartDetails =
                AppConfig.toCartDetails(
                    dashboardDataItem.style.section_button_text_color_object?.app_data
                )
            // Only the first configured colour is used. When the list is null or empty, both
            // inputs go in as null and the theme pair alone decides, so section_button_text_color
            // is ignored in that case.
            return if (cartDetails.colors?.isNotEmpty() == true) {
                ColorUtils.toColorInt(
                    ThemeColors.resolveColor(
                        ThemeColors.colorGray128, ThemeColors.colorGray161,
                        cartDetails.colors?.get(0),
                        dashboardDataItem.style.section_button_text_color
                    )
                )
            } else {
                ColorUtils.toColorInt(
                    ThemeColors.resolveColor(
                        ThemeColors.colorGray128, ThemeColors.colorGray161,
                        null,
                        null
                    )
                )
            }
        }

        fun headingTextColor(dashboardDataItem: DashboardDataItem): Int {
            val cartDetails: CartDetails =
                AppConfig.toCartDetails(
                    dashboardDataItem.style.section_heading_color_object?.app_data
                )
            // Same rule as buttonTextColor: the first configured colour wins. With none, the
            // white/gray26 theme pair decides and section_heading_color is not consulted.
            return if (cartDetails.colors?.isNotEmpty() == true) {
                ColorUtils.toColorInt(
                    ThemeColors.resolveColor(
                        ThemeColors.colorWhite, ThemeColors.colorGray26,
                        cartDetails.colors?.get(0),
                        dashboardDataItem.style.section_heading_color
                    )
                )
            } else {
                ColorUtils.toColorInt(
                    ThemeColors.resolveColor(
                        ThemeColors.colorWhite, ThemeColors.colorGray26,
                        null,
                        null
                    )
                )
            }
        }

        // A quantity of 0 removes the product; otherwise it is updated or added.
        fun addToCart(dashboardFragment: DashboardFragment, value: Value, quantity: Int) {
            // When offline, nothing in the stored cart changes and only the offline notice is
            // shown.
            if (Utils.isNetworkConnected(dashboardFragment.requireContext())) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val cartProducts = ApiData.getCartProducts(dashboardFragment.requireContext())
                var cartPosition = -1
                // The search stops at the first entry with the same product id. cartPosition stays
                // -1 when the product is not in the cart.
                for ((index, item: CartProductItem?) in cartProducts.withIndex()) {
                    if (item?.value?.id == value.id) {
                        cartPosition = index
                        break
                    }
                }

                if (quantity == 0) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.removeCartProduct(
                        cartPosition, dashboardFragment.requireContext()
                    )
                } else {
                    // An existing entry only has its quantity replaced. Prices, image and other
                    // fields stay as first stored.
                    if (cartPosition >= 0) {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.setCartQuantity(
                            dashboardFragment.requireContext(), value.id,
                            quantity.toString()
                        )
                    } else {
                        val cartProductItem = CartProductItem()
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val settingsData = ApiData.getSettingsData(
                            dashboardFragment.requireContext()
                        )
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val defaultData = ApiData.getDefaultData(
                            dashboardFragment.requireContext()
                        )

                        // prices.first becomes the old (struck) price and prices.second the
                        // current price. Both are formatted with the stored settings and the
                        // HTML-decoded currency symbol.
                        val prices = Utils.getDisplayPrices(value, defaultData)
                        cartProductItem.name = value.name.toString()
                        // settingsData must already be stored; a null value throws here before
                        // anything is added.
                        cartProductItem.oldPrice = Utils.formatPriceWithSettings(
                            prices.first, settingsData!!,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "", 63
                            ).toString()
                        )
                        cartProductItem.price = Utils.formatPriceWithSettings(
                            prices.second, settingsData,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "", 63
                            ).toString()
                        )
                        cartProductItem.quantity = quantity.toString()
                        // Only the medium size of the first image is kept. A missing list or
                        // missing size gives an empty URL.
                        if (value.images.isNullOrEmpty()) {
                            cartProductItem.imageUrl = ""
                        } else {
                            cartProductItem.imageUrl = value.images?.get(0)?.medium
                                ?: ""
                        }

                        cartProductItem.id = value.id
                        // Products added from the dashboard are never variations, so the variation
                        // id is empty and points start at 0.
                        cartProductItem.variationId = ""
                        cartProductItem.points = 0
                        cartProductItem.stockStatus = value.stock_status
                        cartProductItem.value = value
                        cartProductItem.onSale = value.on_sale
                        cartProductItem.originalProduct = value
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.addCartProduct(dashboardFragment.requireContext(), cartProductItem)
                    }
                }

                // The shared quantity is refreshed after removal, update or add, so badges
                // observing the view model follow the stored cart.
                dashboardFragment.dashboardViewModel.setCartQuantity(
                    dashboardFragment.requireContext()
                )
            } else {
                HtmlUtils.deliverText(
                    dashboardFragment.getString(R.string.network_offline), NetworkOfflineNotice(
                        dashboardFragment
                    )
                )
            }
        }

        /**
         * The result reaches the caller only through callback, wrapped in WishlistAddCallback.
         * Nothing is returned synchronously.
         */
        fun addToWishlist2(
            dashboardFragment: DashboardFragment,
            productId: String,
            callback: (Boolean) -> Unit
        ) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val loginData = ApiData.getLoginData(dashboardFragment.requireContext())
            // With no stored login data the header becomes "Bearer " with an empty token, and the
            // request is still sent whenever the logged-in flag is set.
            val accessToken = loginData?.access_token ?: ""
            val settings = dashboardFragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // The logged-in state comes from the shared preferences flag, not from the presence of
            // login data.
            val isLoggedIn = settings.getBoolean("isLoggedIn", false)
            if (isLoggedIn) {
                if (Utils.isNetworkConnected(dashboardFragment.requireContext())) {
                    val token = "Bearer $accessToken"
                    val addWish = AddWishList(productId)

                    // The progress bar is shown before the request. Hiding it is left to the code
                    // that handles the result.
                    dashboardFragment.binding.progressBar.visibility = View.VISIBLE
                    val viewModel = dashboardFragment.getViewModel() as HomeViewModel
                    // The endpoint comes from the configured API version info. It must be present,
                    // because the !! below throws when it is null.
                    val apiUrl =
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl

                    // The coroutine runs in the view model's scope, so it outlives this fragment's
                    // view but not the view model.
                    viewModel.viewModelScope.launch(
                        block = WishListCoroutine2(
                            viewModel,
                            apiUrl!!, addWish, token,
                            WishlistAddCallback(callback, dashboardFragment),
                            null
                        )
                    )
                } else {
                    dashboardFragment.binding.progressBar.visibility = View.GONE
                    HtmlUtils.deliverText(
                        dashboardFragment.getString(R.string.network_offline), WishlistOfflineNotice(
                            dashboardFragment
                        )
                    )
                }
            } else {
                // Guests are never sent to the network. The flag is cleared and the login screen
                // is shown instead.
                dashboardFragment.productViewModel.clearFlagB()
                dashboardFragment.showFragment(LoginFragment())
            }
        }
    }
}
