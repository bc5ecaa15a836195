package cysalix.genesismatrimony.android.ui.activities

import app.checkout.WebViewFragment
import app.checkout.ProfileFragment
import app.checkout.PostDetailFragment
import app.checkout.PageListFragment
import app.checkout.ProductDetailFragment
import app.checkout.MainMenuFragment
import app.checkout.ProductListFragment
import app.checkout.MyOrdersFragment
import app.checkout.SearchFragment
import app.checkout.CartFragment
import app.checkout.SettingsFragment
import app.checkout.PostListFragment
import app.checkout.ProductCategoryFragment
import app.checkout.CustomChatFragment
import app.checkout.DashboardFragment
import app.checkout.PageListFragment2
import app.checkout.CategoryFragment
import app.checkout.CustomPostListFragment
import ai.Logger
import ak.ToastUtils
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import d7.FloatingChatValue
import app.util.Utils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.BottomMenuItems
import cysalix.genesismatrimony.android.network.models.defaultData.DataCustomerSupportModules
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import qf.HomeActivityBinding
import w6.BottomBarListener

class HomeActivity : BaseActivity(), BottomBarListener {
    lateinit var mBinding: HomeActivityBinding
    var defaultData: DefaultData? = null
    var currentFragment: Fragment? = null
    var selectedIndex = 0
    var webViewFragment: WebViewFragment? = null
    var currentPage: Int? = null
    var allItemsValid = false
    var badgeBaseId = 6000

    fun createFragmentForMenuItem(fromBottom: Boolean, items: BottomMenuItems): Fragment? {
        // Starts as a plain Fragment that every branch is expected to replace. Arguments are
        // attached only at the end, so the "main_menu" and "chat" branches return this plain
        // Fragment, carrying the shared bundle, if their try block throws before assigning.
        var fragment: Fragment = Fragment()
        // One bundle is shared by all branches. The apply blocks below write into it, not into the
        // new fragment's own arguments, and it is attached once just before returning.
        val bundle = Bundle()
        // Every fragment built here gets "fromBottom" and "postTitle". Branch-specific keys are
        // added on top of these.
        bundle.putBoolean("fromBottom", fromBottom)
        val title: String? = items.item_name
        bundle.putString("postTitle", title)
        // An empty selected id becomes null, so each isNullOrEmpty check below treats "no id" as
        // the list/overview case and a non-empty id as the single-item case.
        val pageId: String? =
            if (items.invidual_selected_item_id.isNotEmpty()) items.invidual_selected_item_id else null
        val msg = "itemType = ${items.item_type}, slug = ${items.slug}, rest base = ${items.rest_base}, individual_id = $pageId, post type = ${items.post_type}"
        Logger.u(HomeActivity::class.java.name, msg)

        when (items.item_type) {
            "profile" -> fragment = ProfileFragment()

            "search" -> fragment = when (items.slug) {
                "page" -> {
                    SearchFragment().apply {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_page", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", items.rest_base)
                    }
                }

                "post" -> {
                    SearchFragment().apply {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_post", true)
                    }
                }

                "product" -> {
                    if (defaultData?.service == 4) {
                        SearchFragment().apply {
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", items.rest_base)
                        }
                    } else {
                        SearchFragment().apply {
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_product", true)
                        }
                    }
                }

                else -> {
                    SearchFragment().apply {
                        bundle.putBoolean("fromSearch", true)
                        bundle.putBoolean("search_custom", true)
                        bundle.putString("rest_base", items.rest_base)
                    }
                }
            }


            "post_type" -> fragment = when (items.slug) {
                "page" -> {
                    if (pageId.isNullOrEmpty()) {
                        PageListFragment()
                    } else {
                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.intToBoolean(it.toInt()) }
                        // The cms web-view setting must be present whenever a page id is set. If
                        // the chain yields null, the !! throws here instead of picking a fragment.
                        if (is_web_view_interface_bool!!) {

                            WebViewFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", items.web_view_url)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                                bundle.putString("pageId", pageId)
                                bundle.putString("pageTitle", items.item_title)
                            }

                        } else {
                            PostDetailFragment().apply {
                                bundle.putString("pageId", pageId)
                            }
                        }
                    }
                }

                "post" -> {
                    if (pageId.isNullOrEmpty()) {
                        PostListFragment().apply {
                            bundle.putBoolean("allPost", true)
                        }
                    } else {
                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.intToBoolean(it) }
                        // The post web-view setting must be present when a post id is set, or the
                        // !! throws.
                        if (is_web_view_interface_bool!!) {
                            WebViewFragment().apply {
                                bundle.putString("url", items.web_view_url)
                            }
                        } else {
                            PostDetailFragment().apply {
                                bundle.putString("postId", pageId)
                                bundle.putBoolean("fromPost", true)
                            }
                        }
                    }
                }

                "product" -> {
                    // When service is 4, products are served through the custom-posts endpoint
                    // rather than the product list and detail fragments.
                    if (defaultData?.service == 4) {
                        if (pageId.isNullOrEmpty()) {
                            CustomPostListFragment().apply {
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.slug}"
                                )
                            }
                        } else {
                            WebViewFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", items.web_view_url)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }
                        }
                    } else if (pageId.isNullOrEmpty()) {
                        ProductListFragment().apply {
                            // The default sort is a pair: first goes to "order_by", second goes to
                            // "order".
                            var order = Utils.getDefaultSortOrder(ApiData.getInstance().getSettingsData(this@HomeActivity))
                            bundle.putString("order_by", order.first)
                            bundle.putString("order", order.second)
                            bundle.putString("productListTitle", title ?: "")
                            bundle.putString(
                                "product_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title="
                            )
                            bundle.putString(
                                "filter_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                            )
                        }
                    } else {
                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.intToBoolean(it) }
                        // The product web-view setting must be present when a product id is set,
                        // or the !! throws.
                        if (is_web_view_interface_bool!!) {
                            WebViewFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }
                        } else {
                            ProductDetailFragment().apply {
                                // Here the selected id must be numeric. A value like "12" becomes
                                // 12, and anything non-numeric throws NumberFormatException.
                                bundle.putInt("product_id", pageId.toString().toInt())
                            }
                        }
                    }
                }

                else -> {
                    if (pageId.isNullOrEmpty()) {
                        CustomPostListFragment().apply {
                            bundle.putString("slug", items.slug)
                            bundle.putString("rest_base", items.rest_base)
                            bundle.putString(
                                "url", "${
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                                }/${items.rest_base}"
                            )
                        }
                    } else {

                        val is_web_view_interface_bool =
                            defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool
                                ?.let { ToastUtils.intToBoolean(it) }
                        // The web-view setting is checked before the attachment slug, so with web
                        // view on, attachments also get the plain URL form without custom_api.
                        if (is_web_view_interface_bool!!) {
                            WebViewFragment().apply {
                                bundle.putString("url", items.web_view_url)
                            }
                        } else if (items.slug == "attachment") {
                            WebViewFragment().apply {
                                bundle.putString("url", items.web_view_url)
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }

                        } else {
                            PostDetailFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                            }
                        }
                    }

                }
            }

            "post_categories" -> fragment = CategoryFragment().apply {
                bundle.putBoolean("custom_api", false)
                bundle.putString("postTitle", items.item_name)
            }

            "cart" -> fragment = CartFragment()
            "settings" -> fragment = SettingsFragment()
            "blog_list" -> fragment = if (pageId.isNullOrEmpty()) {
                PostListFragment()
            } else {
                PostDetailFragment().apply {
                    bundle.putString("postId", pageId)
                    bundle.putBoolean("fromPost", true)
                }
            }

            "pages" -> fragment = PageListFragment().apply {
                bundle.putString("postTitle", items.item_name)
            }

            "page_list" -> fragment = if (pageId.isNullOrEmpty()) {
                PageListFragment()
            } else {
                PostDetailFragment().apply {
                    bundle.putString("pageId", pageId)
                }
            }

            "post_search" -> fragment = SearchFragment().apply {
                bundle.putBoolean("fromSearch", true)
                bundle.putBoolean("search_post", true)
            }


            "home" -> {
                val list = ApiData.getInstance().getDashboardData(this)
                // The dashboard list decides between a web-view home and the regular dashboard.
                // Every fall-through path yields DashboardFragment.
                fragment = if (ToastUtils.isEmptyl(list)) {
                    // Only entries with enable == 1 count toward the web-view layout check.
                    val enabledList = list!!.filter { it.enable == 1 }
                    if (enabledList.isNotEmpty() && isWebViewLayout(enabledList)) {
                        // The last enabled entry decides. It must have view_type "web_view" and at
                        // least one value, whose first target_url is loaded.
                        val item = enabledList[enabledList.size - 1]
                        if (item.style.view_type == "web_view" && !item.value.isNullOrEmpty()) {
                            WebViewFragment().apply {
                                bundle.putString("url", item.value[0].target_url)
                                bundle.putBoolean("fromBottom", true)
                                // The two header flags are always set together: both true when the
                                // home header is enabled, both false otherwise.
                                if (isHeaderEnabled()) {
                                    bundle.putBoolean("show_home_header", true)
                                    bundle.putBoolean("disable_webview_header", true)
                                } else {
                                    bundle.putBoolean("show_home_header", false)
                                    bundle.putBoolean("disable_webview_header", false)

                                }
                                bundle.putBoolean("fromBottom", true)
                            }
                        } else DashboardFragment()
                    } else DashboardFragment()
                } else DashboardFragment()
            }

            "web_view" -> fragment = WebViewFragment().apply {
                bundle.putString("url", items.web_view_url)
            }

            "main_menu" -> {
                // Any exception here is only printed, and the method goes on to return the default
                // fragment with the shared bundle.
                try {
                    if (defaultData?.theme != null && defaultData!!.theme!!.app_settings?.menu != null) {
                        val isMenuEnabled =
                            defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!

                        val isCustomerInfoEnabled =
                            defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1

                        // The menu tab exists if either a menu type or customer information is
                        // enabled. Otherwise null is returned and no fragment is made for this
                        // item.
                        if (isMenuEnabled || isCustomerInfoEnabled) {
                            fragment = MainMenuFragment()
                        } else {
                            return null
                        }
                    } else {
                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "chat" ->
                try {
                    if (defaultData?.theme != null && defaultData?.theme?.subscription_add_ons != null) {
                        val status =
                            defaultData?.theme?.subscription_add_ons?.customer_support_modules?.status
                        val networklist =
                            defaultData?.theme?.subscription_add_ons?.customer_support_modules
                        // Chat needs the add-on status to be 1 and at least one listed module. A
                        // null or empty module list returns null.
                        if (status == 1 && networklist != null && networklist.data != null && networklist.data.size > 0) {
                            var isEnable = false
                            val list: ArrayList<DataCustomerSupportModules> = networklist.data
                            // A single module with module_status 1 is enough to enable chat. The
                            // loop does not stop early, but the result is the same.
                            for (i in list.indices) {
                                val enableData = list[i]
                                if (enableData.module_status == 1) {
                                    isEnable = true
                                }
                            }
                            if (!isEnable) {
                                return null
                            }
                            // This local bundle goes onto the placeholder fragment that is
                            // replaced on the next line. CustomChatFragment receives the shared
                            // outer bundle at the end, which already has fromBottom set.
                            val bundle = Bundle()
                            bundle.putBoolean("fromBottom", true)
                            fragment.setArguments(bundle)
                            fragment = CustomChatFragment()
                        } else {
                            return null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            "orders" -> fragment = MyOrdersFragment()
            "taxonomy" -> {
                // For taxonomy items, the slug selects the source: "category" for post or
                // custom-post categories, "product_cat" for product categories, and anything else
                // for generic taxonomies.
                if (items.slug == "category") {
                    // Post categories
                    if (items.post_type == "posts") {
                        if (pageId.isNullOrEmpty()) {
                            fragment = PageListFragment2().apply {
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("slug", items.slug)
                            }
                        } else {
                            fragment = PostListFragment().apply {
                                bundle.putString("categories", pageId)
                                bundle.putString("category_title", items.item_title)
                                bundle.putBoolean("allPost", true)
                                bundle.putString("rest_base", items.rest_base)
                            }
                        }

                    } else {

                        if (pageId.isNullOrEmpty()) {
                            fragment = PageListFragment2().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("item_type", items.item_type)
                                bundle.putString("slug", items.slug)
                            }
                        } else {
                            fragment = CustomPostListFragment().apply {
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("id", pageId)
                                bundle.putString("category_title", items.item_title)
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.post_type}?${items.rest_base}=${pageId}"
                                )
                            }
                        }
                    }

                } else if (items.slug == "product_cat") {
                    if (defaultData?.service == 4) {
                        if (pageId.isNullOrEmpty()) {
                            fragment = CategoryFragment().apply {
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", items.rest_base)
                                bundle.putString("id", pageId)
                                bundle.putString("post_type", items.post_type)
                                bundle.putString("slug", items.slug)
                                bundle.putString("title", items.item_title)
                            }
                        } else {
                            fragment = CustomPostListFragment().apply {
                                bundle.putString("slug", items.slug)
                                bundle.putString(
                                    "url",
                                    "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.post_type}?${items.rest_base}=${pageId}&taxonomy_title=${items.item_title}"
                                )
                            }
                        }
                    } else if (pageId.isNullOrEmpty()) {
                        fragment = ProductCategoryFragment().apply {
                            bundle.putString(
                                "category_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category="
                            )
                            bundle.putString("category_title", items.item_name)
                        }
                    } else {
                        fragment = ProductListFragment().apply {
                            var order = Utils.getDefaultSortOrder(ApiData.getInstance().getSettingsData(this@HomeActivity))
                            bundle.putString("order_by", order.first)
                            bundle.putString("order", order.second)
                            bundle.putString("productListTitle", items.item_name ?: "")
                            bundle.putString(
                                "product_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=${items.invidual_selected_item_id}&category_title=${items.item_name ?: ""}"
                            )
                            bundle.putString(
                                "filter_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                            )
                        }
                    }

                } else {

                    if (pageId.isNullOrEmpty()) {
                        fragment = PageListFragment2().apply {
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", items.rest_base)
                            bundle.putString("post_type", items.post_type)
                            bundle.putString("item_type", items.item_type)
                            bundle.putString("slug", items.slug)
                        }
                    } else if (items.slug == "product_tag") {

                        fragment = ProductListFragment().apply {
                            var order = Utils.getDefaultSortOrder(ApiData.getInstance().getSettingsData(this@HomeActivity))
                            bundle.putString("order_by", order.first)
                            bundle.putString("order", order.second)
                            bundle.putString("productListTitle", title ?: "")
                            bundle.putString(
                                "product_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=&category_title=${title ?: ""}"
                            )
                            bundle.putString(
                                "filter_url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                            )
                        }
                    } else {
                        fragment = CustomPostListFragment().apply {
                            bundle.putString("slug", items.slug)
                            bundle.putString("id", pageId)
                            bundle.putString("post_type", items.post_type)
                            bundle.putString("category_title", items.item_title)
                            bundle.putString(
                                "url",
                                "${defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}/${items.post_type}?${items.rest_base}=${pageId}"
                            )
                        }
                    }
                }
            }

            else -> fragment = WebViewFragment().apply {
                bundle.putString("url", items.web_view_url)
            }
        }

        // The arguments are set after the fragment is chosen, so every key written in the branches
        // above ends up on the returned fragment.
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Switches the home container to the cached fragment for this position. Fragments are tagged
     * with their position string, so a later visit finds the existing instance instead of adding a
     * new one.
     */
    fun loadPageFragment(position: Int) {
        Logger.u("ViewPager position ", position.toString())
        val viewPager: AMSViewFragment = mBinding.P
        val adapter = viewPager.adapter
        if (adapter != null) {
            val fragmentManager: FragmentManager = adapter.fragmentManager
            val fragments: HashMap<Int, Fragment> = adapter.fragments
            try {
                // The cache is keyed by position. When nothing is cached there, the transaction is
                // skipped, but the position bookkeeping below still runs.
                val newFragment: Fragment? = fragments[position]
                val currentFragment: Fragment? = fragmentManager.x
                val fragmentTransaction = BackStackRecord(fragmentManager)

                Log.i("Base Library", "Inside load fragment")
                if (newFragment != null) {
                    if (currentFragment != null) {
                        fragmentTransaction.k(currentFragment)
                    }
                    if (adapter.currentFragment != null) {
                        try {
                            fragmentTransaction.k(adapter.currentFragment!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // This lookup uses the same tag that is used when adding below
                    // (position.toString()). That is how a second visit to a tab takes the
                    // existing-instance path.
                    if (fragmentManager.C("$position") != null) {
                        Log.i("Base Library", "Inside show fragment")
                        fragmentTransaction.n(newFragment)
                    } else {
                        Log.i("Base Library", "Inside create fragment")
                        val frag = fragments[position]
                        if (frag != null) {
                            // The fragment is added under the tag equal to its position, which
                            // matches the lookup above on later calls.
                            fragmentTransaction.doAddOp(
                                R.id.ams_home_container,
                                frag,
                                position.toString(),
                                1
                            )
                        }
                        fragmentTransaction.n(newFragment)
                    }
                    if (newFragment.isAdded) {
                        fragmentTransaction.m(newFragment)
                    }
                    fragmentTransaction.p = true
                    fragmentTransaction.h()
                    adapter.currentFragment = newFragment
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            viewPager.currentPosition = position
        }

        // This runs even when there is no adapter, so currentFragment always follows the requested
        // position.
        this.currentFragment = mBinding.P.getFragment(position)

    }

    /**
     * Selection updates the bar first, then swaps the fragment, then notifies the page view. Each
     * later step works on the index already shown as selected.
     */
    fun selectPage(pageIndex: Int) {

        mBinding.O.k(pageIndex)
        loadPageFragment(pageIndex)
        mBinding.P.c(pageIndex)
    }

    var bottomBarState: FloatingChatValue? = null
}
