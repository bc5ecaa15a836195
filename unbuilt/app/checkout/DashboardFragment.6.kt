package app.checkout

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FeaturedMoreClickListener
import app.adapters.RecentBlogAdapter
import core.BaseFragment
import core.ItemAdapter
import app.compose.ComposeRefreshTask
import app.config.AppConfig
import app.databinding.AccountFragmentBinding
import app.extensions.ToastUtils
import app.graphics.ColorUtils
import app.html.HtmlUtils
import app.layout.FeaturedRecyclerSetup
import app.listeners.BlogMoreClickListener
import app.listeners.SaleMoreClickListener
import app.logging.Logger
import app.navigation.BackPressHandler
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.ToggleStateViewModel
import app.views.BlogRecyclerSetup
import app.widgets.SaleRecyclerSetup
import com.obvomex.baselibrary.composeview.AmsComposeView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

// Home dashboard screen: renders the enabled sections in order (banners,
// product rows, blog rows, categories, pages) and the social icon strip.
class DashboardFragment : BaseFragment(),
    TitleBarListener,
    View.OnClickListener,
    BackPressHandler {

    lateinit var productAdapter: ItemAdapter<Value>
    lateinit var saleProductsAdapter: ItemAdapter<Value>
    lateinit var featuredProductsAdapter: ItemAdapter<Value>
    lateinit var cartProductsAdapter: ItemAdapter<CartProductItem>
    lateinit var cartLayoutParent: RelativeLayout
    lateinit var defaultData: DefaultData
    lateinit var rootView: View
    private val dashboardViewModel:CartSharedViewModel by activityViewModels()
    private val dashboardViewModel2: ToggleStateViewModel by activityViewModels()
    val dividerDrawable: GradientDrawable
    
    fun renderDashboard(dashboardData: DashboardData) {
        val dataList = ArrayList<DashboardDataItem>()
        for (data in dashboardData) {
            if (data.enable == 1) {
                dataList.add(data)
            }
        }
        // Keeps only sections whose enable flag is exactly 1, in configured order; an empty or
        // all-disabled input leaves nothing to render, so only the social strip below is set up.
        val sortedDataList = dataList.sortedWith(PositionComparator())

        // Handle case: only web_view OR home_header + web_view
        if (sortedDataList.isNotEmpty() &&
            ((sortedDataList.size == 1 &&
                    sortedDataList[0].style.view_type == "web_view") ||
                    (sortedDataList.size == 2 &&
                            sortedDataList[0].style.view_type == "home_header" &&
                            sortedDataList[1].style.view_type == "web_view"))
        ) {
            // The last section is the web view
            val webviewItem: DashboardDataItem = sortedDataList[sortedDataList.size - 1]

            // An empty value list skips the hand-off entirely, so the dashboard then shows no
            // sections at all rather than falling back to the normal per-section rendering.
            if (webviewItem.style.view_type == "web_view" &&
                !webviewItem.value.isNullOrEmpty()
            ) {
                val webFrag = WebViewFragment()
                val bundle = Bundle().apply {
                    // Only the first value's target_url is used as the page to load; any further
                    // values in this section are ignored.
                    putString("url", webviewItem.value[0].target_url)
                    putBoolean("fromBottom", true)
                    // The cast assumes this fragment is always hosted by HomeActivity; any other
                    // host throws ClassCastException here.
                    val homeActivity = requireActivity() as HomeActivity
                    // The webview's own header is disabled in both branches; only show_home_header
                    // follows the activity's header setting.
                    if (homeActivity.isHeaderEnabled()) {
                        putBoolean("show_home_header", true)
                        putBoolean("disable_webview_header", true)
                    } else {
                        putBoolean("show_home_header", false)
                        putBoolean("disable_webview_header", true)
                    }
                    putBoolean("fromBottom", true)
                }
                webFrag.arguments = bundle

                // Register fragment with HomeActivity
                (requireActivity() as HomeActivity).apply {
                    // The web view is shown as a full fragment pushed onto the back stack instead
                    // of being embedded into the dashboard list.
                    dataLoaded = true
                    webViewFragment = webFrag
                    attachFragment(this@DashboardFragment)
                    showFragment(webFrag, addToBackStack = true)
                }
            }

        } else {
            // Flipped after every sorted section, including ones whose view type matches no
            // branch, so the alternation follows list position rather than rendered sections.
            // Example: banner, unknown, prod_2x2 gives true, false, true.
            var customOrderVal = true
            for (data in sortedDataList) {
                when (data.style.view_type) {

                    "banner" -> {
                        // Always true here in practice, because the list was already filtered to
                        // enable == 1 before this loop.
                        if (ToastUtils.isEnabled(data.enable)) {
                            ToastUtils.logDebug(this, "inside banner")
                            val bannerView = inflateSection(R.layout.layout_banner)
                            val rlBanner = bannerView.findViewById<RelativeLayout>(R.id.ll_banner)
                            val ivBanner = bannerView.findViewById<ImageView>(R.id.iv_banner)
                            val tvBanner = bannerView.findViewById<TextView>(R.id.tv_banner)
                            val composeView = bannerView.findViewById<AmsComposeView>(R.id.ams_compose_view)
                            // Posted so the compose refresh runs after the inflated banner has
                            // been attached and laid out.
                            composeView.post(ComposeRefreshTask(composeView, 4))

                            // An image on the first value takes priority; the solid colour
                            // settings are only consulted when there are no values.
                            if (ToastUtils.hasItems(data.value)) {
                                ToastUtils.show(ivBanner)
                                ToastUtils.loadImage(ivBanner, data.value!![0].image_src)
                            } else {
                                // The colour object wins over the plain hex string; if neither is
                                // set the layout's own background stays.
                                if (data.style.main_banner_solid_color_object?.app_data != null) {
                                    val appData = data.style.main_banner_solid_color_object.app_data
                                    val colorModel = ThemeColors.createColorModel(
                                        ThemeColors.colorGray30,
                                        ThemeColors.colorWhite,
                                        AppConfig.toCartDetails(appData)
                                    )
                                    composeView.setBrush(colorModel)
                                } else if (!data.style.main_banner_solid_color.isNullOrEmpty()) {
                                    // Color.parseColor throws IllegalArgumentException on a
                                    // malformed string, which is not caught here.
                                    rlBanner.setBackgroundColor(Color.parseColor(data.style.main_banner_solid_color))
                                }
                            }

                            if (data.style.main_banner_font_color_object?.app_data != null) {
                                // The font colour object is used only when its colour list is
                                // non-empty; an empty list leaves the text colour unchanged and
                                // does not fall back to the hex string.
                                if (ToastUtils.hasItems(data.style.main_banner_font_color_object.app_data.colors)) {
                                    val color = ColorUtils.toColorInt(
                                        ThemeColors.resolveColor(
                                            ThemeColors.colorWhite,
                                            ThemeColors.colorGray26,
                                            AppConfig.toCartDetails(data.style.main_banner_font_color_object.app_data).colors?.get(0),
                                            data.style.main_banner_font_color
                                        )
                                    )
                                    tvBanner.setTextColor(color)
                                }
                            } else if (!data.style.main_banner_font_color.isNullOrEmpty()) {
                                val color = ColorUtils.toColorInt(
                                    ThemeColors.resolveColor(
                                        ThemeColors.colorWhite,
                                        ThemeColors.colorGray26,
                                        null,
                                        data.style.main_banner_font_color
                                    )
                                )
                                tvBanner.setTextColor(color)
                            }

                            data.style.main_banner_text.let { HtmlUtils.setTextWithHtml(it, BannerTextBinder(tvBanner)) }

                            if (data.style.main_banner_font_size.isNotEmpty()) {
                                // The size string such as "20px" is stripped of "px" and scaled by
                                // 1.4, so 20px becomes 28 scaled pixels. A value that is not
                                // numeric after stripping throws NumberFormatException, which is
                                // not caught.
                                tvBanner.textSize = (data.style.main_banner_font_size.let {
                                    it.replace("px", "").toDouble()
                                } * 1.4).toFloat()
                            }

                            // A missing or unreadable asset font is only logged, so the banner
                            // keeps its default typeface.
                            try {
                                if (!data.style.main_banner_font_name.isNullOrEmpty()) {
                                    // The font file is looked up under assets at fonts/<name>.ttf,
                                    // using the configured name exactly as given.
                                    tvBanner.typeface = Typeface.createFromAsset(
                                        requireContext().assets,
                                        "fonts/${data.style.main_banner_font_name}.ttf"
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Alignment comes from the global theme rather than from this section.
                            // Any value other than flex-end or flex-start centres the text, and a
                            // null value keeps the layout's gravity.
                            defaultData.theme?.dashboard_screen?.main_banner_text_align?.let { align ->
                                tvBanner.gravity = when (align) {
                                    "flex-end" -> Gravity.END
                                    "flex-start" -> Gravity.START
                                    else -> Gravity.CENTER_HORIZONTAL
                                }
                            }
                        }
                    }

                    "prod_1_2" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside new products")
                            bindProducts(data, customOrderVal)
                        }
                    }

                    "prod_1xn" -> {
                        // The cart branch does not check enable; it relies on the earlier filter
                        // instead.
                        if (data.enable == 1 && data.item_type.equals("recently_viewed_products", ignoreCase = true)) {
                            Logger.log(DashboardFragment::class.java.name, "inside recently viewed products- $customOrderVal")
                            bindRecentProducts2(data, customOrderVal)
                        } else if (data.item_type.equals("cart", ignoreCase = true)) {
                            Logger.log(DashboardFragment::class.java.name, "inside cart products")
                            bindRecentProducts(data, customOrderVal)
                        }
                    }

                    "prod_2x2" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside sale products - $customOrderVal")
                            val saleProductView = inflateSection(R.layout.layout_sale_products)
                            val rlSaleParent = saleProductView.findViewById<RelativeLayout>(R.id.rl_parent)
                            val saleProductBackground = saleProductView.findViewById<AmsComposeView>(R.id.acv_sale_products_background)
                            val saleItemBackgroundCompose = saleProductView.findViewById<AmsComposeView>(R.id.acv_sale_product_item_background)
                            val cvProductSale = saleProductView.findViewById<CardView>(R.id.cv_product)
                            val rvSaleProduct = saleProductView.findViewById<RecyclerView>(R.id.rv_sale_product)
                            val tvHeaderLabel = saleProductView.findViewById<TextView>(R.id.tv_header_label)
                            val cvMoreInfo = saleProductView.findViewById<CardView>(R.id.cv_more_info)
                            val ivMoreInfo = saleProductView.findViewById<ImageView>(R.id.iv_more_info)

                            // Each section builds its own drawable so that state changes on one
                            // card cannot affect another.
                            val priceBgDrawable = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                setColor(ColorUtils.toColorInt(ThemeColors.getAccentColor()))
                                setStroke(4, ColorUtils.toColorInt(ThemeColors.getSurfaceAccent()))
                                cornerRadius = 20f
                            }
                            cvProductSale.background = priceBgDrawable

                            if (data.style.section_bg_color_object == null) {
                                rlSaleParent.setBackgroundColor(sectionBgColor(data, customOrderVal))
                            } else {
                                saleProductBackground.setBrush(sectionBackground(data, customOrderVal))
                            }

                            if (data.style.section_button_color_object == null) {
                                // Falls back to white when no button colour is configured.
                                val cardColor = data.style.section_button_color ?: "#FFFFFF"
                                cvProductSale.setCardBackgroundColor(Color.parseColor(cardColor))
                            } else if (data.style.section_button_color_object.app_data != null) {
                                val colorModel = AppConfig.toCartDetails(data.style.section_button_color_object.app_data)
                                saleItemBackgroundCompose.setBrush(colorModel)
                            }

                            cvMoreInfo.setOnClickListener(
                                SaleMoreClickListener(3, this, data)
                            )
                            HtmlUtils.setTextWithHtml(
                                Html.fromHtml(data.label.orEmpty(), FROM_HTML_MODE_LEGACY).toString(),
                                SaleTitleBinder(tvHeaderLabel)
                            )
                            tvHeaderLabel.setTextColor(headingTextColor(data))
                            ivMoreInfo.imageTintList = ColorStateList.valueOf(buttonTextColor(data))

                            // With no colour object the plain string is parsed. Otherwise the
                            // first configured colour is used, and an empty list keeps the card's
                            // existing colour.
                            if (data.style.section_button_color_object?.app_data == null) {
                                cvMoreInfo.setCardBackgroundColor(parseColor(data.style.section_button_color))
                            } else if (!SectionColors.getColors(data).isNullOrEmpty()) {
                                val colorHex = SectionColors.getColors(data)?.get(0)?.hex
                                cvMoreInfo.setCardBackgroundColor(parseColor(colorHex))
                            }

                            // Shows at most four products, filling the 2-row horizontal grid as
                            // 2x2; subList is a view onto the original list, not a copy.
                            val items = (data.value ?: ArrayList()).let { if (it.size > 4) it.subList(0, 4) else it }
                            saleProductsAdapter = ItemAdapter(
                                R.layout.layout_item_sale_product,
                                items,
                                SaleProductBinder(this)
                            )
                            // With a HORIZONTAL orientation, spanCount 2 means two rows that
                            // scroll sideways.
                            rvSaleProduct.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.HORIZONTAL, false)
                            rvSaleProduct.adapter = saleProductsAdapter
                            rvSaleProduct.post(SaleRecyclerSetup(2, saleProductBackground, rlSaleParent))

                            // Orientation 0 is horizontal and 1 is vertical, so dividers are drawn
                            // between the grid's columns and its rows.
                            rvSaleProduct.addItemDecoration(DividerItemDecoration(requireContext(), 0).apply {
                                setDrawable(dividerDrawable)
                            })
                            rvSaleProduct.addItemDecoration(DividerItemDecoration(requireContext(), 1).apply {
                                setDrawable(dividerDrawable)
                            })

                            // Hidden after setup so an empty section takes no space, while the
                            // divider is still added below it.
                            if (data.value.isNullOrEmpty()) rlSaleParent.visibility = View.GONE
                            addDivider()
                        }
                    }

                    "prod_4x1" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside featured products")
                            val featuredProductView = inflateSection(R.layout.layout_featured_products)
                            val rlFeaturedParent = featuredProductView.findViewById<RelativeLayout>(R.id.rl_parent)
                            val featuredProductBackground = featuredProductView.findViewById<AmsComposeView>(R.id.acv_featured_product_background)
                            val tvHeaderLabel = featuredProductView.findViewById<TextView>(R.id.tv_header_label)
                            val rvFeaturedProducts = featuredProductView.findViewById<RecyclerView>(R.id.rv_featured_products)
                            val cvMoreInfo = featuredProductView.findViewById<CardView>(R.id.cv_more_info)
                            val ivMoreInfo = featuredProductView.findViewById<ImageView>(R.id.iv_more_info)
                            val cvProduct = featuredProductView.findViewById<CardView>(R.id.cv_product)

                            val priceBgDrawable = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                setColor(ColorUtils.toColorInt(ThemeColors.getAccentColor()))
                                setStroke(4, ColorUtils.toColorInt(ThemeColors.getSurfaceAccent()))
                                cornerRadius = 20f
                            }
                            cvProduct.background = priceBgDrawable
                            // The same drawable instance is shared by both views, so a change to
                            // its state affects both of them.
                            rvFeaturedProducts.background = priceBgDrawable

                            if (data.style.section_bg_color_object == null) {
                                rlFeaturedParent.setBackgroundColor(sectionBgColor(data, customOrderVal))
                            } else if (data.style.section_bg_color_object.app_data != null) {
                                featuredProductBackground.setBrush(sectionBackground(data, customOrderVal))
                            }

                            cvMoreInfo.setOnClickListener(
                                FeaturedMoreClickListener(2, this, data)
                            )

                            HtmlUtils.setTextWithHtml(
                                Html.fromHtml(data.label.orEmpty(), FROM_HTML_MODE_LEGACY).toString(),
                                FeaturedTitleBinder(tvHeaderLabel)
                            )
                            tvHeaderLabel.setTextColor(headingTextColor(data))
                            ivMoreInfo.imageTintList = ColorStateList.valueOf(buttonTextColor(data))

                            if (data.style.section_button_color_object?.app_data == null) {
                                cvMoreInfo.setCardBackgroundColor(parseColor(data.style.section_button_color))
                            } else if (!SectionColors.getColors(data).isNullOrEmpty()) {
                                val colorHex = SectionColors.getColors(data)?.get(0)?.hex
                                cvMoreInfo.setCardBackgroundColor(parseColor(colorHex))
                            }

                            // Capped at four items, shown as a vertical list.
                            val items = (data.value ?: ArrayList()).let { if (it.size > 4) it.subList(0, 4) else it }
                            featuredProductsAdapter = ItemAdapter(
                                R.layout.layout_item_featured_product,
                                items,
                                FeaturedProductBinder(this)
                            )
                            rvFeaturedProducts.layoutManager = LinearLayoutManager(requireContext())
                            rvFeaturedProducts.adapter = featuredProductsAdapter
                            rvFeaturedProducts.post(FeaturedRecyclerSetup(6, featuredProductBackground, rlFeaturedParent))

                            rvFeaturedProducts.addItemDecoration(DividerItemDecoration(requireContext(), 1).apply {
                                setDrawable(dividerDrawable)
                            })

                            if (data.value.isNullOrEmpty()) rlFeaturedParent.visibility = View.GONE
                            addDivider()
                        }
                    }

                    "web_view" -> {
                        // Embedded web sections are skipped when there is no connectivity at
                        // render time; they do not reappear if the network comes back later.
                        if (Utils.isNetworkConnected(requireContext()) && data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside webview")
                            addNestedWebView(data)
                        }
                    }

                    "blog_1xn" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside recent blogs")
                            val blogView = inflateSection(R.layout.layout_recent_blogs)
                            val rlBlogParent = blogView.findViewById<RelativeLayout>(R.id.rl_parent)
                            val blogBackground = blogView.findViewById<AmsComposeView>(R.id.acv_recent_blog_background)
                            val tvHeaderLabel = blogView.findViewById<TextView>(R.id.tv_header_label)
                            val rvRecentBlogs = blogView.findViewById<RecyclerView>(R.id.rv_recent_blogs)
                            val cvMoreInfo = blogView.findViewById<CardView>(R.id.cv_more_info)
                            val ivMoreInfo = blogView.findViewById<ImageView>(R.id.iv_more_info)

                            if (data.style.section_bg_color_object == null) {
                                rlBlogParent.setBackgroundColor(sectionBgColor(data, customOrderVal))
                            } else if (data.style.section_bg_color_object.app_data != null) {
                                blogBackground.setBrush(sectionBackground(data, customOrderVal))
                            }

                            cvMoreInfo.setOnClickListener(
                                BlogMoreClickListener(1, this, data)
                            )

                            HtmlUtils.setTextWithHtml(
                                Html.fromHtml(data.label.orEmpty(), FROM_HTML_MODE_LEGACY).toString(),
                                BlogTitleBinder(tvHeaderLabel)
                            )
                            tvHeaderLabel.setTextColor(headingTextColor(data))
                            ivMoreInfo.imageTintList = ColorStateList.valueOf(buttonTextColor(data))

                            if (data.style.section_button_color_object?.app_data == null) {
                                cvMoreInfo.setCardBackgroundColor(parseColor(data.style.section_button_color))
                            } else if (!SectionColors.getColors(data).isNullOrEmpty()) {
                                val colorHex = SectionColors.getColors(data)?.get(0)?.hex
                                cvMoreInfo.setCardBackgroundColor(parseColor(colorHex))
                            }

                            // Blogs are shown uncapped in a horizontal list, unlike the product
                            // sections, which are limited to four.
                            rvRecentBlogs.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                            rvRecentBlogs.adapter = RecentBlogAdapter(
                                requireContext(),
                                data.value ?: ArrayList(),
                                BlogBinder(this)
                            )
                            rvRecentBlogs.post(BlogRecyclerSetup(3, blogBackground, rlBlogParent))

                            //  Hide section if no blogs
                            if (data.value.isNullOrEmpty()) rlBlogParent.visibility = View.GONE
                            addDivider()
                        }
                    }

                    "blog_2x2" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside popular blogs")
                            bindPopularBlogsSection(data, customOrderVal)
                        }
                    }

                    "cate_2xn" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside product categories- $customOrderVal")
                            bindProductCategoriesSection(data, customOrderVal)
                        }
                    }

                    "blog_cat_2x2" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside blog categories")
                            bindBlogCategories(data, customOrderVal)
                        }
                    }

                    "page_nx1" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside pages")
                            bindPagesSection(data)
                        }
                    }

                    "blog_banner" -> {
                        if (data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside blog banner")
                            bindBlogBanner(data, customOrderVal)
                        }
                    }
                }
                // This alternation is passed into the section background colour helpers, so
                // adjacent sections get alternating defaults.
                customOrderVal = !customOrderVal
            }
        }

        // Social icons handling
        val appSocialLinks = defaultData.theme?.app_settings?.app_social_links
        // Without a social-link config the whole strip is hidden.
        if (appSocialLinks != null) {
            // The cast assumes binding is an AccountFragmentBinding; any other binding type throws
            // here.
            val b = binding as AccountFragmentBinding
            // set the background
            val bg = ColorUtils.toColorInt(ThemeColors.getAccentColor())
            b.llSocialIcons.setBackgroundColor(bg)
            defaultData.theme?.app_settings?.app_social_links?.apply {
                // Each icon is shown only when its link is non-empty; the pintrest field name is
                // used as declared.
                ToastUtils.setVisible(b.ivFacebook, !facebook.isNullOrEmpty())
                ToastUtils.setVisible(b.ivGoogle, !google.isNullOrEmpty())
                ToastUtils.setVisible(b.ivLinkedin, !linkedin.isNullOrEmpty())
                ToastUtils.setVisible(b.ivInstagram, !instagram.isNullOrEmpty())
                ToastUtils.setVisible(b.ivTwitter, !twitter.isNullOrEmpty())
                ToastUtils.setVisible(b.ivPinterest, !pintrest.isNullOrEmpty())
                ToastUtils.setVisible(b.ivYoutube, !youtube.isNullOrEmpty())
                ToastUtils.setVisible(b.ivTumblr, !tumblr.isNullOrEmpty())
            }
            // The strip is shown only if at least one icon ended up visible, so no empty bar is
            // left when every link is blank.
            b.llSocialIcons.visibility = if (listOf(
                    b.ivFacebook, b.ivGoogle, b.ivLinkedin,
                    b.ivInstagram, b.ivTwitter, b.ivPinterest,
                    b.ivYoutube, b.ivTumblr
                ).any { it.isVisible }
            )
                View.VISIBLE else View.GONE

        } else {
            (binding as AccountFragmentBinding).llSocialIcons.visibility = View.GONE
        }
    }
}
