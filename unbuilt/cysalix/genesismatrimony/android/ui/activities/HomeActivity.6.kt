package cysalix.genesismatrimony.android.ui.activities

import app.checkout.CategoryFragment
import app.checkout.CustomChatFragment
import app.checkout.CustomPostListFragment
import app.checkout.DashboardFragment
import app.checkout.MainMenuFragment
import app.checkout.MyOrdersFragment
import app.checkout.PageListFragment
import app.checkout.PageListFragment2
import app.checkout.PostDetailFragment
import app.checkout.PostListFragment
import app.checkout.ProductCategoryFragment
import app.checkout.ProductDetailFragment
import app.checkout.ProductListFragment
import app.checkout.ProfileFragment
import app.checkout.SearchFragment
import app.checkout.SettingsFragment
import app.checkout.WebViewFragment
import app.checkout.CartFragment

import app.logging.Logger

import app.extensions.isEnabled

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.i0_2

import app.util.Utils

import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.CustomProMenus
import cysalix.genesismatrimony.android.network.models.defaultData.DataCustomerSupportModules
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.defaultData.PostTypes

import java.util.ArrayList

import qf.HomeActivityBinding

import w6.BottomBarListener

class HomeActivity : BaseActivity(), BottomBarListener {

    lateinit var viewModel: i0_2
    var defaultData: DefaultData? = null
    lateinit var binding: HomeActivityBinding

    /**
     * Maps one menu entry to the fragment it opens, with its arguments already set. Returns null
     * only from the "chat" and "main_menu" branches, when the needed add-on is off; every other
     * path returns a fragment, a bare Fragment if no branch matched.
     */
    fun createFragment(menus: CustomProMenus, fromBottom: Boolean): Fragment? {
        // Starts as a plain Fragment so any branch that sets nothing still gets a non-null result
        // with the shared bundle.
        var destFragment: Fragment = Fragment()
        val bundle = Bundle()
        // Every fragment gets "fromBottom" and "postTitle", whatever branch picks it.
        bundle.putBoolean("fromBottom", fromBottom)
        bundle.putString("postTitle", menus.item_name)

        // Stays null when the selected id is empty, so the isNullOrEmpty checks below treat "" and
        // null alike.
        var topCategoryId: String? = null
        val pIdLength = menus.individual_selected_item_id.length
        if (pIdLength > 0) {
            topCategoryId = menus.individual_selected_item_id
        }

        Logger.log(
            HomeActivity::class.java.name,
            ("itemType = " + menus.item_type + ", " + "slug = " + menus.slug
                    + ", " + "rest base = " + menus.rest_base + ", " + "individual_id = " + topCategoryId
                    + ", " + "post type = " + menus.post_type + ", " + "object = " + menus.`object`)
        )
        // Custom menus are routed by item_type. Other menus are routed by their linked object and
        // objectId.
        if (menus.isCustomProMenu) {
            // Custom menu items are resolved by item type; unknown types fall back to the linked object
            when (menus.item_type) {
                "home" -> {
                    destFragment = DashboardFragment()
                }

                "pages" -> {
                    destFragment = PageListFragment()
                    bundle.putString("postTitle", menus.item_name)
                }

                "blog_list" -> {
                    if (topCategoryId.isNullOrEmpty()) {
                        destFragment = PostListFragment()
                    } else {
                        destFragment = PostDetailFragment()
                        bundle.putString("postId", topCategoryId)
                        bundle.putBoolean("fromPost", true)
                    }
                }

                "page_list" -> {
                    if (topCategoryId.isNullOrEmpty()) {
                        destFragment = PageListFragment()
                    } else {
                        destFragment = PostDetailFragment()
                        bundle.putString("pageId", topCategoryId)
                    }
                }

                "chat" -> {
                    // Any exception while reading the add-on settings is printed and swallowed.
                    // destFragment is then still the plain Fragment and is returned as is.
                    run {
                        try {
                            if (defaultData?.theme != null) {
                                val subscriptionAddOns = defaultData?.theme?.subscription_add_ons
                                if (subscriptionAddOns != null) {
                                    val custSuppModule = defaultData?.theme?.subscription_add_ons
                                        ?.customer_support_modules
                                    val isModuleEnabled = defaultData?.theme?.subscription_add_ons
                                        ?.customer_support_modules?.status == 1
                                    // True only when the module status is 1 and at least one
                                    // listed module has module_status 1. Several enabled modules
                                    // change nothing.
                                    var hasCustSuppAddon = false
                                    if (isModuleEnabled && custSuppModule?.data != null
                                        && custSuppModule.data.size > 0
                                    ) {
                                        val dataCustomerSupportModules: ArrayList<DataCustomerSupportModules> =
                                            custSuppModule.data
                                        for (i in dataCustomerSupportModules.indices) {
                                            if (dataCustomerSupportModules.get(i).module_status == 1) {
                                                hasCustSuppAddon = true
                                            }
                                        }
                                    }
                                    // Returning null here skips the shared setArguments and return
                                    // at the end of the method.
                                    if (!hasCustSuppAddon) {
                                        // Null also comes back when theme or subscription_add_ons
                                        // is missing, since destFragment then stays the plain
                                        // Fragment. That plain Fragment is returned from the run
                                        // block below, not null.
                                        return null
                                    } else {
                                        destFragment = CustomChatFragment()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Returns early, so the code after the outer when never runs for chat.
                    run {
                        destFragment.setArguments(bundle)
                        return destFragment
                    }
                }

                "cart" -> {
                    destFragment = CartFragment()
                }

                "web_view" -> {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                }

                "settings" -> {
                    destFragment = SettingsFragment()
                }

                "profile" -> {
                    destFragment = ProfileFragment()
                }

                "main_menu" -> {
                    run {
                        try {
                            // Stays false unless theme and app_settings.menu are both present.
                            var hasMainMenuAdOn = false
                            if (defaultData?.theme != null) {
                                if (defaultData!!.theme!!.app_settings?.menu != null) {
                                    // The !! throws when menu_type is null. The catch below
                                    // absorbs it, and the plain Fragment is returned.
                                    val hasMainMenuEnabled =
                                        defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!
                                    // Enabled only when the flag equals exactly 1.
                                    val isCustomerSpecificEnabled =
                                        defaultData?.theme?.app_settings?.customer_information
                                            ?.enable_customer_information_bool == 1
                                    hasMainMenuAdOn =
                                        isCustomerSpecificEnabled || hasMainMenuEnabled
                                }
                            }
                            // Null goes back to the caller, who must handle a missing main-menu
                            // entry.
                            if (!hasMainMenuAdOn) {
                                return null
                            } else {
                                destFragment = MainMenuFragment()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Returns early, so the shared setArguments at the end is not reached.
                    run {
                        destFragment.setArguments(bundle)
                        return destFragment
                    }
                }

                "search" -> {
                    // Every search variant opens SearchFragment. Only the flags and rest_base
                    // differ by slug.
                    when (menus.slug) {
                        "post" -> {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_post", true)
                        }

                        "page" -> {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_page", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menus.rest_base)
                        }

                        "product" -> if (this.defaultData?.service == 4) {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menus.rest_base)
                        } else {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_product", true)
                        }

                        else -> {
                            destFragment = SearchFragment()
                            bundle.putBoolean("fromSearch", true)
                            bundle.putBoolean("search_custom", true)
                            bundle.putString("rest_base", menus.rest_base)
                        }
                    }
                }

                "post_search" -> {
                    destFragment = SearchFragment()
                    bundle.putBoolean("fromSearch", true)
                    bundle.putBoolean("search_post", true)
                }

                "orders" -> {
                    destFragment = MyOrdersFragment()
                }

                "post_categories" -> {
                    destFragment = CategoryFragment()
                    bundle.putBoolean("custom_api", false)
                    bundle.putString("postTitle", menus.item_name)
                }

                "taxonomy" -> {
                    // Taxonomy routing first checks the slug, then the service, then whether a
                    // single id was chosen.
                    if (menus.slug == "product_cat") {
                        if (defaultData?.service == 4) {
                            // With no chosen id, "id" is stored as null.
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = CategoryFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                                bundle.putString("post_type", menus.post_type)
                                bundle.putString("slug", menus.slug)
                                bundle.putString("title", menus.item_title)
                            } else {
                                destFragment = CustomPostListFragment()
                                bundle.putString("slug", menus.slug)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("categories", topCategoryId)
                                bundle.putString("category_title", menus.item_title)
                                // The !! throws if the custom-posts API URL is missing. For
                                // example, a base of X with post_type "product", rest_base
                                // "product_cat" and id 12 gives
                                // X/product?product_cat=12&taxonomy_title=<title>.
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" + menus.rest_base + "=" + topCategoryId + "&taxonomy_title=" + menus.item_title
                                )
                            }
                        } else if (topCategoryId.isNullOrEmpty()) {
                            destFragment = ProductCategoryFragment()
                            // String concatenation turns a missing API URL into the text "null"
                            // rather than throwing. The category id is left empty for the fragment
                            // to fill.
                            bundle.putString(
                                "category_url",
                                defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                            )
                            bundle.putString("category_title", menus.item_name)
                        } else {
                            destFragment = ProductListFragment()
                            // Creates the shared ApiData instance lazily before its settings are
                            // read.
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!
                            // The pair comes from stored settings. Its first value is stored under
                            // "order_by" and its second under "order".
                            val defaultSortOrder: Pair<String, String> = Utils.getDefaultSortOrder(
                                ApiData.getSettingsData(this@HomeActivity)
                            )
                            val order = defaultSortOrder.first
                            val orderBy = defaultSortOrder.second
                            bundle.putString("order", orderBy)
                            bundle.putString("order_by", order)
                            // An empty title is used when item_name is null.
                            bundle.putString("productListTitle", menus.item_name ?: "")
                            // For example, a search URL S with id 7 and name "Shoes" gives
                            // S?category=7&category_title=Shoes.
                            bundle.putString(
                                "product_url",
                                defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                                    + "?category=" + topCategoryId + "&category_title=" + (menus.item_name ?: "")
                            )
                            // The filter URL is always requested with on_sale=1.
                            bundle.putString(
                                "filter_url",
                                defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                            )
                        }
                    } else if (menus.slug == "category") {
                        // "posts" uses the built-in post list. Any other post_type uses the custom
                        // API with its rest_base.
                        if (menus.post_type == "posts") {
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = PageListFragment2()
                                bundle.putBoolean("custom_api", false)
                                bundle.putString("post_type", menus.post_type)
                                bundle.putString("slug", menus.slug)
                            } else {
                                destFragment = PostListFragment()
                                bundle.putString("categories", topCategoryId)
                                bundle.putString("category_title", menus.item_title)
                                bundle.putBoolean("allPost", true)
                                bundle.putString("rest_base", menus.rest_base)
                            }
                        } else if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PageListFragment2()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString("post_type", menus.post_type)
                            bundle.putString("item_type", menus.item_type)
                            bundle.putString("slug", menus.slug)
                        } else {
                            destFragment = CustomPostListFragment()
                            bundle.putString("post_type", menus.post_type)
                            bundle.putString("id", topCategoryId)
                            bundle.putString("category_title", menus.item_title)
                            bundle.putString("slug", menus.slug)
                            bundle.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" + menus.rest_base + "=" + topCategoryId
                            )
                        }
                    } else if (topCategoryId.isNullOrEmpty()) {
                        destFragment = PageListFragment2()
                        bundle.putBoolean("custom_api", true)
                        bundle.putString("rest_base", menus.rest_base)
                        bundle.putString("post_type", menus.post_type)
                        bundle.putString("item_type", menus.item_type)
                        bundle.putString("slug", menus.slug)
                    } else if (menus.slug == "product_tag") {
                        destFragment = ProductListFragment()
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.instance!!
                        val defaultSortOrder: Pair<String, String> = Utils.getDefaultSortOrder(
                            ApiData.getSettingsData(
                                this@HomeActivity
                            )
                        )
                        val order = defaultSortOrder.first
                        val orderBy = defaultSortOrder.second
                        bundle.putString("order", orderBy)
                        bundle.putString("order_by", order)
                        bundle.putString("productListTitle", menus.item_name ?: "")
                        bundle.putString(
                            "product_url",
                            (this.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title=")
                        )
                        bundle.putString(
                            "filter_url",
                            this.defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                        )
                    } else {
                        destFragment = CustomPostListFragment()
                        bundle.putString("slug", menus.slug)
                        bundle.putString("id", topCategoryId)
                        bundle.putString("post_type", menus.post_type)
                        bundle.putString("category_title", menus.item_title)
                        // The !! throws if the custom-posts API URL is absent.
                        bundle.putString(
                            "url",
                            defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.post_type + "?" + menus.rest_base + "=" + topCategoryId
                        )
                    }
                }

                "post_type" -> {
                    // post_type entries branch on slug: page, post, product, or any other custom
                    // type.
                    if (menus.slug == "page") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PageListFragment()
                        } else if (defaultData?.theme?.app_settings?.cms_settings
                                ?.enable_web_view_interface_bool
                                ?.toInt()?.isEnabled()!!
                        ) {
                            destFragment = WebViewFragment()
                            bundle.putBoolean("custom_api", true)
                            bundle.putString("url", menus.web_view_url)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString("id", topCategoryId)
                            bundle.putString("pageId", topCategoryId)
                            bundle.putString("pageTitle", menus.item_title)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("pageId", topCategoryId)
                        }
                    } else if (menus.slug == "post") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            // The !! throws if post_settings or its flag is null. This branch is
                            // not inside a try.
                            if (this.defaultData?.theme?.app_settings?.post_settings
                                    ?.enable_web_view_interface_bool?.isEnabled()!!
                            ) {
                                destFragment = WebViewFragment()
                                bundle.putString("url", menus.web_view_url)
                            } else {
                                destFragment = PostDetailFragment()
                                bundle.putString("postId", topCategoryId)
                                bundle.putBoolean("fromPost", true)
                            }
                        }
                    } else if (menus.slug == "product") {
                        // Service 4 treats products as custom posts or web pages, never as native
                        // product screens.
                        if (defaultData?.service == 4) {
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = CustomPostListFragment()
                                bundle.putString("slug", menus.slug)
                                bundle.putString("categories", topCategoryId)
                                bundle.putString("category_title", menus.item_title)
                                bundle.putString("rest_base", menus.rest_base)
                                // This URL ends in the slug, not in rest_base.
                                bundle.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.slug
                                )
                            } else {
                                destFragment = WebViewFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("url", menus.web_view_url)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                            }
                        } else {
                            if (topCategoryId.isNullOrEmpty()) {
                                destFragment = ProductListFragment()
                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                ApiData.instance!!
                                val defaultSortOrder: Pair<String, String> = Utils.getDefaultSortOrder(
                                    ApiData.getSettingsData(this@HomeActivity)
                                )
                                val order = defaultSortOrder.first
                                val orderBy = defaultSortOrder.second
                                bundle.putString("order", orderBy)
                                bundle.putString("order_by", order)
                                bundle.putString("productListTitle", menus.item_name ?: "")
                                bundle.putString(
                                    "product_url",
                                    this.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=&category_title="
                                )
                                bundle.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                                )
                            } else {
                                // The !! throws when product_settings or its flag is missing.
                                if (defaultData?.theme?.app_settings?.product_settings
                                        ?.enable_web_view_interface_bool
                                        ?.isEnabled()!!
                                ) {
                                    destFragment = WebViewFragment()
                                    bundle.putBoolean("custom_api", true)
                                    bundle.putString("rest_base", menus.rest_base)
                                    bundle.putString("id", topCategoryId)
                                } else {
                                    destFragment = ProductDetailFragment()
                                    // toInt throws NumberFormatException on an id that is not
                                    // numeric.
                                    bundle.putInt("product_id", topCategoryId.toInt())
                                }
                            }
                        }
                    } else {
                        // Custom post types: the list is keyed by rest_base, and one item honours
                        // the post web-view setting before the attachment check.
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = CustomPostListFragment()
                            bundle.putString("slug", menus.slug)
                            bundle.putString("id", topCategoryId)
                            bundle.putString("post_type", menus.post_type)
                            bundle.putString("category_title", menus.item_title)
                            bundle.putString("rest_base", menus.rest_base)
                            bundle.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + menus.rest_base
                            )
                        } else {
                            // The post web-view setting wins over the attachment case, so
                            // attachments only reach their own branch when it is off.
                            if (defaultData?.theme?.app_settings?.post_settings
                                    ?.enable_web_view_interface_bool?.isEnabled()!!
                            ) {
                                destFragment = WebViewFragment()
                                bundle.putString("url", menus.web_view_url)
                            } else if (menus.slug == "attachment") {
                                destFragment = WebViewFragment()
                                bundle.putString("url", menus.web_view_url)
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                            } else {
                                destFragment = PostDetailFragment()
                                bundle.putBoolean("custom_api", true)
                                bundle.putString("rest_base", menus.rest_base)
                                bundle.putString("id", topCategoryId)
                            }
                        }
                    }
                }

                else -> {
                    // Unknown item types fall back on object and type, and finally on the web view
                    // URL.
                    if (menus.`object` == "category") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("postId", topCategoryId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menus.`object` == "page") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PageListFragment()
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("pageId", topCategoryId)
                        }
                    } else if (menus.type == "post_type") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("postId", topCategoryId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else if (menus.`object` == "post") {
                        if (topCategoryId.isNullOrEmpty()) {
                            destFragment = PostListFragment()
                            bundle.putBoolean("allPost", true)
                        } else {
                            destFragment = PostDetailFragment()
                            bundle.putString("postId", topCategoryId)
                            bundle.putBoolean("fromPost", true)
                        }
                    } else {
                        destFragment = WebViewFragment()
                        bundle.putString("url", menus.web_view_url)
                    }
                }
            }
        } else {
            // Only these three product objects are sent to the web view under service 4.
            val isAllowedSlug =
                (menus.`object` == "product_cat" || menus.`object` == "product" || menus.`object` == "product_tag")
            if (this.defaultData?.service == 4 && isAllowedSlug) {
                destFragment = WebViewFragment()
                bundle.putString("url", menus.web_view_url)
            } else if (menus.`object` == "product_cat") {
                destFragment = ProductListFragment()
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!
                val defaultSortOrder: Pair<String, String> =
                    Utils.getDefaultSortOrder(ApiData.getSettingsData(this@HomeActivity))
                val order = defaultSortOrder.first
                val orderBy = defaultSortOrder.second

                // item_title is used as the screen title unless it is empty.
                if (menus.item_title.length == 0) {
                    bundle.putString("productListTitle", menus.item_name)
                } else {
                    bundle.putString("productListTitle", menus.item_title)
                }
                bundle.putString("order", orderBy)
                bundle.putString("order_by", order)
                // For example, a search URL S with objectId 5 gives
                // S?category=5&category_title=<item_title>.
                bundle.putString(
                    "product_url",
                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl
                            + "?category=" + menus.objectId + "&category_title=" + menus.item_title
                )
                bundle.putString(
                    "filter_url",
                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                )
            } else if (menus.`object` == "product") {
                // An empty objectId becomes product id 0. Integer.valueOf throws on text that is
                // not numeric.
                val productId = if (menus.objectId.length == 0) 0 else Integer.valueOf(
                    menus.objectId
                )
                // A missing web-view flag is treated as off, so the native detail screen opens.
                // Only a present, enabled flag opens the web view.
                if (this.defaultData?.theme?.app_settings?.product_settings
                        ?.enable_web_view_interface_bool == null
                ) {
                    destFragment = ProductDetailFragment()
                    bundle.putInt("product_id", productId)
                } else if (this.defaultData?.theme?.app_settings?.product_settings
                        ?.enable_web_view_interface_bool?.isEnabled()!!
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                } else {
                    destFragment = ProductDetailFragment()
                    bundle.putInt("product_id", productId)
                }
            } else if (menus.`object` == "category") {
                // The test uses the selected id, but the detail screen gets objectId.
                if (topCategoryId.isNullOrEmpty()) {
                    destFragment = PostListFragment()
                    bundle.putBoolean("allPost", true)
                } else {
                    destFragment = PostDetailFragment()
                    bundle.putString("postId", menus.objectId)
                    bundle.putBoolean("fromPost", true)
                }
            } else if (menus.`object` == "page") {
                // The !! throws if cms_settings or its flag is missing, before objectId is looked
                // at.
                if (defaultData?.theme?.app_settings?.cms_settings
                        ?.enable_web_view_interface_bool?.toInt()?.isEnabled()!!
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                    // pageId here comes from individual_selected_item_id and may be null.
                    bundle.putString("pageId", topCategoryId)
                    bundle.putString("pageTitle", menus.item_title)
                } else if (menus.objectId.length == 0) {
                    destFragment = PageListFragment()
                } else {
                    destFragment = PostDetailFragment()
                    bundle.putString("pageId", menus.objectId)
                }
            } else if (menus.item_type == "post_type") {
                // isEnabled is called on a value that may be null, with no !!, unlike the other
                // branches.
                if (this.defaultData?.theme?.app_settings?.post_settings
                        ?.enable_web_view_interface_bool.isEnabled()
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                } else {
                    destFragment = PostDetailFragment()
                    bundle.putBoolean("custom_api", true)
                    // For non-custom post types, the linked object name serves as the rest_base.
                    bundle.putString("rest_base", menus.`object`)
                    bundle.putString("id", menus.objectId)
                }
            } else if (menus.item_type == "taxonomy") {
                // Post types that declare this taxonomy
                val list: List<PostTypes>? =
                    defaultData?.post_types?.filter { postType ->
                        !postType.taxonomies?.filter { it == menus.`object` }.isNullOrEmpty()
                    }
                // Stays empty when no post type declares this taxonomy or post_types is missing.
                // The first match wins if several do.
                var id = ""

                if (!list.isNullOrEmpty()) {
                    val postType = list.first()
                    id = postType.rest_base
                }
                // An empty id gives a URL with "//?" after the base, and a found id is left out of
                // the URL. Both URLs filter by object=objectId.
                val destLink = if (id.isEmpty()) {
                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + id + "?" + menus.`object` + "=" + menus.objectId
                } else {
                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "?" + menus.`object` + "=" + menus.objectId
                }
                destFragment = CustomPostListFragment()
                bundle.putString("slug", menus.slug)
                bundle.putString("id", topCategoryId)
                bundle.putString("post_type", menus.post_type)
                bundle.putString("category_title", menus.item_title)
                bundle.putString("url", destLink)
            } else if (menus.`object` == "post") {
                // The !! throws if post_settings or its flag is null.
                if (this.defaultData?.theme?.app_settings?.post_settings
                        ?.enable_web_view_interface_bool?.isEnabled()!!
                ) {
                    destFragment = WebViewFragment()
                    bundle.putString("url", menus.web_view_url)
                } else {
                    // An empty objectId lists all posts instead of opening one.
                    if (menus.objectId.length == 0) {
                        destFragment = PostListFragment()
                        bundle.putBoolean("allPost", true)
                    } else {
                        destFragment = PostDetailFragment()
                        bundle.putString("postId", menus.objectId)
                        bundle.putBoolean("fromPost", true)
                    }
                }
            } else if (menus.web_view_url.length > 0) {
                destFragment = WebViewFragment()
                bundle.putString("url", menus.web_view_url)
            }
        }
        // Every path that did not return early shares this bundle, including the keys set at the
        // top.
        destFragment.setArguments(bundle)
        return destFragment
    }
}
