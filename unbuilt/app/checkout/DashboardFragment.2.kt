package app.checkout

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import app.adapters.BlogCategoriesAdapter
import app.adapters.BlogCategoriesListAdapter
import app.theme.ThemeColors
import app.util.Utils
import app.viewmodel.ToggleStateViewModel
import com.obvomex.baselibrary.composeview.AmsComposeView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import core.BaseFragment
import core.ItemAdapter
import app.navigation.BackPressHandler
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.html.HtmlUtils
import app.extensions.ToastUtils
import app.graphics.ColorUtils
import app.config.AppConfig
import app.sections.SectionClickListener
import app.layout.ResizeRunnable
import app.background.BackgroundRunnable
import app.titlebar.ToggleClickListener

class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener,
    BackPressHandler {
    var currentFilter = ""
    var productAdapter: ItemAdapter<Value>? = null
    private val dashboardViewModel2: ToggleStateViewModel by activityViewModels()
    var cartProductsAdapter: ItemAdapter<CartProductItem>? = null

    fun bindBlogCategories(item: DashboardDataItem, alternate: Boolean) {
        val view = inflateSection(R.layout.layout_blog_categories)
        val parent = view.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val headerTv = view.findViewById<TextView>(R.id.tv_header_label)
        val recycler = view.findViewById<RecyclerView>(R.id.rv_blog_categories)
        val background = view.findViewById<AmsComposeView>(R.id.acv_blog_background)
        val moreInfoCard = view.findViewById<CardView>(R.id.cv_more_info)
        val moreInfoIcon = view.findViewById<ImageView>(R.id.iv_more_info)


        // A background object takes precedence over the plain colour string. With neither set, the
        // parent keeps the layout's own background.
        val section = item.style
        if (section.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                parent.setBackgroundColor(sectionBgColor(item, alternate))
            }
        } else {
            background.setBrush(sectionBackground(item, alternate))
        }
        moreInfoCard.setOnClickListener(SectionClickListener(2, this, item))
        HtmlUtils.setHtml(
            Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        ) { headerTv.text = it }

        headerTv.setTextColor(headingTextColor(item))
        moreInfoIcon.imageTintList = ColorStateList.valueOf(buttonTextColor(item))

        // Without an app_data colour object the plain button colour string is used. Otherwise only
        // the first entry of the section colours is applied, and an empty list leaves the card
        // colour unchanged.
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
        // When item.value is non-empty this is the same list object, so the removals below also
        // change item.value itself.
        val categories: ArrayList<Value> =
            if (!item.value.isNullOrEmpty()) item.value as ArrayList<Value> else ArrayList()
        // The loop walks indices captured before any removal, so the i < size guard stops an
        // out-of-range read once the list shrinks. After a removal the next element shifts into
        // slot i and is skipped, so two adjacent uncategorized entries leave the second one in
        // place.
        for (i in categories.indices) {
            if (i < categories.size && ((categories[i].slug.equals(
                    "uncategorized",
                    ignoreCase = true
                ) || categories[i].slug.equals("uncategorised", ignoreCase = true)))
            ) {
                // Both spellings of the default slug are dropped, compared without regard to case.
                categories.remove(categories[i])
            }
        }
        // The section is hidden rather than removed, so it still sits in the container and the
        // divider below is still added.
        if (categories.isEmpty()) {
            parent.visibility = View.GONE
        }
        // Each tap opens a fresh PostListFragment whose arguments carry the category id and title
        // under the "categories" and "category_title" keys.
        val openCategory = { blogId: String, blogTitle: String ->
            val fragment = PostListFragment()
            val bundle = Bundle()
            bundle.putString("categories", blogId)
            bundle.putString("category_title", blogTitle)
            fragment.arguments = bundle
            showFragment(fragment)
        }
        // Exactly one column gets a vertical list adapter. Any other value is passed to
        // GridLayoutManager as the span count, which must be at least 1.
        if (item.style.blog_categories_columns == 1) {
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.adapter = BlogCategoriesListAdapter(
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
        // Nested scrolling is turned off so the list scrolls together with the dashboard container
        // instead of on its own.
        recycler.isNestedScrollingEnabled = false

        // The resize is posted so it runs after the recycler has been laid out and its size is
        // known.
        recycler.post(ResizeRunnable(2, background, parent))
        addDivider()
    }

    @SuppressLint("SetTextI18n")
    fun bindRecentProducts(item: DashboardDataItem, alternate: Boolean) {
        val view = inflateSection(R.layout.layout_recent_products)
        // The parent is also stored in a field, so the last recent-products section bound is the
        // one later code reaches through mCartLayoutParent.
        mCartLayoutParent = view.findViewById<RelativeLayout>(R.id.rl_parent)
        val parent = mCartLayoutParent
        val background = view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)

        val headerTv = view.findViewById<TextView>(R.id.tv_header_label)
        val recycler = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val moreInfoCard = view.findViewById<CardView>(R.id.cv_more_info)
        val moreInfoIcon = view.findViewById<ImageView>(R.id.iv_more_info)

        // Unlike the blog section, the plain colour is applied even when the string is empty, and
        // a colour object without app_data leaves the background unchanged.
        if (item.style.section_bg_color_object == null) {
            parent.setBackgroundColor(sectionBgColor(item, alternate))
        } else if (item.style.section_bg_color_object.app_data != null) {
            background.setBrush(sectionBackground(item, alternate))
        }
        HtmlUtils.setHtml(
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

        // ApiData is created on demand before any cart or wishlist read, since those reads go
        // through the shared instance.
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        val items = ApiData.getCartProducts(requireContext())
        recycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The row binder runs once per bound row, so every read and listener below is repeated for
        // each recycled view.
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

                // A new drawable is built per row so rows never share mutable drawable state.
                val gradient = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setColor(ColorUtils.toArgb(ThemeColors.getAccentColor()))

                    // 3px border
                    setStroke(3, ColorUtils.toArgb(ThemeColors.getSurfaceAccent()))

                    // 20px rounded corners
                    cornerRadius = 20f
                }
                parentCardView.background = gradient

                productTitleTextView.setTextColor(ColorUtils.toArgb(ThemeColors.getSecondaryBackground()))
                reviewCountTextView.setTextColor(ColorUtils.toArgb(ThemeColors.getDividerSurface()))
                strikeThroughPrice.setTextColor(ColorUtils.toArgb(ThemeColors.getDividerSurface()))
                originalPriceTextView.setTextColor(ColorUtils.toArgb(ThemeColors.getSecondaryBackground()))
                // The heart icon is shown only when Utils.isReady is true.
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
                // A logged-out user always sees the empty heart. A logged-in user sees the red
                // heart only when the product id, as a string, is in the stored wishlist.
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
                wishList.setOnClickListener(
                    MultiActionClickListener(
                        this@DashboardFragment,
                        data,
                        wishList,
                        0
                    )
                )

                // This throws when originalProduct is null, even though later lines treat
                // originalProduct as nullable.
                bindDiscountBadge(this, data.originalProduct!!, cv_product_percentage, tv_discount_percent, discountIcon)

                // A colour object replaces the card colour with a compose background. Without one,
                // an empty colour string leaves the card's own colour in place.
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
                    composeView.setBrush(AppConfig.createBackground(item.style.section_button_color_object.app_data))
                }
                if (data.imageUrl.isNotEmpty()) {
                    ToastUtils.loadImage(product_image, data.imageUrl)
                }
                data.originalProduct?.let { value ->
                    val stockResult =
                        Utils.getStockStatus(requireContext(), value, currentFilter)

                    // The first value is the stock text and the second says whether the product is
                    // in stock, which picks the colour. Empty or null text leaves the label
                    // unchanged from its last use.
                    if (stockResult.first?.isNotEmpty() == true) {
                        HtmlUtils.setHtml(stockResult.first ?: "") { stockStatusTextView.text = it }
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
                // The stock label is shown only for rows that carry an original product.
                ToastUtils.setVisible(stockStatusTextView, data.originalProduct != null)
                HtmlUtils.setHtml(ToastUtils.cleanText(data.name)) { productTitleTextView.text = it }
                ToastUtils.setVisible(ll_rating, showRating)
                ratingBar.rating = ToastUtils.toRating(data.averageRating)
                // A rating count of 12 shows as "(12)".
                reviewCountTextView.text = "(" + data.ratingCount + ")"
                // The old price view is made visible but never hidden again here, so a recycled
                // row can keep a previous product's old price when this one has none.
                if (data.oldPrice.isNotEmpty()) {
                    strikeThroughPrice.visibility = View.VISIBLE
                    ToastUtils.strikeThrough(strikeThroughPrice, data.oldPrice)

                }
                originalPriceTextView.text = data.price

                parentCardView.setOnClickListener(
                    ActionClickListener(
                        1,
                        data,
                        this@DashboardFragment
                    )
                )
            }
        recycler.adapter = cartProductsAdapter
        // The background work is posted so it runs after the adapter is attached and the first
        // layout pass is done.
        recycler.post(BackgroundRunnable(1, background, this))
        // An empty cart hides the section but keeps it in the container.
        if (items.isEmpty()) {
            mCartLayoutParent.visibility = View.GONE
        }
        addDivider()
    }

    fun inflateSection(layoutRes: Int): View {
        // The view is inflated with attachToRoot false and then added explicitly, so the return
        // value is the section view and not the container. Each call appends below the sections
        // bound earlier.
        val sectionView = layoutInflater.inflate(layoutRes, binding.container, false)
        binding.container.addView(sectionView)
        return sectionView
    }

    /**
     * This is assigned only by bindRecentProducts, so reading it before that call throws.
     */
    lateinit var mCartLayoutParent: RelativeLayout
    var defaultData: DefaultData? = null
    var showRating = false
}
