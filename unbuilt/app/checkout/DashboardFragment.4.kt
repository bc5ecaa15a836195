package app.checkout

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.composeview.AmsComposeView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import core.BaseFragment
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.navigation.BackPressHandler
import app.text.HtmlUtils
import app.theme.ThemeColors
import app.config.AppConfig
import app.util.Utils
import app.adapters.BlogClickListener
import app.adapters.PageListAdapter
import app.adapters.PopularBlogAdapter
import app.adapters.ProductCategoriesAdapter
import app.pages.PageSectionClickListener
import app.productlist.SettingsClickListener
import app.ui.PostRunnable
import app.widget.PostLayoutRunnable
import app.viewmodel.ProductImageViewModel

class DashboardFragment : BaseFragment(),
    TitleBarListener,
    View.OnClickListener,
    BackPressHandler {

    lateinit var rootView: View
    lateinit var defaultData: DefaultData
    val productViewModel: ProductImageViewModel by activityViewModels()
    val dividerDrawable: GradientDrawable = GradientDrawable()

    fun bindPagesSection(item: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_home_pages)
        val recyclerView = sectionView.findViewById<RecyclerView>(R.id.rv_pages)
        val parentLayout = sectionView.findViewById<LinearLayout>(R.id.ll_parent)
        val moreLayout = sectionView.findViewById<RelativeLayout>(R.id.rl_more_pages)
        val tvMore = sectionView.findViewById<TextView>(R.id.tv_more)
        val ivMoreArrow = sectionView.findViewById<ImageView>(R.id.iv_more_arrow)
        val vwHomeSep = sectionView.findViewById<View>(R.id.vw_home_sep)
        moreLayout.setBackgroundColor(ThemeColors.getAccentColor().toArgb())
        vwHomeSep.setBackgroundColor(ThemeColors.getSurfaceAccent().toArgb())
        val pagesList = item.value
        val originalList = pagesList ?: ArrayList()
        var slicedList = originalList
        // Only lists longer than five get trimmed, and then to four entries (subList end is
        // exclusive). A list of exactly five shows all five with no "more" row, while a list of
        // six shows four plus the "more" row.
        if (originalList.size>5) {
            // subList returns a view backed by originalList, not a copy, so the adapter reads the
            // item's own list.
            slicedList = originalList.subList(0, 4)
            moreLayout.visibility = View.VISIBLE
            ivMoreArrow.imageTintList =
                ColorStateList.valueOf(ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorBlue).toArgb())
            tvMore.setTextColor(ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorBlue).toArgb())
            HtmlUtils.resolveText(resources.getString(R.string._more)) { text -> tvMore.text = text }
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = PageListAdapter(slicedList) { item ->
                val fragment: BaseFragment = if((defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.toInt())!! == 1) {
                    WebViewFragment().apply {
                        arguments = Bundle().apply {
                            // The page screen gets pageId and pageTitle, while the blog branch
                            // below passes postId and postTitle to the same PostDetailFragment.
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
        // Checked after slicing. Slicing never takes a non-empty list to empty, so this hides the
        // section only when the item has no pages.
        if (slicedList.isEmpty()) {
            parentLayout.visibility = View.GONE
        }
        // The listener is attached whether or not the "more" row was made visible.
        moreLayout.setOnClickListener (PageSectionClickListener(this, item, 1))
    }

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
        shape.setColor(ThemeColors.getAccentColor().toArgb())
        shape.setStroke(4, ThemeColors.getSurfaceAccent().toArgb())
        shape.setCornerRadius(20f)
        cvBlogs.background = shape
        // A section uses either a plain color on the parent layout or a compose background, never
        // both. The object form wins when it is present.
        if(item.style.section_bg_color_object == null) {
            rlParent.setBackgroundColor(sectionBgColor(item, isAlternate))
        } else {
            acvPopularBlogsBackground.setBrush(sectionBackground(item,isAlternate))
        }
        if(item.style.section_button_color_object == null) {
            // With no color object, the card falls back to white when no button color string is
            // set. parseColor throws on a string it can't parse.
            cvBlogs.setCardBackgroundColor(android.graphics.Color.parseColor(item.style.section_button_color ?: "#FFFFFF"))
        } else if (item.style.section_button_color_object.app_data != null){
            acvPopularBlogItem?.setBrush(AppConfig.buildBackground(item.style.section_button_color_object.app_data))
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
        // The more-info button follows the same rule: use the plain button color string unless the
        // color object carries app_data, in which case take the first section color.
        if(item.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(parseColor(item.style.section_button_color))
        } else {
            if(DashboardUtils.getSectionColors(item)?.isNotEmpty() == true)
                cvMoreInfo.setCardBackgroundColor(
                    parseColor(DashboardUtils.getSectionColors(item)?.get(0)?.hex)
                )
        }
        // Two rows that scroll sideways. The horizontal and vertical divider decorations below
        // both share the one dividerDrawable held by the fragment.
        rvPopularBlog.layoutManager = GridLayoutManager(requireContext(), 2, GridLayoutManager.HORIZONTAL, false)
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
        // Posted so it runs after the list has been laid out, when its measured size is available
        // to the background and parent views.
        rvPopularBlog.post(
            PostRunnable(
                2,
                acvPopularBlogsBackground,
                rlParent
            )
        )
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
        // Hiding is decided from the raw item.value, so a null or empty list still builds the rest
        // of the section and adds its divider.
        if(itemValues.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }
        addDivider()
    }

    fun bindProductCategoriesSection(item: DashboardDataItem, isAlternate: Boolean) {
        val sectionView = inflateSection(R.layout.layout_product_categories)
        val rlParent = sectionView.findViewById<RelativeLayout>(R.id.rl_product_category_parent)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)
        val rvProductCategories = sectionView.findViewById<RecyclerView>(R.id.rv_product_categories)
        val acvProductCategories = sectionView.findViewById<AmsComposeView>(R.id.acv_product_background)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val btnMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)
        if(item.style.section_bg_color_object == null) {
            // Without a color object, an empty or missing bg color string leaves the layout's own
            // background in place instead of calling sectionBgColor.
            if (!item.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(sectionBgColor(item, isAlternate))
            }
        } else {
            acvProductCategories.setBrush(sectionBackground(item, isAlternate))
        }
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
        val categories: ArrayList<Value> =
            if (!item.value.isNullOrEmpty()) {
                // The cast keeps the same list object, so the removals below also change
                // item.value itself.
                item.value as ArrayList<Value>
            } else {
                ArrayList<Value>()
            }
        // Drop the default "uncategorized" category from the list
        val sizeOfCategories = categories.size
        // Iterates over the size taken before any removal, so the j < categories.size check stops
        // indexing past the end once items are gone. After a removal the next element shifts into
        // slot j and is skipped, so two matching slugs in a row leave the second in place.
        for (j in 0 until sizeOfCategories) {
            if (j < categories.size &&
                (categories[j].slug.equals("uncategorized", true)
                    ||
                    categories[j].slug.equals("uncategorised", true))
            ) {
                categories.remove(categories[j])
            }
        }
        // Checked after the uncategorized entries are removed, so a section holding only those
        // entries is hidden.
        if (categories.isEmpty()) {
            rlParent.visibility = View.GONE
        }
        // The category count sets the number of rows, since the grid scrolls horizontally.
        // GridLayoutManager throws when the count is below 1.
        rvProductCategories.layoutManager = GridLayoutManager(
            requireContext(),
            item.style.product_categories_columns,
            GridLayoutManager.HORIZONTAL,
            false
        )
        rvProductCategories.adapter = ProductCategoriesAdapter(
            requireContext(), categories, item.style
        ) { id, title ->
            val fragment = ProductListFragment().apply {
                // The instance must exist before getSettingsData is read for the default sort
                // order.
                if (ApiData.getInstance() == null) {
                    ApiData.setInstance(ApiData())
                }
                val (defaultOrderBy, defaultOrder) =
                    Utils.getDefaultSortOrder(
                        ApiData.getSettingsData(this@DashboardFragment.requireContext())
                    )
                arguments = Bundle().apply {
                    putString("productListTitle", title)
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
        // Turned off so this list does not take part in nested scrolling with the scrolling
        // dashboard around it.
        rvProductCategories.isNestedScrollingEnabled=false
        rvProductCategories.post (
            PostLayoutRunnable(
                5,
                acvProductCategories,
                rlParent
            )
        )
        addDivider()
    }


}
