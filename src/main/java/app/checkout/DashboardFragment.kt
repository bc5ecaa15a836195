/*
 * Builds the home dashboard inside a fragment. It reads the stored default data and settings, sets
 * up the title bar, and then either renders a cached dashboard or asks HomeViewModel for a new
 * one, which arrives through the dashboardData observer. renderDashboard keeps the enabled items,
 * sorts them, and either hands a lone web view to HomeActivity or calls one bind method per
 * view_type. Each bind method appends its section to binding.llContainer through inflateSection,
 * so the order of calls is the order on screen. Row adapters and section roots are kept in fields
 * so that activity-scoped view model observers can refresh the cart, recently viewed and wishlist
 * state without rebuilding the page. Companion functions give listener classes static entry points
 * for cart, wishlist and billing actions.
 */
package app.checkout

import actions.MoreInfoClickListener
import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.Application
import android.content.Context
import com.android.billingclient.api.SkuDetailsParams
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters.ActionClickListener
import app.adapters.BlogBannerAdapter
import app.adapters.BlogCategoriesAdapter
import app.adapters.BlogCategoriesAdapter2
import app.adapters.BlogClickListener
import app.adapters.FeaturedMoreClickListener
import app.adapters.PageListAdapter
import app.adapters.PopularBlogAdapter
import app.adapters.ProductCategoriesAdapter
import app.adapters.RecentBlogAdapter
import app.background.DelegatingRunnable
import app.color.ColorUtils
import app.compose.ComposeRefreshTask
import app.di.ServiceLocator
import app.events.ViewClickListener
import app.extensions.ToastUtils
import app.listeners.BlogMoreClickListener
import app.listeners.SaleMoreClickListener
import app.logging.Logger
import listeners.PurchasesListener
import app.pages.PageSectionClickListener
import app.productlist.CartClickHandler
import app.productlist.SettingsClickListener
import app.refresh.RefreshListener
import app.repository.HomeRepository
import app.sections.SectionClickListener
import app.theme.AppTheme.ThemeMode
import app.theme.ThemeColors
import app.theme2.AppConfig
import app.titlebar.ToggleClickListener
import app.util.AdLoader
import app.util.HtmlUtils
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.HomeDashboardJob
import app.viewmodel.HomeViewModel
import app.viewmodel.ProductImageViewModel
import app.viewmodel.ToggleStateViewModel
import app.viewmodel.WishListCoroutine2
import com.android.billingclient.api.Purchase
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.lifecycle.e0_2
import com.google.gson.Gson
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import core.BaseFragment
import core.ItemAdapter
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.AccountFragmentBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.models.settings.SettingsDataItem
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import app.extensions.loadImage
import java.util.ArrayList
import kotlinx.coroutines.launch
import com.obvomex.baselibrary.model.CartDetails
import network.ApiService
import network.Result
import cysalix.genesismatrimony.android.network.models.defaultData.Colors
import android.graphics.PorterDuff
import app.extensions.toRating
import fragments.LoginFragment
import com.android.billingclient.api.SkuDetails

// Home dashboard screen: renders the enabled sections in order (banners,
// product rows, blog rows, categories, pages) and the social icon strip.
/**
 * Home dashboard screen. It builds its title bar from the stored default data, shows the cached
 * dashboard or requests a new one, keeps the cart badge and the cart and recent product lists in
 * step with shared view models, and fetches the user profile when a login token is stored.
 *
 * - Handles title bar actions (search and cart navigation).
 * - Clears the social icons and reloads the dashboard content.
 * - Verifies completed in-app purchases and observes the verification result.
 *
 * Fragment that builds dashboard sections. `bindProducts` inflates one three-product tile block
 * per call and fills it from a `DashboardDataItem`.
 */
class DashboardFragment : BaseFragment<HomeViewModel, AccountFragmentBinding, HomeRepository>(),
    TitleBarListener,
    View.OnClickListener,
    PurchasesListener {

    /**
     * Loaded in onViewCreated before anything else reads it. Every bind method, renderDashboard,
     * openProductDetail and bindDiscountBadge dereference it, so calling any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    lateinit var rootView: View
    /**
     * Set by bindRecentProducts2 to the root of the recently viewed section. The
     * recentProductsUpdated observer toggles its visibility only after checking that
     * recentProductsAdapter is initialized. The same bind call assigns that adapter after this
     * field, so the check also proves this field is set.
     */
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    /**
     * Renames the JVM getter of this delegated property so that its signature does not clash with
     * the explicit getDashboardViewModel() function declared further down.
     */
    @get:JvmName("dashboardViewModelDelegate")
    private val dashboardViewModel: CartSharedViewModel by activityViewModels()

    /**
     * Assigned only when a prod_4x1 section is built. The messageResult observer refreshes it
     * behind an isInitialized check because a dashboard without that section never sets it.
     */
    lateinit var featuredProductsAdapter: ItemAdapter<Value>
    /**
     * Value of the stock format setting, read in onViewCreated. It is passed to
     * Utils.getStockStatus for every product tile and stays empty when the setting is missing.
     */
    var currentFilter: String = ""
    /**
     * True only when the enable-reviews setting equals "yes". bindRecentProducts and
     * bindRecentProducts2 show the rating row from it, and bindProducts fills rating values only
     * when it is set. onViewCreated sets it before any cached dashboard is rendered.
     */
    var showRating = false
    /**
     * Nullable handle to the recently viewed adapter created in bindRecentProducts2. The same
     * object is also stored in recentProductsAdapter for the lateinit checks.
     */
    var productAdapter: ItemAdapter<Value>? = null
    /**
     * activityViewModels keys the instance by class and activity, so this and appViewModel resolve
     * to the same ToggleStateViewModel.
     */
    private val dashboardViewModel2: ToggleStateViewModel by activityViewModels()
    /**
     * Adapter of the cart row, set in bindRecentProducts. The successFlag observer reloads it from
     * stored cart products, and messageResult refreshes it.
     */
    lateinit var cartProductsAdapter: ItemAdapter<CartProductItem>

    /**
     * Root of the cart row, assigned in bindRecentProducts before cartProductsAdapter. The
     * successFlag observer shows it for a non-empty cart and hides it for an empty one.
     */
    lateinit var mCartLayoutParent: RelativeLayout

    /**
     * Adapter of the prod_2x2 sale grid. It is only set when that section exists, so messageResult
     * checks isInitialized before refreshing it.
     */
    lateinit var saleProductsAdapter: ItemAdapter<Value>
    lateinit var cartLayoutParent: RelativeLayout
    /**
     * One drawable shared by every DividerItemDecoration on the page (sale grid, featured list,
     * popular blogs). Nothing here gives it a colour or size, so a change to it affects all of
     * those dividers at once.
     */
    val dividerDrawable: GradientDrawable = GradientDrawable()
    private val appViewModel: ToggleStateViewModel by activityViewModels()
    /**
     * Same activity-scoped CartSharedViewModel instance as dashboardViewModel, because both
     * delegates use the same class and activity. getDashboardViewModel exposes it to listener
     * classes.
     */
    private val dashboardEventViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Records that product search is enabled. onViewCreated sets it when it adds the search button
     * for products. onRightButtonClick recomputes it from stored default data before deciding
     * whether search opens on products or on posts.
     */
    var hasMoreItems = false
    private lateinit var mView: View
    lateinit var recentProductsAdapter: ItemAdapter<Value>
    /**
     * Activity-scoped. Its recentProductsUpdated and successFlag LiveData drive the row and badge
     * refreshes registered in onViewCreated.
     */
    private val productViewModel: ProductImageViewModel by activityViewModels()
    /**
     * Passed into IAPModel. onPurchased launches purchase verification only when this string is
     * non-empty.
     */
    val accountId: String = ""

    /**
     * Builds the blog_banner section: a pager of posts with a linked tab strip, a heading, and a
     * "more" button. When the list is null or empty the section stays in the container, wired but
     * GONE.
     */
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
        // The pager and the tab strip both start on the theme's disabled colour, the same colour
        // onViewCreated paints behind the whole page.
        viewPager.setBackgroundColor(ThemeColors.disabledColor.toArgb())
        tabLayout.setBackgroundColor(ThemeColors.disabledColor.toArgb())

        // dataSize is 0 for a null list, so both a null and an empty list hide the section. The
        // rest of the method still runs against the hidden views.
        val dataSize: Int = dashboardDataItem.value?.size ?: 0
        if (dashboardDataItem.value == null || dataSize == 0) {
            rlParent.visibility = View.GONE
        }
        // A section_bg_color_object takes precedence and is drawn as a brush on the compose
        // background. Without it, the plain section_bg_color string is applied only when
        // non-empty; otherwise the layout's own background stays.
        if (dashboardDataItem.style.section_bg_color_object == null) {
            if (!dashboardDataItem.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(sectionBgColor(dashboardDataItem, alternate))
            }
        } else {
            acvBlogBannerBackground.setBrush(sectionBackground(dashboardDataItem, alternate))
        }

        // Html.fromHtml strips markup from the label, so "<b>Our story</b>" becomes "Our story",
        // and a null label becomes an empty heading. HtmlUtils.resolveText delivers the result to
        // the callback, which is where the heading text is actually set.
        val ourStoryText: String = Html.fromHtml(
            dashboardDataItem.label ?: "",
            Html.FROM_HTML_MODE_LEGACY
        ).toString()
        HtmlUtils.resolveText(
            ourStoryText,
            { tvHeaderLabel.text = it }
        )

        tvHeaderLabel.setTextColor(headingTextColor(dashboardDataItem))
        ivMoreInfo.setImageTintList(ColorStateList.valueOf(buttonTextColor(dashboardDataItem)))

        // Without app_data, the plain section_button_color string goes through the companion
        // parseColor with its theme grey fallbacks. With app_data, only the hex of the first
        // section colour is used, and nothing is set when that list is null or empty.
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

        // Uses the section's own list object when present, otherwise a fresh empty list, so the
        // adapter never receives null.
        val blogBackgroundList: List<Value> =
            (dashboardDataItem.value ?: ArrayList())

        // Each banner tap opens its post. With the web view interface on, WebViewFragment gets the
        // link, id and rendered title. Otherwise PostDetailFragment gets the id and title plus
        // fromPost and from_home_screen. ApiData.instance is created first when missing, the same
        // guard repeated before every ApiData use in this file.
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
        // Posted to the pager's message queue, so the runnable runs on the UI thread after the
        // current pass, with the compose background and the section root as its views.
        viewPager.post(
            DelegatingRunnable(
                5,
                acvBlogBannerBackground,
                rlParent
            )
        )
        // Links the tab strip to the pager so the tab indicator follows the banner pages.
        // TabLayoutMediator.attach requires the pager's adapter to be set already, which is why
        // this comes after setAdapter.
        TabLayoutMediator(
            tabLayout, viewPager, e0_2()
        ).attach()
        cvMoreInfo.setOnClickListener(CartClickHandler(this, 4))
        // Appends the 1px themed line after this section.
        addDivider()
    }

    /**
     * Builds the blog_cat_2x2 section: a heading, a "more" button, and a list or grid of post
     * categories that excludes the default uncategorized entry. The section is hidden when no
     * category remains.
     */
    fun bindBlogCategories(item: DashboardDataItem, alternate: Boolean) {
        val view = inflateSection(R.layout.layout_blog_categories)
        val parent = view.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val headerTv = view.findViewById<TextView>(R.id.tv_header_label)
        val recycler = view.findViewById<RecyclerView>(R.id.rv_blog_categories)
        val background = view.findViewById<AmsComposeView>(R.id.acv_blog_background)
        val moreInfoCard = view.findViewById<CardView>(R.id.cv_more_info)
        val moreInfoIcon = view.findViewById<ImageView>(R.id.iv_more_info)


        val section = item.style
        if (section.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                parent.setBackgroundColor(sectionBgColor(item, alternate))
            }
        } else {
            background.setBrush(sectionBackground(item, alternate))
        }
        moreInfoCard.setOnClickListener(SectionClickListener(2, this, item))
        HtmlUtils.resolveText(
            Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        ) { headerTv.text = it }

        headerTv.setTextColor(headingTextColor(item))
        moreInfoIcon.imageTintList = ColorStateList.valueOf(buttonTextColor(item))

        if (section.section_button_color_object?.app_data == null) {
            moreInfoCard.setCardBackgroundColor(parseColor(item.style.section_button_color))
        } else {
            if (!DashboardUtils.getSectionColors(item).isNullOrEmpty()) {
                moreInfoCard.setCardBackgroundColor(
                    parseColor(
                        DashboardUtils.getSectionColors(item)
                            ?.get(0)?.hex
                    )
                )
            }
        }
        // The cast keeps the same list object, so the removals below also change item.value
        // itself. A null or empty value gives a fresh list instead, and the cast requires the
        // parsed list to be an ArrayList.
        val categories: ArrayList<Value> =
            if (!item.value.isNullOrEmpty()) item.value as ArrayList<Value> else ArrayList()
        // Removes entries whose slug is "uncategorized" or "uncategorised" in any letter case. The
        // i < size test keeps indexing inside the list after earlier removals have shortened it.
        for (i in categories.indices) {
            if (i < categories.size && ((categories[i].slug.equals(
                    "uncategorized",
                    ignoreCase = true
                ) || categories[i].slug.equals("uncategorised", ignoreCase = true)))
            ) {
                categories.remove(categories[i])
            }
        }
        // A list holding only uncategorized entries ends up empty here, so the whole section is
        // hidden.
        if (categories.isEmpty()) {
            parent.visibility = View.GONE
        }
        // Shared by both adapters. It opens PostListFragment for the tapped category, passing the
        // id as "categories" and the title as "category_title".
        val openCategory = { blogId: String, blogTitle: String ->
            val fragment = PostListFragment()
            val bundle = Bundle()
            bundle.putString("categories", blogId)
            bundle.putString("category_title", blogTitle)
            fragment.arguments = bundle
            showFragment(fragment)
        }
        // A column count of exactly 1 gives a vertical list with BlogCategoriesAdapter2. Any other
        // count, for example 2 or 3, becomes the span count of a vertical grid with
        // BlogCategoriesAdapter.
        if (item.style.blog_categories_columns == 1) {
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = BlogCategoriesAdapter2(
                requireContext(),
                categories,
                item.style,
                openCategory
            )
        } else {
            val noOfColumns = item.style.blog_categories_columns
            recycler.layoutManager = GridLayoutManager(requireContext(), noOfColumns)
            recycler.adapter =
                BlogCategoriesAdapter(
                    requireContext(),
                    categories,
                    item.style,
                    openCategory
                )
        }
        // Turns off nested scrolling so this list does not dispatch nested scroll events and the
        // page container does the scrolling.
        recycler.isNestedScrollingEnabled = false

        recycler.post(DelegatingRunnable(5, background, parent))
        addDivider()
    }

    /**
     * Builds the cart row: a horizontal list of the stored cart items, each tile with image,
     * price, stock, rating, discount badge and wishlist heart. It stores the section root and then
     * the adapter in fields, so the successFlag observer can later reload the list and toggle the
     * section.
     */
    @SuppressLint("SetTextI18n")
    fun bindRecentProducts(item: DashboardDataItem, alternate: Boolean) {
        val view = inflateSection(R.layout.layout_recent_products)
        mCartLayoutParent = view.findViewById<RelativeLayout>(R.id.rl_parent)
        val parent = mCartLayoutParent
        val background = view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)

        val headerTv = view.findViewById<TextView>(R.id.tv_header_label)
        val recycler = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val moreInfoCard = view.findViewById<CardView>(R.id.cv_more_info)
        val moreInfoIcon = view.findViewById<ImageView>(R.id.iv_more_info)

        // A null colour object paints sectionBgColor unconditionally, even when the plain string
        // is empty. An object without app_data leaves both the layout and the compose backgrounds
        // untouched.
        if (item.style.section_bg_color_object == null) {
            parent.setBackgroundColor(sectionBgColor(item, alternate))
        } else if (item.style.section_bg_color_object.app_data != null) {
            background.setBrush(sectionBackground(item, alternate))
        }
        HtmlUtils.resolveText(
            Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        ) { headerTv.text = it }
        headerTv.setTextColor(headingTextColor(item))
        if (item.style.section_button_color_object?.app_data == null) {
            moreInfoCard.setCardBackgroundColor(parseColor(item.style.section_button_color))
        } else {
            val colors = DashboardUtils.getSectionColors(item)
            if (!colors.isNullOrEmpty()) {
                moreInfoCard.setCardBackgroundColor(
                    parseColor(
                        DashboardUtils.getSectionColors(item)
                            ?.get(0)?.hex
                    )
                )
            }
        }
        moreInfoIcon.imageTintList = ColorStateList.valueOf(buttonTextColor(item))
        moreInfoCard.setOnClickListener(ToggleClickListener(this, 3))

        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        // Read once when the section is built. Later cart changes reach the row through setItems
        // in the successFlag observer.
        val items = ApiData.getCartProducts(requireContext())
        recycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The binding lambda runs for every bound tile, so all view lookups and styling repeat on
        // each bind. The third argument is false here, whereas bindRecentProducts2 passes
        // clearOnBind = true.
        cartProductsAdapter =
            ItemAdapter(R.layout.layout_item_recent_products, items, false) { _, data, _, view1 ->
                val composeView: AmsComposeView = view1.findViewById<AmsComposeView>(R.id.comp_view)
                val product_image = view1.findViewById<ImageView>(R.id.iv_recent_product)
                val parentCardView = view1.findViewById<CardView>(R.id.cv_parent)
                val productTitleTextView = view1.findViewById<TextView>(R.id.tv_product_title)
                val ll_rating = view1.findViewById<LinearLayout>(R.id.ll_rating)
                val ratingBar = view1.findViewById<RatingBar>(R.id.rb_product)
                val reviewCountTextView = view1.findViewById<TextView>(R.id.tv_review_count)
                val strikeThroughPrice = view1.findViewById<TextView>(R.id.tv_old_price)
                val originalPriceTextView = view1.findViewById<TextView>(R.id.tv_new_price)
                val stockStatusTextView = view1.findViewById<TextView>(R.id.tv_quantity)
                val cv_product_percentage =
                    view1.findViewById<RelativeLayout>(R.id.cv_product_percentage)
                val tv_discount_percent = view1.findViewById<TextView>(R.id.tv_discount_percent)
                val wishList = view1.findViewById<ImageView>(R.id.iv_heart)
                val discountIcon = view1.findViewById<ImageView>(R.id.iv_discount_percentage)

                // A fresh drawable per bind gives each card its own background with the accent
                // fill, the surfaceAccent stroke and rounded corners.
                val gradient = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(ThemeColors.accentColor.toArgb())

                    // 3px border
                    setStroke(3, ThemeColors.surfaceAccent.toArgb())

                    // 20px rounded corners
                    cornerRadius = 20f
                }
                parentCardView.background = gradient

                productTitleTextView.setTextColor(ThemeColors.secondaryBackground.toArgb())
                reviewCountTextView.setTextColor(ThemeColors.dividerSurface.toArgb())
                strikeThroughPrice.setTextColor(ThemeColors.dividerSurface.toArgb())
                originalPriceTextView.setTextColor(ThemeColors.secondaryBackground.toArgb())
                // The heart shows only while Utils.isReady is true. Its icon is still chosen below
                // in both cases.
                if (Utils.isReady) {
                    wishList.setVisibility(View.VISIBLE)
                } else {
                    wishList.visibility = View.GONE
                }

                // check if the user is logged in
                val dataset = requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
                // Logged-out users (the isLoggedIn flag is missing or false) always see the empty
                // heart. Logged-in users see the red heart only when the stored wishlist ids
                // contain this product's id as a string, so id 42 must match "42".
                if (!dataset.getBoolean("isLoggedIn", false)) {
                    wishList.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_heart
                        )
                    )
                } else {
                    if (ApiData.getInstance() == null) {
                        ApiData.setInstance(ApiData())
                    }
                    if (ApiData.getWishList(requireContext())
                            .contains(data.id.toString())
                    ) {
                        wishList.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_heart_red
                            )
                        )
                    } else {
                        wishList.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_heart
                            )
                        )
                    }
                }
                // Tapping the heart goes to MultiActionClickListener with this fragment, the cart
                // item and the heart view, so the listener can update the icon after the wishlist
                // call.
                wishList.setOnClickListener(
                    MultiActionClickListener(
                        this@DashboardFragment,
                        data,
                        wishList,
                        0
                    )
                )

                // The badge is bound only when originalProduct is present; otherwise it is hidden.
                data.originalProduct?.let { bindDiscountBadge(this, it, cv_product_percentage, tv_discount_percent, discountIcon) }
                    ?: run { cv_product_percentage.visibility = View.GONE }

                // Without a button colour object, the card takes the plain section_button_color
                // through Color.parseColor, and only when that string is non-empty. With an
                // object, the card's compose view gets a brush built from its app_data.
                if (item.style.section_button_color_object == null) {
                    if (!item.style.section_button_color.isNullOrEmpty()) {
                        parentCardView.setCardBackgroundColor(
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    item.style.section_button_color
                                )
                            )
                        )
                    }
                } else {
                    composeView.setBrush(AppConfig.appDataToBrush(item.style.section_button_color_object.app_data))
                }
                // Nothing is loaded for an empty imageUrl. Cart items built by addToCart store the
                // medium image of the first product image, or an empty string when the product has
                // no images.
                if (data.imageUrl.isNotEmpty()) {
                    ToastUtils.loadImage(product_image, data.imageUrl)
                }
                // Stock text comes only from originalProduct. getStockStatus returns a pair: the
                // text, and whether the product is in stock, which picks the in_stock or
                // out_of_stock colour. An empty text leaves the label and its colour as they were.
                data.originalProduct?.let { value ->
                    val stockResult =
                        Utils.getStockStatus(requireContext(), value, currentFilter)

                    if (stockResult.first?.isNotEmpty() == true) {
                        HtmlUtils.resolveText(stockResult.first ?: "") { stockStatusTextView.text = it }
                        if (stockResult.second) {
                            stockStatusTextView.setTextColor(
                                requireContext().getColor(R.color.in_stock)
                            )
                        } else {
                            stockStatusTextView.setTextColor(
                                requireContext().getColor(R.color.out_of_stock)
                            )
                        }
                    }
                }
                // The stock label is hidden whenever the cart item has no originalProduct,
                // whatever text it holds.
                ToastUtils.setVisible(stockStatusTextView, data.originalProduct != null)
                HtmlUtils.resolveText(ToastUtils.decodeHtml(data.name)) { productTitleTextView.text = it }
                ToastUtils.setVisible(ll_rating, showRating)
                // The rating row follows showRating, and the bar value comes from
                // ToastUtils.toRating of the stored average rating.
                ratingBar.rating = ToastUtils.toRating(data.averageRating)
                // The review count is wrapped in brackets, so a ratingCount of 7 shows "(7)".
                reviewCountTextView.text = "(" + data.ratingCount + ")"
                // The old price view is shown only when this product has an old price and is
                // hidden otherwise.
                if (data.oldPrice.isNotEmpty()) {
                    strikeThroughPrice.visibility = View.VISIBLE
                    ToastUtils.setStrikeThroughText(strikeThroughPrice, data.oldPrice)

                } else {
                    strikeThroughPrice.visibility = View.GONE
                }
                // price is the string stored on the cart item. addToCart formats it with the store
                // settings and currency symbol when the item is created.
                originalPriceTextView.text = data.price

                // A tap on the whole card goes to ActionClickListener with this cart item.
                parentCardView.setOnClickListener(
                    ActionClickListener(
                        1,
                        data,
                        this@DashboardFragment
                    )
                )
            }
        recycler.adapter = cartProductsAdapter
        // Posted with the compose background and mCartLayoutParent so it runs after the row has
        // been set up.
        recycler.post(DelegatingRunnable(5, background, mCartLayoutParent))
        // An empty stored cart hides the row. The successFlag observer shows it again once
        // products arrive.
        if (items.isEmpty()) {
            mCartLayoutParent.visibility = View.GONE
        }
        addDivider()
    }

    /**
     * Inflates with the container as parent only to get its layout params (attachToRoot false),
     * then appends the view explicitly. Sections therefore stack in the order the bind methods are
     * called. In the code shown, the only thing that removes them is removeAllViews in the
     * dashboardData observer.
     */
    fun inflateSection(layoutRes: Int): View {
        val sectionView = layoutInflater.inflate(layoutRes, binding.llContainer, false)
        binding.llContainer.addView(sectionView)
        return sectionView
    }

    /**
     * Builds the prod_1_2 block of up to three product tiles plus a heading and a "more" button.
     * showScrollMargin is renderDashboard's alternation flag and only picks the background
     * fallback colours. Slot 1 is filled whenever the list has items, slot 2 when size > 1 and
     * slot 3 when size > 2. An empty or null list leaves just the heading and button styled.
     */
    @SuppressLint("SetTextI18n")
    fun bindProducts(item: DashboardDataItem, showScrollMargin: Boolean) {
        val v = inflateSection(R.layout.layout_home_new_products)
        val layout = v.findViewById<RelativeLayout>(R.id.rl_parent)
        val composeView = v.findViewById<AmsComposeView>(R.id.acv_new_product_background)
        val cvMoreInfo = v.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = v.findViewById<ImageView>(R.id.iv_more_info)
        val tvHeaderLabel = v.findViewById<TextView>(R.id.tv_header_label)
        val separatorHorizontal = v.findViewById<View>(R.id.view_separator_horizontal)
        val separatorVertical = v.findViewById<View>(R.id.view_separator_vertical)
        val cvProduct = v.findViewById<CardView>(R.id.cv_product)
        val firstItemImage = v.findViewById<ImageView>(R.id.img_new_product_main)
        val tvQuantity = v.findViewById<TextView>(R.id.tv_quantity)
        val tvTitle1 = v.findViewById<TextView>(R.id.tv_product_title)
        val firstItemRating = v.findViewById<RatingBar>(R.id.rb_first_product)
        val tvRatingCount = v.findViewById<TextView>(R.id.tv_review_count_first)
        val tvPrice1 = v.findViewById<TextView>(R.id.tv_first_product_price)
        val rlFirstProduct = v.findViewById<RelativeLayout>(R.id.rl_first_product)
        val rlFirstItemDiscount = v.findViewById<RelativeLayout>(R.id.cv_product_percentage)
        val tvDiscountPercent = v.findViewById<TextView>(R.id.tv_discount_percent)
        val secondItemImage = v.findViewById<ImageView>(R.id.img_second_product)
        val tvQuantity2 = v.findViewById<TextView>(R.id.tv_quantity_second)
        val tvTitle2 = v.findViewById<TextView>(R.id.tv_second_product_title)
        val secondItemRating = v.findViewById<RatingBar>(R.id.rb_second_product)
        val tvRatingCount2 = v.findViewById<TextView>(R.id.tv_review_count)
        val tvPrice2 = v.findViewById<TextView>(R.id.tv_second_price)
        val rlSecondProduct = v.findViewById<RelativeLayout>(R.id.rl_second_product)
        val rlSecondItemDiscount = v.findViewById<RelativeLayout>(R.id.cv_product_percentage1)
        val tvDiscountPercent2 = v.findViewById<TextView>(R.id.tv_discount_percent1)
        val thirdItemImage = v.findViewById<ImageView>(R.id.img_third_product)
        val tvQuantity3 = v.findViewById<TextView>(R.id.tv_quantity_third)
        val tvTitle3 = v.findViewById<TextView>(R.id.tv_third_product_title)
        val thirdItemRating = v.findViewById<RatingBar>(R.id.rb_third_product)
        val tvRatingCount3 = v.findViewById<TextView>(R.id.tv_review_count_third)
        val tvPrice3 = v.findViewById<TextView>(R.id.tv_third_price)
        val rlThirdProduct = v.findViewById<RelativeLayout>(R.id.rl_third_product)
        val rlThirdItemDiscount = v.findViewById<RelativeLayout>(R.id.cv_product_percentage2)
        val tvDiscountPercent3 = v.findViewById<TextView>(R.id.tv_discount_percent2)
        // The label is decoded with ToastUtils.decodeHtml here, where the other sections use
        // Html.fromHtml, and the result is then passed through resolveText.
        HtmlUtils.resolveText(ToastUtils.decodeHtml(item.label)) { tvHeaderLabel.text = it }
        tvHeaderLabel.setTextColor(headingTextColor(item))
        tvTitle1.setTextColor(ThemeColors.secondaryBackground.toArgb())
        tvTitle2.setTextColor(
            ThemeColors.secondaryBackground.toArgb()
        )
        tvTitle3.setTextColor(
            ThemeColors.secondaryBackground.toArgb()
        )
        tvPrice1.setTextColor(
            ThemeColors.secondaryBackground.toArgb()
        )
        tvPrice2.setTextColor(
            ThemeColors.secondaryBackground.toArgb()
        )
        tvPrice3.setTextColor(
            ThemeColors.secondaryBackground.toArgb()
        )
        // Both separators between the tiles take the theme's surfaceAccent colour, the same colour
        // as the divider lines.
        separatorHorizontal.setBackgroundColor(ThemeColors.surfaceAccent.toArgb())
        separatorVertical.setBackgroundColor(ThemeColors.surfaceAccent.toArgb())
        // Card background drawable: accent fill, a 4px surfaceAccent stroke and 20px corners.
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ThemeColors.accentColor.toArgb())
        shape.setStroke(4, ThemeColors.surfaceAccent.toArgb())
        shape.cornerRadius = 20F
        cvProduct.background = shape
        // A background colour object wins and becomes a brush on the compose view. Otherwise the
        // plain colour is applied only when non-empty.
        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                layout.setBackgroundColor(sectionBgColor(item, showScrollMargin))
            }
        } else {
            composeView.setBrush(sectionBackground(item, showScrollMargin))
        }
        // Registers MinHeightLayoutListener for every global layout pass of this section. It
        // receives the section root, its compose background and the vertical separator.
        layout.viewTreeObserver.addOnGlobalLayoutListener(
            MinHeightLayoutListener(
                layout, composeView, separatorVertical
            )
        )
        cvProduct.setCardBackgroundColor(ThemeColors.accentColor.toArgb())
        // ToastUtils.hasItems gates every slot. A null or empty list skips straight to the rating
        // and button setup below.
        if (ToastUtils.hasItems(item.value)) {
            item.value!! // checked by hasItems above; lets the compiler read item.value as non-null
            // Rating values are filled only when showRating is set. Whether the bars are visible
            // at all is decided later from the two review settings.
            if (showRating) {
                tvRatingCount.text = "(${item.value[0].rating_count})"
                firstItemRating.rating = ToastUtils.toRating(item.value[0].average_rating)
            }
            // The pair is the stock text and whether the product is in stock. An empty text leaves
            // the label and its colour untouched.
            val (stockStatus, isInStock) =
                Utils.getStockStatus(requireContext(), item.value[0], currentFilter)

            if (!stockStatus.isNullOrEmpty()) {
                HtmlUtils.resolveText(stockStatus ?: "") { tvQuantity.text = it }

                if (isInStock) {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                } else {
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                }

            }
            // When fit_image_horizontally is 1 the full src is loaded. Otherwise the medium size
            // is preferred and src is used when medium is null. A product without images gets the
            // theme placeholder drawable.
            if (item.value[0].images?.isNotEmpty() == true) {
                if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                    firstItemImage.loadImage(item.value[0].images?.get(0)?.src ?: "")
                } else {
                    firstItemImage.loadImage(
                        item.value[0].images?.get(0)?.medium ?: item.value[0].images!![0].src
                    )
                }
            } else {
                firstItemImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources, ThemeColors.placeholderImageRes, null
                    )
                )
            }
            // getOrNull lets the badge code run on lists shorter than three. A missing product
            // leaves its badge as the layout set it, and its percent text becomes just "%".
            val product1 = item.value.getOrNull(0)
            val product2 = item.value.getOrNull(1)
            val product3 = item.value.getOrNull(2)

            // Badges show only for on_sale products when the store enables them. The percentage
            // texts are written only when show_discount_percentage_bool is 1, so a discount
            // percentage of 20 shows "20%". Both settings are read with !!, so default data must
            // carry them whenever this block has products.
            if (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                // Show/Hide discount badge for product 1
                product1?.let {
                    rlFirstItemDiscount.visibility = if (it.on_sale) View.VISIBLE else View.GONE
                }

                // Show/Hide discount badge for product 2
                product2?.let {
                    rlSecondItemDiscount.visibility = if (it.on_sale) View.VISIBLE else View.GONE
                }

                // Show/Hide discount badge for product 3
                product3?.let {
                    rlThirdItemDiscount.visibility = if (it.on_sale) View.VISIBLE else View.GONE
                }
                if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {

                    product1?.let {
                        tvDiscountPercent.text = "${it.ams_product_discount_percentage}%"
                    } ?: run {
                        tvDiscountPercent.text = "%"
                    }

                    product2?.let {
                        tvDiscountPercent2.text = "${it.ams_product_discount_percentage}%"
                    } ?: run {
                        tvDiscountPercent2.text = "%"
                    }

                    product3?.let {
                        tvDiscountPercent3.text = "${it.ams_product_discount_percentage}%"
                    } ?: run {
                        tvDiscountPercent3.text = "%"
                    }
                }
            }


            HtmlUtils.resolveText(item.value[0].name ?: "") { tvTitle1.text = it }
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // The settings and the currency symbol are computed once and reused for all three
            // slots. Html.fromHtml turns an entity such as &euro; into the € character before it
            // is used in prices.
            val settingsData = ApiData.getSettingsData(requireContext())
            val currencySymbol =
                Html.fromHtml(defaultData.currency_symbol ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
            // getDisplayPrices returns the regular price first and the selling price second. Each
            // is formatted with the store settings and currency symbol.
            val product1Prices = Utils.getDisplayPrices(item.value[0], defaultData)

            val product1Regular =
                Utils.formatPriceWithSettings(
                    product1Prices.first,
                    settingsData,
                    currencySymbol
                )
            val product1Selling =
                Utils.formatPriceWithSettings(
                    product1Prices.second,
                    settingsData,
                    currencySymbol
                )

            // With a regular price of "25.00" on a product that is on sale, the struck-through
            // grey regular price precedes the selling price. An empty regular price, "0.0", or
            // on_sale false shows only the selling price. The "0.0" test compares raw strings.
            if (product1Prices.first.isNotEmpty() && (item.value[0].on_sale == true) && product1Prices.first != "0.0") {
                tvPrice1.text = Html.fromHtml(
                    "<s><font color=#a1a1a1>$product1Regular</font></s> <font color=#333333>$product1Selling</font>",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )

                // In dark theme the same text is set again with darker grey and white colours,
                // replacing the light-theme version written just above.
                if (AppConfig.themeMode == ThemeMode.DARK) {
                    tvPrice1.text = Html.fromHtml(
                        "<s><font color=#525252>$product1Regular</font></s> <font color=#FFFFFF>$product1Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )

                }
            } else {
                tvPrice1.text = product1Selling
            }

            // The second slot is filled only when the list holds at least 2 products (size > 1).
            // With a single product the second slot keeps its layout defaults.
            if (item.value.size > 1) {
                if (showRating) {
                    secondItemRating.rating = item.value[1].average_rating.toRating()
                    tvRatingCount2.text = "(${item.value[1].rating_count})"
                }
                val (stockStatus2, isInStock) =
                    Utils.getStockStatus(requireContext(), item.value[1], currentFilter)

                if (!stockStatus2.isNullOrEmpty()) {
                    HtmlUtils.resolveText(stockStatus2 ?: "") { tvQuantity2.text = it }

                    if (isInStock) {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity2.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                // Same image rule as the first slot: full src when fit_image_horizontally is 1,
                // otherwise medium with src as the fallback, or the placeholder when there are no
                // images.
                if (item.value[1].images?.isNotEmpty() == true) {
                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                        secondItemImage.loadImage(item.value[1].images?.get(0)?.src ?: "")
                    } else {
                        secondItemImage.loadImage(
                            item.value[1].images?.get(0)?.medium ?: item.value[1].images?.get(0)?.src!!
                        )
                    }

                } else {
                    secondItemImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources, ThemeColors.placeholderImageRes, null
                        )
                    )
                }
                HtmlUtils.resolveText(
                    item.value[1].name ?: ""
                ) { tvTitle2.text = it }

                val product2Prices = Utils.getDisplayPrices(item.value[1], defaultData)

                val product2Regular =
                    Utils.formatPriceWithSettings(
                        product2Prices.first,
                        settingsData,
                        currencySymbol
                    )
                val product2Selling =
                    Utils.formatPriceWithSettings(
                        product2Prices.second,
                        settingsData,
                        currencySymbol
                    )

                // Same strike-through rule as the first slot, applied to the second product's
                // prices, including the dark theme override.
                if (product2Prices.first.isNotEmpty() && (item.value[1].on_sale == true) && product2Prices.first != "0.0") {
                    tvPrice2.text = Html.fromHtml(
                        "<s><font color=#a1a1a1>$product2Regular</font></s> <font color=#333333>$product2Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )

                    if (AppConfig.themeMode == ThemeMode.DARK) {
                        tvPrice2.text = Html.fromHtml(
                            "<s><font color=#525252>$product2Regular</font></s> <font color=#FFFFFF>$product2Selling</font>",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )

                    }
                } else {
                    tvPrice2.text = Html.fromHtml(
                        "$product2Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            }
            // The third slot is filled only when the list holds at least 3 products (size > 2).
            // With fewer products the third slot keeps its layout defaults.
            if (item.value.size > 2) {
                if (showRating) {
                    thirdItemRating.rating = item.value[2].average_rating.toRating()
                    tvRatingCount3.text = "(${item.value[2].rating_count})"
                }

                HtmlUtils.resolveText(
                    item.value[2].name ?: ""
                ) { tvTitle3.text = it }
                val (stockStatus3, isInStock) =
                    Utils.getStockStatus(requireContext(), item.value[2], currentFilter)

                if (!stockStatus3.isNullOrEmpty()) {
                    HtmlUtils.resolveText(stockStatus3 ?: "") { tvQuantity3.text = it }

                    if (isInStock) {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvQuantity3.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }

                }
                // Same image rule for the third slot.
                if (item.value[2].images?.isNotEmpty() == true) {
                    if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) {
                        thirdItemImage.loadImage(item.value[2].images?.get(0)?.src ?: "")
                    } else {
                        thirdItemImage.loadImage(
                            item.value[2].images?.get(0)?.medium ?: item.value[2].images?.get(0)?.src!!
                        )
                    }

                } else {
                    thirdItemImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            resources, ThemeColors.placeholderImageRes, null
                        )
                    )
                }
                val product3Prices = Utils.getDisplayPrices(item.value[2], defaultData)

                val product3Regular =
                    Utils.formatPriceWithSettings(
                        product3Prices.first,
                        settingsData,
                        currencySymbol
                    )
                val product3Selling =
                    Utils.formatPriceWithSettings(
                        product3Prices.second,
                        settingsData,
                        currencySymbol
                    )

                // Same strike-through rule for the third product.
                if (product3Prices.first.isNotEmpty() && (item.value[2].on_sale == true) && product3Prices.first != "0.0") {
                    tvPrice3.text = Html.fromHtml(
                        "<s><font color=#a1a1a1>$product3Regular</font></s> <font color=#333333>$product3Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )

                    if (AppConfig.themeMode == ThemeMode.DARK) {
                        tvPrice3.text = Html.fromHtml(
                            "<s><font color=#525252>$product3Regular</font></s> <font color=#FFFFFF>$product3Selling</font>",
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        )

                    }
                } else {
                    tvPrice3.text = Html.fromHtml(
                        "$product3Selling</font>",
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }

            }
            // Posted only when the block has products, so an empty block never gets this runnable.
            layout.post(DelegatingRunnable(5, composeView, layout))
        }
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsData: List<SettingsDataItem>? =
            ApiData.getSettingsData(requireContext())
        // Ratings show in all three slots only when both the enable-reviews and the review-rating
        // settings exist and equal "yes". Otherwise the first bar becomes INVISIBLE, keeping its
        // space in the layout, while the second and third bars collapse with GONE. With no stored
        // settings, the bars keep their layout visibility.
        if (settingsData != null) {
            val ratingStatus: List<SettingsDataItem> =
                settingsData.filter { it.id == "woocommerce_enable_review_rating" }
            val reviewStatus: List<SettingsDataItem> =
                settingsData.filter { it.id == "woocommerce_enable_reviews" }
            if (reviewStatus.isNotEmpty()
                && (reviewStatus[0].value == "yes")
                && ratingStatus.isNotEmpty()
                && (ratingStatus[0].value == "yes")
            ) {
                firstItemRating.visibility = View.VISIBLE
                secondItemRating.visibility = View.VISIBLE
                thirdItemRating.visibility = View.VISIBLE
            } else {
                firstItemRating.visibility = View.INVISIBLE
                secondItemRating.visibility = View.GONE
                thirdItemRating.visibility = View.GONE
            }
        }
        // The button colour follows the same rule as the other sections, but it reads the colour
        // list through DashboardColors.getButtonColors.
        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(parseColor(item.style.section_button_color))

        } else {
            if (!DashboardColors.getButtonColors(item)
                    .isNullOrEmpty()
            ) {
                cvMoreInfo.setCardBackgroundColor(
                    parseColor(
                        DashboardColors.getButtonColors(item)?.get(0)?.hex
                    )
                )
            }

        }
        ivMoreInfo.imageTintList = ColorStateList.valueOf(buttonTextColor(item))

        // Tile listeners are attached only when products exist, each with this fragment and the
        // whole section item. The "more" button is always wired.
        if (!item.value.isNullOrEmpty()) {
            rlFirstProduct.setOnClickListener(DashboardClickListener(0, this, item))
            rlSecondProduct.setOnClickListener(DashboardItemClickListener(this, item))
            rlThirdProduct.setOnClickListener(ActionClickListener(1, this, item))
        }
        cvMoreInfo.setOnClickListener(MoreInfoClickListener(2, this, item))

    }

    /**
     * Builds the page_nx1 list of pages. It uses theme colours instead of section colours and adds
     * no trailing divider.
     */
    fun bindPagesSection(item: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_home_pages)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_pages)
        val parentLayout = sectionView.findViewById<LinearLayout>(R.id.ll_parent)
        val moreLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_more_pages)
        val tvMore = sectionView.findViewById<TextView>(R.id.tv_more)
        val ivMoreArrow = sectionView.findViewById<ImageView>(R.id.iv_more_arrow)
        val vwHomeSep = sectionView.findViewById<View>(R.id.vw_home_sep)
        moreLayout.setBackgroundColor(ThemeColors.accentColor.toArgb())
        vwHomeSep.setBackgroundColor(ThemeColors.surfaceAccent.toArgb())
        val pagesList = item.value
        val originalList = pagesList ?: ArrayList()
        var slicedList = originalList
        // More than five pages shows only the first four, via subList(0, 4), plus the "more" row:
        // 6 pages show 4. Exactly five pages all show with no "more" row. subList is a view over
        // the original list.
        if (originalList.size>5) {
            slicedList = originalList.subList(0, 4)
            moreLayout.visibility = View.VISIBLE
            ivMoreArrow.imageTintList =
                ColorStateList.valueOf(ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorBlue).toArgb())
            tvMore.setTextColor(ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorBlue).toArgb())
            HtmlUtils.resolveText(resources.getString(R.string._more)) { text -> tvMore.text = text }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A tapped page opens in WebViewFragment when the cms_settings web view flag converts to
        // 1. Otherwise it opens in PostDetailFragment. Pages pass pageId and pageTitle rather than
        // the postId keys used by blog rows.
        recyclerView.adapter = PageListAdapter(slicedList) { item ->
                val fragment: BaseFragment<*, *, *> = if(defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt() == 1) {
                    WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString("url", item.link) // Use item.link dynamically
                            putString("pageId", item.id.toString())
                            putString("pageTitle", item.title.rendered)
                        }
                    }
                } else {
                    PostDetailFragment().apply {
                        arguments = Bundle().apply {
                            putString("pageId", item.id.toString())
                            putString("pageTitle", item.title.rendered)
                            putBoolean("from_home_screen", true)
                        }
                    }
                }
                showFragment(fragment)
        }
        // The whole parent, including the "more" row, is hidden when there are no pages.
        if (slicedList.isEmpty()) {
            parentLayout.visibility = View.GONE
        }
        // The "more" row goes to PageSectionClickListener with the full section item, not the
        // sliced list.
        moreLayout.setOnClickListener (PageSectionClickListener(this, item, 1))
    }

    /**
     * Builds the blog_2x2 section: a bordered card holding a two-row horizontal grid of posts, a
     * heading, and a "more" button that goes to BlogClickListener.
     */
    fun bindPopularBlogsSection(item: DashboardDataItem,isAlternate: Boolean) {
        val sectionView = inflateSection(R.layout.layout_popular_blogs)
        val rlParent = sectionView.findViewById<RelativeLayout>(R.id.rl_parent)
        val acvPopularBlogsBackground = sectionView.findViewById<AmsComposeView>(R.id.acv_popular_blogs_background)
        val acvPopularBlogItem = sectionView.findViewById<AmsComposeView>(R.id.acv_popular_blog_item_background)
        val cvBlogs = sectionView.findViewById<CardView>(R.id.cv_blogs)
        val rvPopularBlog = sectionView.findViewById<RecyclerView>(R.id.rv_popular_blogs)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)
        val shape = GradientDrawable()
        shape.setShape(GradientDrawable.RECTANGLE)
        shape.setColor(ThemeColors.accentColor.toArgb())
        shape.setStroke(4, ThemeColors.surfaceAccent.toArgb())
        shape.setCornerRadius(20f)
        cvBlogs.background = shape
        if(item.style.section_bg_color_object == null) {
            rlParent.setBackgroundColor(sectionBgColor(item, isAlternate))
        } else {
            acvPopularBlogsBackground.setBrush(sectionBackground(item,isAlternate))
        }
        // Without a colour object, the card takes the plain button colour, or white "#FFFFFF" when
        // that is null or empty. An object with app_data paints the card's compose view instead.
        if(item.style.section_button_color_object == null) {
            cvBlogs.setCardBackgroundColor(android.graphics.Color.parseColor(item.style.section_button_color.takeUnless { it.isNullOrEmpty() } ?: "#FFFFFF"))
        } else if (item.style.section_button_color_object.app_data != null){
            acvPopularBlogItem?.setBrush(AppConfig.appDataToBrush(item.style.section_button_color_object.app_data))
        }
        cvMoreInfo.setOnClickListener(
            BlogClickListener(
                2,
                this,
                item
            )
        )
        val htmlLabel = item.label
        val parsedLabel = Html.fromHtml(htmlLabel ?: "", Html.FROM_HTML_MODE_LEGACY)
        HtmlUtils.resolveText(parsedLabel.toString()) { text -> tvHeaderLabel.text = text }
        tvHeaderLabel.setTextColor(headingTextColor(item))
        ivMoreInfo.imageTintList =
            ColorStateList.valueOf(buttonTextColor(item))
        if(item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(parseColor(item.style.section_button_color))
        } else {
            if(DashboardUtils.getSectionColors(item)?.isNotEmpty() == true)
                cvMoreInfo.setCardBackgroundColor(
                    parseColor(DashboardUtils.getSectionColors(item)?.get(0)?.hex)
                )
        }
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways,
        // filled column by column.
        rvPopularBlog.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.HORIZONTAL, false)
        // Opens a tapped post in WebViewFragment (keys url, pageId, pageTitle) when the web view
        // interface is on. Otherwise it opens PostDetailFragment with postId, postTitle, fromPost
        // and from_home_screen.
        rvPopularBlog.adapter = PopularBlogAdapter(
            item.value ?: ArrayList()
        ) { item ->
            if(ApiData.getInstance() == null) {
                ApiData.setInstance(ApiData())
            }
            if (ApiData.isWebViewInterfaceEnabled(defaultData)) {
                val fragment = WebViewFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", item.link) // Use item.link dynamically
                        putString("pageId", item.id.toString())
                        putString("pageTitle", item.title.rendered)
                    }
                }
                showFragment(fragment)
            } else {
                val fragment = PostDetailFragment().apply {
                    arguments = Bundle().apply {
                        putString("postId", item.id.toString())
                        putString("postTitle", item.title.rendered)
                        putBoolean("fromPost", true)
                        putBoolean("from_home_screen", true)
                    }
                }
                showFragment(fragment)
            }
        }
        rvPopularBlog.post(
            DelegatingRunnable(
                5,
                acvPopularBlogsBackground,
                rlParent
            )
        )
        // Two decorations, one per orientation, both drawing the shared dividerDrawable between
        // grid cells.
        rvPopularBlog.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.HORIZONTAL
            ).also { it.setDrawable(dividerDrawable) }
        )
        rvPopularBlog.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            ).also { it.setDrawable(dividerDrawable) }
        )
        val itemValues = item.value
        // A null or empty list hides the whole section, though it stays inflated and is still
        // followed by the divider.
        if(itemValues.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }
        addDivider()
    }

    /**
     * Builds the cate_2xn section: product categories in a horizontal grid, with a heading and a
     * "more" button. Tapping a category opens its product list.
     */
    fun bindProductCategoriesSection(item: DashboardDataItem, isAlternate: Boolean) {
        val sectionView = inflateSection(R.layout.layout_product_categories)
        val rlParent = sectionView.findViewById<RelativeLayout>(R.id.rl_product_category_parent)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val rvProductCategories = sectionView.findViewById<RecyclerView>(R.id.rv_product_categories)
        val acvProductCategories = sectionView.findViewById<AmsComposeView>(R.id.acv_product_background)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val btnMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)
        if(item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(sectionBgColor(item, isAlternate))
            }
        } else {
            acvProductCategories.setBrush(sectionBackground(item, isAlternate))
        }
        // The "more" button goes to SettingsClickListener with this fragment.
        cvMoreInfo.setOnClickListener(
            SettingsClickListener(
                this,
                5
            )
        )
        val htmlLabel = item.label
        val parsedLabel = Html.fromHtml(htmlLabel ?: "", Html.FROM_HTML_MODE_LEGACY)
        HtmlUtils.resolveText(parsedLabel.toString()) { text -> tvHeaderLabel.text = text }
        tvHeaderLabel.setTextColor(headingTextColor(item))
        btnMoreInfo.imageTintList =
            ColorStateList.valueOf(buttonTextColor(item))
        if(item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(parseColor(item.style.section_button_color))
        } else {
            DashboardUtils.getSectionColors(item)?.let { sectionColors ->
                if (sectionColors.isNotEmpty()) {
                    cvMoreInfo.setCardBackgroundColor(
                        parseColor(sectionColors[0]?.hex)
                    )
                }
            }
        }
        // As in bindBlogCategories, the cast reuses item.value itself, so the removal loop below
        // changes the section's own list.
        val categories: ArrayList<Value> =
            if (!item.value.isNullOrEmpty()) {
                item.value as ArrayList<Value>
            } else {
                ArrayList<Value>()
            }
        // Drop the default "uncategorized" category from the list
        val sizeOfCategories = categories.size
        // Removes slugs "uncategorized" and "uncategorised" in any case. The loop bound is the
        // starting size, and the j < size test stops out-of-range reads once removals have
        // shortened the list.
        for (j in 0 until sizeOfCategories) {
            if (j < categories.size &&
                (categories[j].slug.equals("uncategorized", true)
                    ||
                    categories[j].slug.equals("uncategorised", true))
            ) {
                categories.remove(categories[j])
            }
        }
        if (categories.isEmpty()) {
            rlParent.visibility = View.GONE
        }
        // product_categories_columns is the span count of a horizontal grid, so it sets the number
        // of rows: 2 gives two rows scrolling sideways.
        rvProductCategories.layoutManager = GridLayoutManager(
            requireContext(),
            item.style.product_categories_columns,
            GridLayoutManager.HORIZONTAL,
            false
        )
        // The tap lambda receives the category id and title and builds a ProductListFragment.
        // Inside apply, the ApiData instance is ensured before the stored settings are read for
        // the default sort.
        rvProductCategories.adapter = ProductCategoriesAdapter(
            requireContext(), categories, item.style
        ) { id, title ->
            val fragment = ProductListFragment().apply {
                if (ApiData.getInstance() == null) {
                    ApiData.setInstance(ApiData())
                }
                // getDefaultSortOrder returns the order-by field first and the direction second.
                // They are stored under "order_by" and "order".
                val (defaultOrderBy, defaultOrder) =
                    Utils.getDefaultSortOrder(
                        ApiData.getSettingsData(this@DashboardFragment.requireContext())
                    )
                arguments = Bundle().apply {
                    putString("productListTitle", title)
                    // The product URL appends query parameters to the search endpoint: id 12 with
                    // title Shoes gives "<search url>?category=12&category_title=Shoes". The
                    // filter URL always carries "?on_sale=1".
                    putString(
                        "product_url", defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl+
                                "?category=" + id + "&category_title=" + title
                    )
                    putString(
                        "filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl+
                                "?on_sale=1"
                    )
                    putString("order", defaultOrder)
                    putString("order_by", defaultOrderBy)
                    putBoolean("is_sticky", true)
                }
            }
            showFragment(fragment)
        }
        // Nested scrolling is off so the outer page scrolls instead of this grid.
        rvProductCategories.isNestedScrollingEnabled=false
        rvProductCategories.post (
            DelegatingRunnable(
                5,
                acvProductCategories,
                rlParent
            )
        )
        addDivider()
    }

    /**
     * Builds the recently viewed row: the same tile layout as the cart row, filled from the stored
     * recently viewed products, with its "more" button hidden. It sets
     * mRecentlyAddedProductLayoutParent first and recentProductsAdapter last, so the
     * recentProductsUpdated observer can refresh them later.
     */
    @SuppressLint("SetTextI18n")
    fun bindRecentProducts2(item: DashboardDataItem, isUrgent: Boolean) {
        val view = inflateSection(R.layout.layout_recent_products)
        mRecentlyAddedProductLayoutParent = view.findViewById(R.id.rl_parent)
        val background: AmsComposeView = view.findViewById(R.id.acv_recent_product_background)
        val labelText = view.findViewById<TextView>(R.id.tv_header_label)
        val productRecycler = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val cvMoreRecentProducts = view.findViewById<CardView>(R.id.cv_more_info)
        // This row never offers a "more" action; the button is hidden before it is styled.
        cvMoreRecentProducts.visibility = View.GONE

        // A null colour object paints sectionBgColor on the root. An object with app_data paints a
        // brush on the compose background, and an object without app_data leaves both alone.
        if (item.style.section_bg_color_object == null) {
            mRecentlyAddedProductLayoutParent.setBackgroundColor(sectionBgColor(item, isUrgent))
        } else {
            if (item.style.section_bg_color_object.app_data != null) {
                val currentSectionColor = sectionBackground(item, isUrgent)
                background.setBrush(
                    currentSectionColor
                )
            }
        }

        HtmlUtils.resolveText(
            Html.fromHtml(
                item.label ?: "",
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        ) { labelText.text = it }
        labelText.setTextColor(headingTextColor(item))

        if (item.style.section_button_color_object?.app_data == null) {
            cvMoreRecentProducts.setCardBackgroundColor(parseColor(item.style.section_button_color))
        } else {
            // getSectionColors forwards to DashboardUtils. It runs only when app_data exists, and
            // only the first colour's hex is used.
            val colorList = getSectionColors(item)
            if (!colorList.isNullOrEmpty()) {
                val sectionColors = getSectionColors(item)
                val resColor = sectionColors?.get(0)?.hex
                cvMoreRecentProducts.setCardBackgroundColor(parseColor(resColor))
            }
        }

        // Fetch recently viewed products
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The list is read once here. Later updates come through setItems in the
        // recentProductsUpdated observer.
        val recentProducts = ApiData.getRecentlyViewedProducts(
            requireContext()
        )

        // Setup RecyclerView
        productRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        // Adapter with click
        productAdapter =
            ItemAdapter(
                R.layout.layout_item_recent_products,
                recentProducts,
                clearOnBind = true,
                { v, product, _, view ->
                    val productComposeView = view.findViewById<AmsComposeView>(R.id.comp_view)
                    // The binding lambda runs for each bound tile and repeats all lookups and
                    // styling, like the cart row. Here the tile data is a full product Value
                    // rather than a cart item.
                    val ivRecentProduct = view.findViewById<ImageView>(R.id.iv_recent_product)
                    val productCardView = view.findViewById<CardView>(R.id.cv_parent)
                    val productName = view.findViewById<TextView>(R.id.tv_product_title)
                    val llRating = view.findViewById<LinearLayout>(R.id.ll_rating)
                    val productRatingBar = view.findViewById<RatingBar>(R.id.rb_product)
                    val txtReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
                    val oldPrice = view.findViewById<TextView>(R.id.tv_old_price)
                    val newPrice = view.findViewById<TextView>(R.id.tv_new_price)
                    val tvQuantity = view.findViewById<TextView>(R.id.tv_quantity)
                    val cvProductPercentage =
                        view.findViewById<RelativeLayout>(R.id.cv_product_percentage)
                    val tvDiscountPercent = view.findViewById<TextView>(R.id.tv_discount_percent)
                    val ivHeart = view.findViewById<ImageView>(R.id.iv_heart)
                    val ivImageDiscount = view.findViewById<ImageView>(R.id.iv_discount_percentage)
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.setColor(ThemeColors.accentColor.toArgb())
                    shape.setStroke(
                        3,
                        ThemeColors.surfaceAccent.toArgb()
                    )
                    shape.cornerRadius = 20f
                    productCardView.background = shape

                    productName.setTextColor(ThemeColors.secondaryBackground.toArgb())
                    txtReviewCount.setTextColor(ThemeColors.dividerSurface.toArgb())
                    oldPrice.setTextColor(ThemeColors.dividerSurface.toArgb())
                    newPrice.setTextColor(ThemeColors.secondaryBackground.toArgb())

                    // The heart shows only while Utils.isReady is true.
                    if (Utils.isReady) {
                        ivHeart.visibility = View.VISIBLE
                    } else {
                        ivHeart.visibility = View.GONE
                    }
                    val sharedPreferences = requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    // Logged-out users see the empty heart. Logged-in users see the red heart when
                    // the instance's wishlist ids contain the product id as a string.
                    if (!sharedPreferences.getBoolean("isLoggedIn", false)) {
                        ivHeart.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_heart
                            )
                        )
                    } else {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        if (ApiData.instance!!.getWishlistIds(requireContext())
                                .contains(product.id.toString())
                        ) {
                            ivHeart.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_heart_red
                                )
                            )
                        } else {
                            ivHeart.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_heart
                                )
                            )
                        }
                    }

                    // ProductFavoriteClickListener gets this fragment, the product and the heart
                    // view.
                    ivHeart.setOnClickListener(ProductFavoriteClickListener(this, product, ivHeart))

                    // The badge is always evaluated here because the product is a full Value.
                    // bindDiscountBadge hides the badge unless the product is on sale and badges
                    // are enabled.
                    bindDiscountBadge(
                        product,
                        cvProductPercentage,
                        tvDiscountPercent,
                        ivImageDiscount
                    )

                    // Without a button colour object, a non-empty plain colour paints the card.
                    // With an object, the card's compose view gets a brush from its app_data.
                    if (item.style.section_button_color_object == null) {
                        val colorCode = item.style.section_button_color
                        if (!colorCode.isNullOrEmpty()) {
                            productCardView.setCardBackgroundColor(
                                ColorStateList.valueOf(
                                    Color.parseColor(
                                        colorCode
                                    )
                                )
                            )
                        }
                    } else {
                        val productColor = AppConfig.appDataToBrush(
                            item.style.section_button_color_object.app_data
                        )
                        productComposeView.setBrush(
                            productColor
                        )
                    }

                    // The first image's src is loaded when images exist. Otherwise the theme
                    // placeholder is set, taken from the recycler's resources.
                    if (!product.images.isNullOrEmpty()) {
                        ToastUtils.loadImage(
                            ivRecentProduct,
                            product.images[0].src
                        )
                    } else {
                        ivRecentProduct.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                productRecycler
                                    .resources, ThemeColors.placeholderImageRes, null
                            )
                        )
                    }

                    // The pair is the stock text and whether the product is in stock. hideText
                    // becomes true only when there is text, and it is passed as the visibility, so
                    // the label shows exactly when stock text exists.
                    val stockInfo = Utils.getStockStatus(requireContext(), product, currentFilter)
                    val empty = stockInfo.first

                    var hideText = false
                    if (!empty.isNullOrEmpty()) {
                        HtmlUtils.resolveText(empty ?: "") { tvQuantity.text = it }

                        val result = stockInfo.second
                        if (result) {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                        } else {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                        }
                        hideText = true
                    }
                    ToastUtils.setVisible(
                        tvQuantity,
                        hideText
                    )
                    HtmlUtils.resolveText(
                        ToastUtils.decodeHtml(
                            product.name
                        )
                    ) { productName.text = it }

                    ToastUtils.setVisible(
                        llRating,
                        showRating
                    )

                    productRatingBar.rating = ToastUtils.toRating(
                        product.average_rating
                    )
                    txtReviewCount.text = "(" + product.rating_count + ")"

                    // The prices are destructured as regular and sale. Both are formatted with the
                    // saved settings and the HTML-decoded currency symbol.
                    val priceHtm = Utils.getDisplayPrices(product, defaultData)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val savedSettings = ApiData.instance!!.getSettingsData(requireContext())
                    val (regularPrice, salePrice) = priceHtm
                    val formattedRegular =
                        Utils.formatPriceWithSettings(
                            regularPrice,
                            savedSettings,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                        )
                    val formattedSale =
                        Utils.formatPriceWithSettings(
                            salePrice,
                            savedSettings,
                            Html.fromHtml(
                                defaultData.currency_symbol ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                        )

                    // parsePrice turns the regular price into a number. The struck-through old
                    // price shows only when the regular string is non-empty, the product is on
                    // sale, and the parsed value is not 0.0.
                    val priceVal = Utils.parsePrice(
                        regularPrice,
                        savedSettings,
                        Html.fromHtml(
                            defaultData.currency_symbol ?: "",
                            Html.FROM_HTML_MODE_COMPACT
                        ).toString()
                    )

                    if (regularPrice.isNotEmpty() && product.on_sale && priceVal != 0.0) {
                        oldPrice.visibility = View.VISIBLE
                        ToastUtils.setStrikeThroughText(
                            oldPrice,
                            formattedRegular
                        )
                    } else {
                        oldPrice.visibility = View.GONE
                    }
                    // The visible price is always the formatted sale, or selling, price.
                    newPrice.text = formattedSale

                    // A card tap opens the product through openProductDetail with its default
                    // source "Others". That call may also record the product as recently viewed.
                    productCardView.setOnClickListener {
                        openProductDetail(product)
                    }
                })

        productRecycler.adapter = productAdapter
        // The same adapter object goes into the lateinit field, so the isInitialized check in the
        // recentProductsUpdated observer succeeds once this row exists.
        recentProductsAdapter = productAdapter!!
        // Match the background view to the section height once laid out
        productRecycler.post {
            background.layoutParams.height = mRecentlyAddedProductLayoutParent.height
            background.requestLayout()
        }
        // An empty history hides the row. The observer shows it again when products appear.
        if (recentProducts.isEmpty()) {
            mRecentlyAddedProductLayoutParent.visibility = View.GONE
        }
        addDivider()
    }

    /**
     * Appends a full-width divider one pixel high, in the theme's surfaceAccent colour, directly
     * after whatever the container received last.
     */
    fun addDivider() {
        val divider = View(requireContext())

        // Set layout params
        val params = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            1
        )
        divider.layoutParams = params

        // Set background color
        val dividerColor = ThemeColors.surfaceAccent.toArgb()
        divider.setBackgroundColor(dividerColor)

        // Add to container
        binding.llContainer.addView(divider)
    }

    /**
     * Embeds a WebViewFragment for the first value's target_url below the sections added so far,
     * with its header, home header and free plan turned off. Nothing is added when the list is
     * empty or the URL is null or empty.
     */
    fun addNestedWebView(item: DashboardDataItem) {
        val url = if (!item.value.isNullOrEmpty()) item.value!![0].target_url else ""
        if (url.isNullOrEmpty()) return

        // Create container FrameLayout
        val container = FrameLayout(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // A generated id lets the fragment transaction find this container. The container is
            // added to the hierarchy before the transaction, and commit() only schedules it for
            // later.
            id = View.generateViewId()
        }

        // Load the WebViewFragment inside container
        val webFragment = WebViewFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putBoolean("is_nested_webview", true)
                putBoolean("show_home_header", false)
                putBoolean("show_free_plan", false)
                putBoolean("disable_webview_header", true)
            }
        }

        // Add container to the dashboard's linear layout
        binding.llContainer.addView(container)

        // Attach fragment
        parentFragmentManager.beginTransaction()
            .add(container.id, webFragment, "someTag" + "1")
            .commit()
    }

    /**
     * Opens TransactionFragment with is_success false, which also makes openOrderResult set
     * show_order to false.
     */
    fun stopRefreshing() {
        openOrderResult(false)
    }

    /**
     * Loads dashboard data based on network availability
     *
     * The social icons are hidden in both cases.
     * If the device is online:
     *   - Show shimmer loading state to indicate data loading
     *   - Hide the timeout view and show the container
     *   - Fetch dashboard data from the async dashboard API
     * If the device is offline:
     *   - Hide shimmer loading state
     *   - Show the timeout view with the No Internet image
     *   - Hide the container
     *   - Stop the SwipeRefreshLayout indicator
     */
    fun loadDashboardData() {
        binding.llSocialIcons.visibility = View.GONE
        if (Utils.isOnline(requireContext())) {
            setupShimmer()
            binding.ivTimeout.visibility = View.GONE
            binding.llContainer.visibility = View.VISIBLE

            val vm = viewModel
            // Launches HomeDashboardJob in the view model's scope with the async dashboard URL.
            // The result arrives through the dashboardData observer registered in onViewCreated.
            // The !! requires that URL to be present in the default data.
            vm.viewModelScope.launch(
                block = HomeDashboardJob(
                    vm,
                    defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!,
                    null
                )
            )
        } else {
            hideShimmer()
            binding.ivTimeout.visibility = View.VISIBLE

            // Set No Internet image based on the theme
            val noInternetImageRes = ThemeColors.noInternetImageRes
            binding.ivNoInternet.setImageResource(
                noInternetImageRes
            )

            binding.llContainer.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Gives listener classes the activity-scoped CartSharedViewModel.
     */
    fun getDashboardViewModel(): CartSharedViewModel {
        return dashboardEventViewModel
    }

    /**
     * Returns the activity-scoped ToggleStateViewModel, not productViewModel. addToWishlist2 calls
     * clearFlagB on it before it opens login.
     */
    fun getProductViewModel(): ToggleStateViewModel {
        return appViewModel
    }

    fun hideShimmer() {
        binding.shimmerComposeView.visibility = View.GONE
    }

    /**
     * Turns dashboard items into sections. Enabled items are sorted. A lone web view, or a
     * home_header followed by a web view, is handed to HomeActivity as a full-screen
     * WebViewFragment. Any other list is rendered section by section. The social icon strip is set
     * up afterwards in both cases.
     */
    fun renderDashboard(dashboardData: DashboardData) {
        val dataList = ArrayList<DashboardDataItem>()
        for (data in dashboardData) {
            // Only items with enable exactly 1 are kept, so values such as 0 or 2 drop the
            // section.
            if (data.enable == 1) {
                dataList.add(data)
            }
        }
        // PositionComparator decides the order, and the sections are appended in this order.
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

            // Only a web_view with at least one value is handed over. When its value is null or
            // empty, this branch renders no sections at all, and only the social icons below are
            // set.
            if (webviewItem.style.view_type == "web_view" &&
                !webviewItem.value.isNullOrEmpty()
            ) {
                val webFrag = WebViewFragment()
                val bundle = Bundle().apply {
                    putString("url", webviewItem.value[0].target_url)
                    putBoolean("fromBottom", true)
                    // The home header shows only when HomeActivity reports its header enabled. The
                    // web view's own header is disabled in both cases. The cast requires
                    // HomeActivity as the host.
                    val homeActivity = requireActivity() as HomeActivity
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
                    // Marks the data as loaded, gives HomeActivity the web fragment, attaches this
                    // dashboard, and shows the web fragment.
                    dataLoaded = true
                    webViewFragment = webFrag
                    attachFragment(this@DashboardFragment)
                    showFragment(webFrag, true)
                }
            }

        } else {
            // Alternation flag: true for the first item and flipped after every item, including
            // view types with no branch such as home_header. Items 1, 3 and 5 get alternate =
            // true, and items 2 and 4 get false.
            var customOrderVal = true
            for (data in sortedDataList) {
                when (data.style.view_type) {

                    "banner" -> {
                        // Banner: the first value's image when there is one, else a solid colour.
                        // It also sets text with a configured colour, size, font and alignment.
                        // Unlike the other sections, no divider follows it.
                        if (ToastUtils.isEnabled(data.enable)) {
                            Logger.log(DashboardFragment::class.java.name, "inside banner")
                            val bannerView = inflateSection(R.layout.layout_banner)
                            val rlBanner = bannerView.findViewById<RelativeLayout>(R.id.ll_banner)
                            val ivBanner = bannerView.findViewById<ImageView>(R.id.iv_banner)
                            val tvBanner = bannerView.findViewById<TextView>(R.id.tv_banner)
                            val composeView = bannerView.findViewById<AmsComposeView>(R.id.ams_compose_view)
                            // ComposeRefreshTask is posted on the compose view so it runs after
                            // this setup on the UI thread.
                            composeView.post(ComposeRefreshTask(composeView, 4))

                            // With at least one value, the first image_src fills the banner.
                            // Without values, the banner uses a brush from the solid colour
                            // object, or the plain hex when only that is set, or stays as the
                            // layout made it.
                            if (ToastUtils.hasItems(data.value)) {
                                ToastUtils.setVisible(ivBanner, true)
                                ToastUtils.loadImage(ivBanner, data.value!![0].image_src)
                            } else {
                                if (data.style.main_banner_solid_color_object?.app_data != null) {
                                    val appData = data.style.main_banner_solid_color_object.app_data
                                    val colorModel = ThemeColors.createColorModel(
                                        ThemeColors.colorGray30,
                                        ThemeColors.colorWhite,
                                        AppConfig.appDataToBrush(appData)
                                    )
                                    composeView.setBrush(colorModel)
                                } else if (!data.style.main_banner_solid_color.isNullOrEmpty()) {
                                    rlBanner.setBackgroundColor(Color.parseColor(data.style.main_banner_solid_color))
                                }
                            }

                            // Only the first colour of the font colour object is used, and only
                            // when that object has colours. A plain hex applies when there is no
                            // object.
                            if (data.style.main_banner_font_color_object?.app_data != null) {
                                if (ToastUtils.hasItems(data.style.main_banner_font_color_object.app_data.colors)) {
                                    val color = (ThemeColors.resolveColor(
                                            ThemeColors.colorWhite,
                                            ThemeColors.colorGray26,
                                            AppConfig.appDataToBrush(data.style.main_banner_font_color_object.app_data).colors?.get(0),
                                            data.style.main_banner_font_color
                                        )).toArgb()
                                    tvBanner.setTextColor(color)
                                }
                            } else if (!data.style.main_banner_font_color.isNullOrEmpty()) {
                                val color = ThemeColors.resolveColor(
                                        ThemeColors.colorWhite,
                                        ThemeColors.colorGray26,
                                        null,
                                        data.style.main_banner_font_color
                                    ).toArgb()
                                tvBanner.setTextColor(color)
                            }

                            data.style.main_banner_text.orEmpty().let { HtmlUtils.resolveText(it, BannerTextBinder(tvBanner)) }

                            // Sizes are strings in px: "16px" becomes 16.0 × 1.4 = 22.4, applied
                            // as the TextView size in sp. An empty string keeps the layout size.
                            if (data.style.main_banner_font_size.isNotEmpty()) {
                                tvBanner.textSize = (data.style.main_banner_font_size.let {
                                    it.replace("px", "").toDouble()
                                } * 1.4).toFloat()
                            }

                            // The font name maps to an asset path, so "Roboto" loads
                            // fonts/Roboto.ttf. A missing asset throws, the exception is caught
                            // and printed, and the previous typeface stays.
                            try {
                                if (!data.style.main_banner_font_name.isNullOrEmpty()) {
                                    tvBanner.typeface = Typeface.createFromAsset(
                                        requireContext().assets,
                                        "fonts/${data.style.main_banner_font_name}.ttf"
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // "flex-end" aligns the banner text to the end and "flex-start" to the
                            // start. Any other value centres it horizontally, and a null alignment
                            // leaves the gravity unchanged.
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
                        // Recently viewed items need enable 1. Cart items go to bindRecentProducts
                        // without that check, since every item here already passed the enable
                        // filter. Other item types in this view type add nothing.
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
                            // Sale section: a bordered card holding a two-row horizontal grid of
                            // up to four products, plus a heading and a "more" button that goes to
                            // SaleMoreClickListener.
                            val saleProductView = inflateSection(R.layout.layout_sale_products)
                            val rlSaleParent = saleProductView.findViewById<RelativeLayout>(R.id.rl_parent)
                            val saleProductBackground = saleProductView.findViewById<AmsComposeView>(R.id.acv_sale_products_background)
                            val saleItemBackgroundCompose = saleProductView.findViewById<AmsComposeView>(R.id.acv_sale_product_item_background)
                            val cvProductSale = saleProductView.findViewById<CardView>(R.id.cv_product)
                            val rvSaleProduct = saleProductView.findViewById<RecyclerView>(R.id.rv_sale_product)
                            val tvHeaderLabel = saleProductView.findViewById<TextView>(R.id.tv_header_label)
                            val cvMoreInfo = saleProductView.findViewById<CardView>(R.id.cv_more_info)
                            val ivMoreInfo = saleProductView.findViewById<ImageView>(R.id.iv_more_info)

                            val priceBgDrawable = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                setColor(ThemeColors.accentColor.toArgb())
                                setStroke(4, ThemeColors.surfaceAccent.toArgb())
                                cornerRadius = 20f
                            }
                            cvProductSale.background = priceBgDrawable

                            if (data.style.section_bg_color_object == null) {
                                rlSaleParent.setBackgroundColor(sectionBgColor(data, customOrderVal))
                            } else {
                                saleProductBackground.setBrush(sectionBackground(data, customOrderVal))
                            }

                            if (data.style.section_button_color_object == null) {
                                // Without a button colour object the card gets the plain colour,
                                // or white when it is null. An object with app_data paints a brush
                                // on the item background instead.
                                val cardColor = data.style.section_button_color ?: "#FFFFFF"
                                cvProductSale.setCardBackgroundColor(Color.parseColor(cardColor))
                            } else if (data.style.section_button_color_object.app_data != null) {
                                val colorModel = AppConfig.appDataToBrush(data.style.section_button_color_object.app_data)
                                saleItemBackgroundCompose.setBrush(colorModel)
                            }

                            cvMoreInfo.setOnClickListener(
                                SaleMoreClickListener(3, this, data)
                            )
                            HtmlUtils.resolveText(
                                Html.fromHtml(data.label.orEmpty(), FROM_HTML_MODE_LEGACY).toString(),
                                SaleTitleBinder(tvHeaderLabel)
                            )
                            tvHeaderLabel.setTextColor(headingTextColor(data))
                            ivMoreInfo.imageTintList = ColorStateList.valueOf(buttonTextColor(data))

                            if (data.style.section_button_color_object?.app_data == null) {
                                cvMoreInfo.setCardBackgroundColor(parseColor(data.style.section_button_color))
                            } else if (!SectionColors.getColors(data).isNullOrEmpty()) {
                                val colorHex = SectionColors.getColors(data)?.get(0)?.hex
                                cvMoreInfo.setCardBackgroundColor(parseColor(colorHex))
                            }

                            // Only the first four products are shown: 7 products give 4 tiles.
                            // subList keeps a view of the section's list rather than a copy.
                            val items = (data.value ?: ArrayList()).let { if (it.size > 4) it.subList(0, 4) else it }
                            // ProductCardBinder(this) binds each tile. The adapter is kept in
                            // saleProductsAdapter so messageResult can refresh it.
                            saleProductsAdapter = ItemAdapter(
                                R.layout.layout_item_sale_product,
                                items,
                                ProductCardBinder(this)
                            )
                            rvSaleProduct.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.HORIZONTAL, false)
                            rvSaleProduct.adapter = saleProductsAdapter
                            rvSaleProduct.post(DelegatingRunnable(5, saleProductBackground, rlSaleParent))

                            // These two decorations mirror the HORIZONTAL and VERTICAL pair that
                            // bindPopularBlogsSection adds, here written with their numeric
                            // orientation values, and both use the shared drawable.
                            rvSaleProduct.addItemDecoration(DividerItemDecoration(requireContext(), 0).apply {
                                setDrawable(dividerDrawable)
                            })
                            rvSaleProduct.addItemDecoration(DividerItemDecoration(requireContext(), 1).apply {
                                setDrawable(dividerDrawable)
                            })

                            if (data.value.isNullOrEmpty()) rlSaleParent.visibility = View.GONE
                            addDivider()
                        }
                    }

                    "prod_4x1" -> {
                        // Featured section: up to four products in a vertical list inside a
                        // bordered card, with a heading and a "more" button that goes to
                        // FeaturedMoreClickListener.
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
                                setColor(ThemeColors.accentColor.toArgb())
                                setStroke(4, ThemeColors.surfaceAccent.toArgb())
                                cornerRadius = 20f
                            }
                            // The same drawable instance backs both the card and the list.
                            cvProduct.background = priceBgDrawable
                            rvFeaturedProducts.background = priceBgDrawable

                            if (data.style.section_bg_color_object == null) {
                                rlFeaturedParent.setBackgroundColor(sectionBgColor(data, customOrderVal))
                            } else if (data.style.section_bg_color_object.app_data != null) {
                                featuredProductBackground.setBrush(sectionBackground(data, customOrderVal))
                            }

                            cvMoreInfo.setOnClickListener(
                                FeaturedMoreClickListener(2, this, data)
                            )

                            HtmlUtils.resolveText(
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

                            // The first four featured products at most, taken as a view of the
                            // section list.
                            val items = (data.value ?: ArrayList()).let { if (it.size > 4) it.subList(0, 4) else it }
                            featuredProductsAdapter = ItemAdapter(
                                R.layout.layout_item_featured_product,
                                items,
                                ProductViewBinder(this)
                            )
                            // A vertical list with one divider decoration between rows.
                            rvFeaturedProducts.layoutManager = LinearLayoutManager(requireContext())
                            rvFeaturedProducts.adapter = featuredProductsAdapter
                            rvFeaturedProducts.post(DelegatingRunnable(5, featuredProductBackground, rlFeaturedParent))

                            rvFeaturedProducts.addItemDecoration(DividerItemDecoration(requireContext(), 1).apply {
                                setDrawable(dividerDrawable)
                            })

                            if (data.value.isNullOrEmpty()) rlFeaturedParent.visibility = View.GONE
                            addDivider()
                        }
                    }

                    "web_view" -> {
                        // The nested web view is added only while a network connection is
                        // reported. Offline, the section is skipped but the alternation flag still
                        // flips.
                        if (Utils.isNetworkConnected(requireContext()) && data.enable == 1) {
                            Logger.log(DashboardFragment::class.java.name, "inside webview")
                            addNestedWebView(data)
                        }
                    }

                    "blog_1xn" -> {
                        // Recent blogs: a horizontal list of posts bound by BlogBinder, with the
                        // usual heading and a "more" button that goes to BlogMoreClickListener.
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

                            HtmlUtils.resolveText(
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

                            rvRecentBlogs.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                            rvRecentBlogs.adapter = RecentBlogAdapter(
                                requireContext(),
                                data.value ?: ArrayList(),
                                BlogBinder(this)
                            )
                            rvRecentBlogs.post(DelegatingRunnable(5, blogBackground, rlBlogParent))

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
                customOrderVal = !customOrderVal
            }
        }

        // Social icons handling
        val appSocialLinks = defaultData.theme?.app_settings?.app_social_links
        // Each icon shows only when its link is non-empty, and the strip shows only when at least
        // one icon is visible. Without a social links object the strip is hidden.
        if (appSocialLinks != null) {
            val b = binding as AccountFragmentBinding
            // set the background
            val bg = ThemeColors.accentColor.toArgb()
            b.llSocialIcons.setBackgroundColor(bg)
            defaultData.theme?.app_settings?.app_social_links?.apply {
                ToastUtils.setVisible(b.ivFacebook, !facebook.isNullOrEmpty())
                ToastUtils.setVisible(b.ivGoogle, !google.isNullOrEmpty())
                ToastUtils.setVisible(b.ivLinkedin, !linkedin.isNullOrEmpty())
                ToastUtils.setVisible(b.ivInstagram, !instagram.isNullOrEmpty())
                ToastUtils.setVisible(b.ivTwitter, !twitter.isNullOrEmpty())
                ToastUtils.setVisible(b.ivPinterest, !pintrest.isNullOrEmpty())
                ToastUtils.setVisible(b.ivYoutube, !youtube.isNullOrEmpty())
                ToastUtils.setVisible(b.ivTumblr, !tumblr.isNullOrEmpty())
            }
            b.llSocialIcons.visibility = if (listOf(
                    b.ivFacebook, b.ivGoogle, b.ivLinkedin,
                    b.ivInstagram, b.ivTwitter, b.ivPinterest,
                    b.ivYoutube, b.ivTumblr
                ).any { it.isVisible }
            )
                View.VISIBLE else View.GONE

        } else {
            binding.llSocialIcons.visibility = View.GONE
        }
    }

    /**
     * Builds the repository from the ApiService created by ServiceLocator and the base fragment's
     * database and network manager. The cast requires create to return an ApiService.
     */
    override fun getRepository(): HomeRepository {
        val apiService = ServiceLocator.create(helper) as ApiService
        return HomeRepository(apiService, database, networkManager)
    }

    /**
     * Makes the shimmer visible and sets its compose content to the renderProductCard placeholder.
     * Each call replaces the previous content.
     */
    fun setupShimmer() {
        binding.shimmerComposeView.visibility = View.VISIBLE
        binding.shimmerComposeView.setContent {
            renderProductCard();
        }
    }

    /**
     * Opens a product. When product_settings has no web view flag, or a flag other than 1, the
     * product is recorded as recently viewed under the given source and ProductDetailFragment
     * opens with its id. A flag of 1 with a non-empty permalink opens that page in WebViewFragment
     * without recording it.
     */
    fun openProductDetail(value: Value, source: String = "Others") {
        val enableWebViewInterface =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (enableWebViewInterface == null) {
            ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value, source)
            showFragment(ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(
                        "product_id",
                        value.id
                    )
                }
            })
        } else {
            if (enableWebViewInterface == 1) {
                if (!value.permalink.isNullOrEmpty()) {
                    showFragment(WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString(
                                "url",
                                value.permalink
                            )
                        }
                    })
                } else {
                    ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value, source)
                    showFragment(ProductDetailFragment().apply {
                        arguments = Bundle().apply {
                            putInt(
                                "product_id",
                                value.id
                            )
                        }
                    })
                }
            } else {
                ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value, source)
                showFragment(ProductDetailFragment().apply {
                    arguments = Bundle().apply {
                        putInt(
                            "product_id",
                            value.id
                        )
                    }
                })
            }
        }
    }

    // A count of zero hides the cart badge in the title bar.
    fun updateBadge(count: Int) {
        // A count of 5 shows "5". Both branches then ask HomeActivity to refresh its own badge, so
        // the host must be HomeActivity.
        if (count == 0) {
            binding.amsTitleBar.setCartBadge(View.GONE, "0")
            (activity as HomeActivity).updateCartBadge()
        } else {
            binding.amsTitleBar.setCartBadge(View.VISIBLE, count.toString())
            (activity as HomeActivity).updateCartBadge()
        }

    }

    /**
     * Only a failed result adds show_order false. A success passes is_success true and leaves
     * show_order unset.
     */
    fun openOrderResult(status: Boolean) {
        val transactionFragment = TransactionFragment()
        val bundle = Bundle()
        if (status == false) bundle.putBoolean("show_order", false)
        bundle.putBoolean("is_success", status)
        transactionFragment.arguments = bundle
        showFragment(transactionFragment)

    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onDataEmpty() {

    }

    /**
     * Registers this fragment as the application's listener reference. onDetach sets it back to
     * null so the application stops referring to a detached fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app: BaseApplication = requireActivity().application as BaseApplication
        app.setListenerRef(this)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun onDetach() {
        super.onDetach()
        val app: BaseApplication = requireActivity().application as BaseApplication
        app.setListenerRef(null)
    }

    /**
     * Maps each social icon to its link in the stored theme. A missing link is passed as an empty
     * string, though renderDashboard shows only icons whose link is non-empty.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_facebook -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.facebook ?: "")
                }
            }

            R.id.iv_google -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.google ?: "")
                }
            }

            R.id.iv_instagram -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.instagram ?: "")
                }
            }

            R.id.iv_linkedin -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.linkedin ?: "")
                }
            }

            R.id.iv_pinterest -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.pintrest ?: "")
                }
            }

            R.id.iv_tumblr -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.tumblr ?: "")
                }
            }

            R.id.iv_twitter -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.twitter ?: "")
                }
            }

            R.id.iv_youtube -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.youtube ?: "")
                }
            }
        }
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        setLeftButton(action, this@DashboardFragment)
    }

    override fun getViewModelClass(): Class<HomeViewModel> =
        HomeViewModel::class.java

    /**
     * createBinding delegates to this, inflating AccountFragmentBinding without a parent.
     */
    fun getBindingClass(inflater: LayoutInflater): AccountFragmentBinding =
        AccountFragmentBinding.inflate(inflater)

    /**
     * Sets up the screen in a required order. First it loads the default data and settings that
     * every bind method reads, then the title bar, then the cached or fetched dashboard. After
     * that it registers the observers for dashboard, cart, recently viewed, profile and wishlist
     * results, then ads and the profile fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mView = view

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Must come first. The title bar, the settings, rendering and every click handler read
        // defaultData.
        defaultData = ApiData.getDefaultData(requireContext())

        mView.setBackgroundColor(
            ThemeColors.disabledColor.toArgb()
        )

        var mRightButtons: ArrayList<AMSTitleBar.RightButton> = ArrayList<AMSTitleBar.RightButton>()

        // When service is 4, only post search can add the search button. For other services,
        // product search adds it and sets hasMoreItems, and post search adds it only when product
        // search did not. The !! requires service to be set.
        if (defaultData?.service!! == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search==1) {
                mRightButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search==1) {
                hasMoreItems = true
                mRightButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
            if (!hasMoreItems) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search==1) {
                    mRightButtons.add(AMSTitleBar.RightButton.SEARCH)
                }


            }
        }

        val isDisableLoginAndSignUp =
            defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module==1

        // The cart button appears only when login and signup are not disabled and service is
        // neither 4 nor 2.
        if (!isDisableLoginAndSignUp) {
            if (defaultData.service != 4&& defaultData.service != 2) {
                mRightButtons.add(AMSTitleBar.RightButton.CART)
            }

        }
        binding.titleBar.setRightButton(mRightButtons)
        val appName = defaultData.theme?.base_style?.header_app_name
        // The heading is replaced only for a non-empty app name, through resolveText's callback.
        if (appName != null && appName.length > 0) {
            HtmlUtils.resolveText(appName) { translation ->
                this.binding.titleBar.setTitleBarHeading(translation)
            }
        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Must run before the cached renderDashboard below, because showRating and currentFilter
        // feed every product tile. The last matching entry wins if a setting id appears twice.
        val mSettings = ApiData.getSettingsData(requireContext())
        if (mSettings != null) {
            for (mData in mSettings) {
                if (mData.id.equals("woocommerce_enable_reviews")) {
                    showRating = mData.value.equals("yes")
                }
                if (mData.id.equals("woocommerce_stock_format")) {
                    currentFilter = mData.value.toString()
                }

            }
        }
        val args = arguments
        if (args != null) {
            try {
                // Only when the screen was opened with fromBottom true: no header setting gives a
                // menu button; a header setting of 1 gives the menu only when HomeActivity allows
                // it, or no left button otherwise; any other value hides the title. Any exception
                // here is printed and the setup continues.
                if (args.containsKey("fromBottom")) {
                    if (args.getBoolean("fromBottom")) {
                        if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            binding.titleBar
                                .setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            if (defaultData.theme?.dashboard_screen?.is_enable_header==1) {
                                val activity = requireActivity() as HomeActivity
                                if (activity.shouldShowMenu()) {
                                    binding.titleBar
                                        .setLeftButton(AMSTitleBar.LeftButton.MENU)
                                } else {
                                    binding.titleBar
                                        .setLeftButton(AMSTitleBar.LeftButton.NONE)
                                }
                            } else {
                                binding.titleBar
                                    .setTitleVisibility(View.GONE)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.titleBar.setTitleBarListener(this)
        setupShimmer()


        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val mArrayList: DashboardData? =
            ApiData.getDashboardData(requireContext())
        // No cached dashboard triggers a fetch. A cached one is rendered immediately when online,
        // without a new fetch here. Offline with a cache shows the timeout view and leaves the
        // container unrendered.
        if (mArrayList == null || mArrayList.isEmpty()) {
            loadDashboardData()
        } else {
            if (Utils.isOnline(requireContext())) {
                binding.swipeRefreshLayout.isRefreshing = false
                hideShimmer()
                binding.llContainer.visibility = View.VISIBLE
                renderDashboard(mArrayList)
            } else {
                binding.shimmerComposeView.visibility = View.GONE
                binding.ivTimeout.visibility = View.VISIBLE
                binding.ivTimeout1.setImageResource((ThemeColors.noInternetImageRes))


            }
        }

        // Every emission stops the refresh indicator, hides the shimmer and shows the container
        // before the Success or Failure branch runs.
        viewModel.dashboardData.observe(viewLifecycleOwner) {
            it?.let {
                binding.swipeRefreshLayout.isRefreshing = false

                hideShimmer()
                binding.llContainer.visibility = View.VISIBLE
                when (it) {
                    is Result.Success -> {
                        binding.ivTimeout.visibility = View.GONE


                        // A successful but empty result shows the timeout panel with the no-post
                        // image in its second image view, keeping the old sections in place.
                        if (it.value.isNullOrEmpty()) {
                            binding.ivTimeout.visibility = View.VISIBLE
                            binding.ivTimeout1

                                .setImageResource(ThemeColors.noPostImageRes)
                            binding.ivTimeout1.visibility = View.GONE
                            binding.ivTimeout2.visibility = View.VISIBLE
                            binding.ivTimeout2
                                .setImageResource(ThemeColors.noPostImageRes)

                        } else {

                            // Clears the container first. inflateSection only appends, so without
                            // this each successful fetch would add a second copy of every section.
                            try {
                                binding.llContainer
                                    .removeAllViews()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            // Saved before rendering, so the next onViewCreated can render this
                            // result from the cache.
                            ApiData.saveDashboardData(
                                requireContext(),
                                it.value
                            )
                            renderDashboard(it.value)

                        }

                    }

                    is Result.Failure -> {


                        // The image depends on connectivity: a timeout image while a network is
                        // connected, the no-internet image otherwise. The container is hidden.
                        binding.ivTimeout.visibility = View.VISIBLE

                        if (Utils.isNetworkConnected(requireContext())) {
                            binding.ivTimeout1

                                .setImageResource(ThemeColors.timeoutImageRes)
                        } else {
                            binding.ivTimeout1

                                .setImageResource(ThemeColors.noInternetImageRes)
                        }
                        binding.llContainer.visibility = View.GONE
                        hideShimmer()

                    }

                }
            }
        }

        // RefreshListener handles the swipe gesture with this fragment.
        binding.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this, 5))

        // Reloads the recently viewed row from storage when the flag is true. It does nothing
        // until bindRecentProducts2 has built the row, and it shows the section only when the list
        // is non-empty.
        productViewModel.recentProductsUpdated.observe(viewLifecycleOwner) {
            if (it) {
                if (::recentProductsAdapter.isInitialized) {

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val recentlyViewedList: ArrayList<Value> =
                        ApiData.getRecentlyViewedProducts(requireContext())
                    recentProductsAdapter.setItems(recentlyViewedList)
                    if (recentlyViewedList.isNotEmpty()) {
                        mRecentlyAddedProductLayoutParent.visibility = View.VISIBLE
                    } else {
                        mRecentlyAddedProductLayoutParent.visibility = View.GONE
                    }

                }
            }
        }

        // Reloads the cart row from stored cart products when the flag is true, once
        // bindRecentProducts has created its adapter. The section shows only for a non-empty cart.
        productViewModel.successFlag.observe(viewLifecycleOwner) {
            if (it) {
                if (::cartProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val cartProductsList = ApiData.getCartProducts(requireContext())
                    cartProductsAdapter.setItems(cartProductsList)
                    if (cartProductsList.isNotEmpty()) {
                        mCartLayoutParent.visibility = View.VISIBLE
                    } else {
                        mCartLayoutParent.visibility = View.GONE
                    }
                 }
            }
        }

        // All eight social icons share this fragment's onClick, which branches on the view id.
        binding.ivFacebook.setOnClickListener(this)
        binding.ivGoogle.setOnClickListener(this)
        binding.ivLinkedin.setOnClickListener(this)
        binding.ivInstagram.setOnClickListener(this)
        binding.ivTwitter.setOnClickListener(this)
        binding.ivPinterest.setOnClickListener(this)
        binding.ivYoutube.setOnClickListener(this)
        binding.ivTumblr.setOnClickListener(this)

        // apply the cart badge from the stored cart items
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Quantities are stored as strings and summed, so entries with "2" and "3" give a badge of
        // 5.
        val cartItems = ApiData.getCartProducts(requireContext())
        var totalQuantity = 0
        for (item in cartItems) {
            totalQuantity += item.quantity.toInt()
        }
        updateBadge(totalQuantity)

        // refresh the title bar cart badge whenever the cart changes
        productViewModel.successFlag.observe(viewLifecycleOwner) {
            if (it) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                // This observer counts cart entries instead of summing quantities: entries with
                // quantities 2 and 3 show 2. It runs on the same successFlag emissions as the cart
                // row refresh above.
                val size =
                    ApiData.getCartProducts(requireContext()).size

                if (size == 0) {
                    binding.titleBar.setCartBadge(
                        View.GONE,
                        "0"
                    )
                    (activity as HomeActivity).updateCartBadge()

                } else {

                    binding.titleBar.setCartBadge(
                        View.VISIBLE, size.toString()
                    )
                    (activity as HomeActivity).updateCartBadge()
                }
            }
        }


        // Each quantity from the shared cart view model goes straight to updateBadge, which also
        // refreshes HomeActivity's badge.
        dashboardViewModel.updatedQuantity.observe(viewLifecycleOwner) { quantity ->
            updateBadge(quantity)
        }


        requireActivity()
        val mImplementationVersion =
            defaultData.theme?.app_monetization?.implementation_version
        // A null, empty or "1" implementation version takes the dashboard_page_toggle branch. Any
        // other version hands ad loading to AdLoader for the home_screen placement, with the top
        // and bottom containers.
        if (mImplementationVersion == null || mImplementationVersion.length == 0 || mImplementationVersion.equals(
                "1"
            )
        ) {
            val toggleAndroid = defaultData.theme?.app_monetization?.android
            if (toggleAndroid?.dashboard_page_toggle==1) {
                val array = toggleAndroid.dashboard_page_ads
                if (array != null) {
                    if (array.isNotEmpty()) {
                        val mAdModel = array.first()
                        requireActivity()
                        mAdModel.ad_unit_id
                        mAdModel.ad_position
                        binding.llAdTop
                        binding.llAdBottom
                    }
                }
            }
        } else {
            // AdLoader is built with the activity and loads into binding.llAdTop and
            // binding.llAdBottom.
            AdLoader(requireActivity()
            ).loadAds(requireActivity(), defaultData, "home_screen",
                binding.llAdTop,
                binding.llAdBottom)
        }



        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // The profile is fetched only when stored login data has a non-empty access token. The URL
        // comes from a fresh read of the default data and must be present because of the !!.
        val loginData: LoginData? =
            ApiData.getLoginData(requireContext())
        if (loginData != null) {
            if (loginData.access_token.isNotEmpty()) {

                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }

                val defaultData =
                    ApiData.getDefaultData(requireContext())
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val loginData =
                    ApiData.getLoginData(requireContext())

                val userProfileUrl = defaultData.api_version_info
                    ?.api_ams_wc_get_user_profile?.apiUrl!!

                // The Authorization value is the token type and the access token joined by a
                // single space.
                val receivedToken =
                    loginData?.token_type + " " + loginData?.access_token
                viewModel.getUserProfile(
                    userProfileUrl, receivedToken
                )
            }
        }
        // Any emission hides the progress bar. On success the profile is stored as JSON and its
        // ams_wishlist, when not null, replaces the stored wishlist. A failure is only logged.
        viewModel.userProfile.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            it?.let { outcome ->
                when (outcome) {
                    is Result.Success -> {


                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(outcome.value)
                        )
                        val mData = outcome.value
                        val mList = mData.ams_wishlist
                        if (mList != null) {
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.saveWishList(
                                requireContext(),
                                mList
                            )
                        }
                    }

                    is Result.Failure -> {
                        Logger.log("UserProfileError-------->", "Error")

                    }

                }
            }
        }

        // A successful wishlist change stores the returned ids. The cast requires the value to be
        // an ArrayList of strings.
        viewModel.wishListResult.observe(viewLifecycleOwner) { outcome ->
            binding.progressBar.visibility = View.GONE
            when (outcome) {

                is Result.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.saveWishList(
                        requireContext(),
                        outcome.value as ArrayList<String>
                    )

                    Logger.log(
                        DashboardFragment::class.java.name,
                        "it.value -------- " + outcome.value
                    )
                }

                is Result.Failure -> {

                }
            }
        }

        // Favourite id results replace the stored wishlist the same way. Failures and other
        // results only hide the progress bar.
        viewModel.favouriteIds.observe(viewLifecycleOwner) { outcome ->
            binding.progressBar.visibility = View.GONE
            when (outcome) {

                is Result.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.saveWishList(
                        requireContext(),
                        outcome.value as ArrayList<String>
                    )
                }

                is Result.Failure -> {

                }

                else -> {}
            }
        }



        val theme = defaultData.theme
        val appSetting = theme?.app_settings
        val postsSetting = appSetting?.post_settings

        if (postsSetting != null) {

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // ApiData.pageNumber takes post_settings.show_publish_date_for_listing, or 1 when that
            // value is null.
            ApiData.instance?.pageNumber = postsSetting.show_publish_date_for_listing ?: 1
        }


        // When the shared message result's first value is true, every product adapter that has
        // been created redraws, so hearts and badges follow the stored state. Sections absent from
        // this dashboard are skipped by the isInitialized checks.
        dashboardViewModel.messageResult.observe(viewLifecycleOwner) {
            if (it.first) {
                if (::cartProductsAdapter.isInitialized) cartProductsAdapter.notifyDataSetChanged()
                if (::saleProductsAdapter.isInitialized) saleProductsAdapter.notifyDataSetChanged()
                if (::recentProductsAdapter.isInitialized) recentProductsAdapter.notifyDataSetChanged()
                if (::featuredProductsAdapter.isInitialized) featuredProductsAdapter.notifyDataSetChanged()
            } else {
                Logger.log(
                    DashboardFragment::class.java.name,
                    "363Home"
                )

            }
        }


        // Tapping the timeout panel goes to ViewClickListener with this fragment.
        binding.ivTimeout.setOnClickListener(ViewClickListener(this, 4))


    }

    /** Title bar click callback and navigation to Cart or Search **/

    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
        // hasMoreItems is recomputed from freshly stored default data on every tap. Search then
        // opens with search_product when product search is enabled and search_post otherwise.
        val api = ApiData.getInstance().getDefaultData(requireContext()).theme?.dashboard_screen
        hasMoreItems = api?.is_enable_products_search == 1

        // Ordinal 1 is the search action, ordinal 3 the cart action
        when (action.ordinal) {
            1 -> {
                val fragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (hasMoreItems) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                fragment.arguments = bundle
                showFragment(fragment)
            }

            3 -> {
                showFragment(CartFragment())
            }
        }
    }

    /**
     * Clears the dashboard views, hides the social icons and reloads the dashboard data.
     */
    override fun onNetworkConnected() {
        binding.rvPost.removeAllViews()
        binding.llSocialIcons.visibility = View.GONE
        loadDashboardData()
    }

    override fun onRetryClicked() {
    }

    /**
     * Only a PURCHASED state acts. It builds an IAPModel from the package name, the purchase token
     * and accountId. Verification is launched only when accountId is non-empty, with the verify
     * URL from AppConfig, which must be present.
     */
    override fun onPurchased(purchase: Purchase) {
        val state = purchase.purchaseState

        when (state) {
            Purchase.PurchaseState.PURCHASED -> {
                val packageName = requireContext().packageName
                val purchaseToken = purchase.purchaseToken
                val iapModel = IAPModel(packageName, purchaseToken, accountId)
                if (!accountId.isNullOrEmpty()) {

                    val homeViewModel = viewModel as HomeViewModel
                    val url =
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!
                    homeViewModel.viewModelScope.launch {
                        homeViewModel.verifyIapPurchase(
                            url,
                            iapModel
                        )
                    }
                }
                // IapOrderObserver receives the verification result and reads selectedSku and
                // currentQuery to build the order.
                viewModel.iapResult.observe(
                    viewLifecycleOwner,
                    IapOrderObserver(this)
                )
            }
        }
    }

    companion object {
        /** Static form for the product tiles' cart listeners: looks the in-app product up for [fragment]. */
        @JvmStatic
        fun queryInAppSkuDetails(fragment: DashboardFragment, planId: String, callback: (Boolean) -> Unit) =
            fragment.queryInAppSkuDetails(planId, callback)

        /** Static form for ProductCardBinder: the tile's discount badge. */
        @JvmStatic
        fun showDiscountPercentage(fragment: DashboardFragment, value: Value, view: RelativeLayout, textView: TextView, imageView: ImageView) =
            fragment.bindDiscountBadge(value, view, textView, imageView)

        /**
         * JvmField exposes this as a plain static field rather than through getter and setter
         * methods.
         */
        @JvmField
        var tabIndex = 0

        /**
         * alternate changes only the first colour passed to createColorModel, colorGray30 instead
         * of colorBlack. The second fallback and the brush built from the section's colour object
         * are the same either way.
         */
        fun sectionBackground(
            dashboardDataItem: DashboardDataItem, alternate: Boolean
        ): CartDetails {
            return if (alternate) {
                ThemeColors.createColorModel(
                    ThemeColors.colorGray30, ThemeColors.colorGray250,
                    AppConfig.appDataToBrush(
                        dashboardDataItem.style.section_bg_color_object?.app_data
                    )
                )
            } else {
                ThemeColors.createColorModel(
                    ThemeColors.colorBlack, ThemeColors.colorGray250,
                    AppConfig.appDataToBrush(
                        dashboardDataItem.style.section_bg_color_object?.app_data
                    )
                )
            }
        }

        /**
         * Same alternation for plain hex backgrounds: colorGray30 or colorBlack, then
         * colorGray250, with the section's hex string given to pickHexColor.
         */
        fun sectionBgColor(dashboardDataItem: DashboardDataItem, alternate: Boolean): Int {
            return if (alternate) {
                ThemeColors.pickHexColor(
                        ThemeColors.colorGray30, ThemeColors.colorGray250,
                        dashboardDataItem.style.section_bg_color
                    ).toArgb()
            } else {
                ThemeColors.pickHexColor(
                        ThemeColors.colorBlack, ThemeColors.colorGray250,
                        dashboardDataItem.style.section_bg_color
                    ).toArgb()
            }
        }

        /**
         * Gives pickHexColor the hex string with colorGray65 and colorGray228 as its fallbacks,
         * and returns the ARGB int used for the "more" buttons.
         */
        fun parseColor(colorCode: String?): Int {
            return ThemeColors.pickHexColor(
                    ThemeColors.colorGray65, ThemeColors.colorGray228,
                    colorCode
                ).toArgb()
        }

        /**
         * When the text colour object yields colours, the first one and the plain hex go to
         * resolveColor. Otherwise resolveColor gets only the two theme greys, so the plain
         * section_button_text_color string is consulted only when the object has colours.
         */
        fun buttonTextColor(dashboardDataItem: DashboardDataItem): Int {
            val cartDetails: CartDetails =
                AppConfig.appDataToBrush(
                    dashboardDataItem.style.section_button_text_color_object?.app_data
                )
            return if (cartDetails.colors?.isNotEmpty() == true) {
                (ThemeColors.resolveColor(
                        ThemeColors.colorGray128, ThemeColors.colorGray161,
                        cartDetails.colors?.get(0),
                        dashboardDataItem.style.section_button_text_color
                    )).toArgb()
            } else {
                ThemeColors.resolveColor(
                        ThemeColors.colorGray128, ThemeColors.colorGray161,
                        null,
                        null
                    ).toArgb()
            }
        }

        /**
         * Same rule for headings, with white and colorGray26 as the theme fallbacks. Without
         * object colours, the plain section_heading_color string is not passed at all.
         */
        fun headingTextColor(dashboardDataItem: DashboardDataItem): Int {
            val cartDetails: CartDetails =
                AppConfig.appDataToBrush(
                    dashboardDataItem.style.section_heading_color_object?.app_data
                )
            return if (cartDetails.colors?.isNotEmpty() == true) {
                (ThemeColors.resolveColor(
                        ThemeColors.colorWhite, ThemeColors.colorGray26,
                        cartDetails.colors?.get(0),
                        dashboardDataItem.style.section_heading_color
                    )).toArgb()
            } else {
                ThemeColors.resolveColor(
                        ThemeColors.colorWhite, ThemeColors.colorGray26,
                        null,
                        null
                    ).toArgb()
            }
        }

        // A quantity of 0 removes the product; otherwise it is updated or added.
        @JvmStatic
        fun addToCart(dashboardFragment: DashboardFragment, value: Value, quantity: Int) {
            // Offline, no stored cart changes; a network notice is shown through resolveText
            // instead. Online, the product is found by id and the cart is changed as the comment
            // above describes, then the shared view model is told to update the quantity.
            if (Utils.isNetworkConnected(dashboardFragment.requireContext())) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val cartProducts = ApiData.getCartProducts(dashboardFragment.requireContext())
                var cartPosition = -1
                // cartPosition stays -1 when no stored item has this product's id. Otherwise it is
                // the index of the first match.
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
                    // An existing product only gets its quantity string replaced. Prices, image
                    // and stock stay as they were stored.
                    if (cartPosition >= 0) {
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.setCartQuantity(
                            dashboardFragment.requireContext(), value.id,
                            quantity.toString()
                        )
                    } else {
                        // A new item stores the display prices formatted with the settings and
                        // HTML-decoded currency symbol, the first image's medium URL or an empty
                        // string, stock status, sale flag, and the product itself as both value
                        // and originalProduct. The !! requires stored settings.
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

                        val prices = Utils.getDisplayPrices(value, defaultData)
                        cartProductItem.name = value.name.toString()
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
                        if (value.images.isNullOrEmpty()) {
                            cartProductItem.imageUrl = ""
                        } else {
                            cartProductItem.imageUrl = value.images?.get(0)?.medium
                                ?: ""
                        }

                        cartProductItem.id = value.id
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

                // Asks the shared CartSharedViewModel to set the cart quantity from stored data.
                // onViewCreated observes its updatedQuantity and passes it to updateBadge.
                dashboardFragment.dashboardViewModel.setCartQuantity(
                    dashboardFragment.requireContext()
                )
            } else {
                HtmlUtils.resolveText(
                    dashboardFragment.getString(R.string.network_offline), NetworkOfflineNotice(
                        dashboardFragment
                    )
                )
            }
        }

        /**
         * Adds a product to the server wishlist for a logged-in user, using the isLoggedIn flag in
         * shared preferences. Online, it shows the progress bar and launches WishListCoroutine2
         * against the add endpoint. Offline, it hides the bar and shows a notice. A logged-out
         * user goes to LoginFragment after clearFlagB.
         */
        @JvmStatic
        fun addToWishlist2(
            dashboardFragment: DashboardFragment,
            productId: String,
            callback: (Boolean) -> Unit
        ) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val loginData = ApiData.getLoginData(dashboardFragment.requireContext())
            val accessToken = loginData?.access_token ?: ""
            val settings = dashboardFragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val isLoggedIn = settings.getBoolean("isLoggedIn", false)
            if (isLoggedIn) {
                if (Utils.isNetworkConnected(dashboardFragment.requireContext())) {
                    // The header always uses the "Bearer" prefix, unlike the profile call, which
                    // uses the stored token_type. A missing token gives "Bearer " followed by
                    // nothing.
                    val token = "Bearer $accessToken"
                    val addWish = AddWishList(productId)

                    dashboardFragment.binding.progressBar.visibility = View.VISIBLE
                    val viewModel = dashboardFragment.viewModel as HomeViewModel
                    val apiUrl =
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_add?.apiUrl

                    // WishlistAddCallback wraps the caller's callback with this fragment. The !!
                    // requires the add URL in AppConfig's default data.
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
                    HtmlUtils.resolveText(
                        dashboardFragment.getString(R.string.network_offline), WishlistOfflineNotice(
                            dashboardFragment
                        )
                    )
                }
            } else {
                // Clears flag B on the shared ToggleStateViewModel before showing the login
                // screen.
                dashboardFragment.getProductViewModel().clearFlagB()
                dashboardFragment.showFragment(LoginFragment())
            }
        }

        /**
         * MultiActionClickListener (Java) sends the heart of a product that is already in the
         * wishlist here: the same request as addToWishlist2, to the wishlist remove endpoint. The
         * caller has checked the login flag and shown the progress bar.
         */
        @JvmStatic
        fun addToWishlist(dashboardFragment: DashboardFragment, productId: String, callback: (Boolean) -> Unit) {
            // There is no login or network check here. The remove URL must be present because of
            // the !!, and an absent token becomes an empty string after "Bearer ".
            val accessToken = ApiData.getLoginData(dashboardFragment.requireContext())?.access_token ?: ""
            val apiUrl = AppConfig.defaultData?.api_version_info?.api_ams_wc_post_wishlist_remove?.apiUrl
            val viewModel = dashboardFragment.viewModel as HomeViewModel
            viewModel.viewModelScope.launch(
                block = WishListCoroutine2(
                    viewModel, apiUrl!!, AddWishList(productId), "Bearer $accessToken",
                    WishlistAddCallback(callback, dashboardFragment), null
                )
            )
        }
    }

    // Set when a purchase flow starts (LaunchPurchaseCoroutine); IapOrderObserver reads them to
    // build the IAP order after the purchase is verified.
    var selectedSku: SkuDetails? = null
    var currentQuery: String = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AccountFragmentBinding =
        getBindingClass(inflater)

    /**
     * Hides the progress bar and opens the failed-order screen through openOrderResult(false).
     */
    override fun onPurchaseFailed() {
        binding.progressBar.visibility = View.GONE
        openOrderResult(false)
    }

    override fun onBillingUnavailable() {
        binding.progressBar.visibility = View.GONE
    }

    /** Opens a post of a dashboard blog row: in a WebView when the web view interface is on, else PostDetailFragment. */
    fun openPost(post: Value) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Uses the same argument keys as the blog banner tap, so both paths open a post
        // identically.
        if (ApiData.isWebViewInterfaceEnabled(defaultData)) {
            val webViewFragment = WebViewFragment()
            webViewFragment.arguments = Bundle().apply {
                putString("url", post.link)
                putString("postId", post.id.toString())
                putString("postTitle", post.title.rendered)
            }
            showFragment(webViewFragment)
        } else {
            val postDetailFragment = PostDetailFragment()
            postDetailFragment.arguments = Bundle().apply {
                putString("postId", post.id.toString())
                putString("postTitle", post.title.rendered)
                putBoolean("fromPost", true)
                putBoolean("from_home_screen", true)
            }
            showFragment(postDetailFragment)
        }
    }

    /**
     * The "more" button of a section: blog sections open the post list (sticky posts for
     * sticky_blogs), product sections open the product list of the same kind (on sale, featured or
     * all), titled with the section label.
     */
    fun openSectionMore(item: DashboardDataItem) {
        // The label stripped of HTML is the title of the opened list.
        val title = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        // A view_type starting with "blog" or an item_type ending in "_blogs" opens
        // PostListFragment, with is_sticky true only for "sticky_blogs". Everything else opens a
        // product list.
        if (item.style.view_type?.startsWith("blog") == true || item.item_type.endsWith("_blogs")) {
            val fragment = PostListFragment()
            fragment.arguments = Bundle().apply {
                putString("postTitle", title)
                putBoolean("is_sticky", item.item_type == "sticky_blogs")
            }
            showFragment(fragment)
            return
        }
        // item_type chooses the query: one containing "sale" gives "?on_sale=1" (checked first, so
        // it wins when both words appear), one containing "featured" gives "?featured=1", and
        // anything else gives no query. The same query is appended to both the product and the
        // filter URL.
        val query = when {
            item.item_type.contains("sale") -> "?on_sale=1"
            item.item_type.contains("featured") -> "?featured=1"
            else -> ""
        }
        val fragment = ProductListFragment()
        fragment.arguments = Bundle().apply {
            putString("productListTitle", title)
            putString("product_url", defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl + query)
            putString(
                "filter_url",
                defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + query
            )
        }
        showFragment(fragment)
    }

    // The section's button colours; callers check app_data first (DashboardUtils follows the chain unchecked).
    fun getSectionColors(item: DashboardDataItem): ArrayList<Colors>? = DashboardUtils.getSectionColors(item)

    /**
     * Shows the discount badge of a product tile when the product is on sale and the store enables
     * the badge (same rule as MessageFragment's badge); the fragment argument is the decompiled
     * receiver.
     */
    fun bindDiscountBadge(
        fragment: DashboardFragment,
        value: Value,
        view: RelativeLayout,
        textView: TextView,
        imageView: ImageView
    ) = fragment.bindDiscountBadge(value, view, textView, imageView)

    /**
     * Shows the badge only when the product is on sale and the badge setting is 1; otherwise it is
     * GONE. The !! requires that setting, and the percentage setting below, in default data.
     */
    fun bindDiscountBadge(
        value: Value,
        view: RelativeLayout,
        textView: TextView,
        imageView: ImageView
    ) {
        if (
            value.on_sale &&
            defaultData?.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1
        ) {
            view?.visibility = View.VISIBLE

            // getDiscountBadgeStyle returns a triple: the discount text first, the icon tint hex
            // second and the text colour hex third. The icon is tinted with SRC_IN so only its
            // shape keeps the colour.
            val type = Utils.getDiscountBadgeStyle(value, defaultData).third.orEmpty()
            val message = Utils.getDiscountBadgeStyle(value, defaultData).first.orEmpty()


            imageView.setColorFilter(
                Color.parseColor(Utils.getDiscountBadgeStyle(value, defaultData).second),
                PorterDuff.Mode.SRC_IN
            )

            // With show_discount_percentage_bool at 1 the badge shows only "%".
            if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {
                textView.text = "%"
                if (type.isNotEmpty()) {
                    textView.setTextColor(Color.parseColor(type))
                }
            } else if (message.isNotEmpty() && Integer.parseInt(message) != 0) {
                textView.setTextColor(Color.parseColor(type))
                textView.text = "$message%"
            } else {
                textView.text = "%"
                if (type.isNotEmpty()) {
                    textView.setTextColor(Color.parseColor(type))
                }
            }
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * Starts a billing query for one in-app product, planId. ProfileCompletionChecker is built
     * with the logged-in flag, this fragment and the caller's callback. SkuDetailsQueryCallback
     * receives the async result together with the plan id and that checker.
     */
    private fun queryInAppSkuDetails(planId: String, callback: (Boolean) -> Unit) {

        val sharedPrefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val isLoggedIn = sharedPrefs.getBoolean("isLoggedIn", false)

        val profileCompletionChecker = ProfileCompletionChecker(
            isLoggedIn,
            this,
            callback
        )

        val skuList = listOf(planId)
        // The query asks for exactly one SKU, planId, of type "inapp", through the application's
        // billing client.
        val params =
            SkuDetailsParams.newBuilder().apply {
                setSkusList(skuList)
                setType("inapp")
            }
        (getApp() as BaseApplication).getBillingClient().querySkuDetailsAsync(
            params.build(),
            SkuDetailsQueryCallback(this, planId, profileCompletionChecker)
        )
    }
}
