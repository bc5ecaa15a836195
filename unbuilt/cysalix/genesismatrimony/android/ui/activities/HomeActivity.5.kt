package cysalix.genesismatrimony.android.ui.activities

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.checkout.CartFragment
import app.checkout.CategoryFragment
import app.checkout.CustomChatFragment
import app.checkout.CustomPostListFragment
import app.checkout.DashboardFragment
import app.checkout.MainMenuFragment
import app.checkout.MyOrdersFragment
import app.checkout.PageListFragment
import app.checkout.PageListFragment2
import fragments.PostDetailFragment
import app.checkout.PostListFragment
import app.checkout.ProductCategoryFragment
import fragments.ProductDetailFragment
import app.checkout.ProductListFragment
import app.checkout.ProfileFragment
import fragments.SearchFragment
import app.checkout.SettingsFragment
import fragments.WebViewFragment
import app.util.Utils
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.notifications.NotificationHandler
import navigation.HomeNavigationListener
import listeners.BottomBarListener

class HomeActivity : BaseActivity(),
    BottomBarListener {
    var selectedIndex = 0
    val bottomMenuList = ArrayList<Any>()
    var webViewFragment: WebViewFragment? = null
    var navigator: HomeNavigationListener? = null

    var defaultData: DefaultData? = null


    // Maps a notification's item type and slug onto the fragment to open and fills that fragment's arguments.
    fun createFragmentForNotification(notificationHandler: NotificationHandler): Fragment? {
        // Starts as a plain Fragment so that any branch that leaves it unchanged still returns a
        // non-null fragment carrying the args, for example "chat" when defaultData has no theme.
        var fragment: Fragment = Fragment()
        val args = Bundle()

        args.putString("postTitle", notificationHandler.item_title)
        // An empty item_id becomes null, so the isNullOrEmpty checks below treat "" and a missing
        // id alike. For example, item_id "" under "blog_list" opens PostListFragment rather than
        // PostDetailFragment.
        val itemId = if (notificationHandler.item_id.isNotEmpty()) {
            notificationHandler.item_id
        } else null

        // The item type selects the screen, and the slug, post type and presence of an id refine
        // it. Every branch puts its extra arguments into the same args bundle.
        when (notificationHandler.item_type) {
            "home" -> {
                // ApiData.instance is created here if nothing has set it yet, before any of its
                // data is read.
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!
                val datList = ApiData.getDashboardData(this)
                if (datList != null && datList.size > 0) {

                    // Only items with enable == 1 take part, so disabled trailing items can't
                    // decide the layout.
                    val filteredList = datList.filter { it.enable == 1 }

                    // The dashboard is replaced by a web view only when the last enabled item has
                    // the "web_view" view type and holds at least one element. Every other case
                    // falls back to DashboardFragment.
                    if (filteredList.isNotEmpty() && isWebViewLayout(filteredList)) {
                        val lastItem = filteredList[filteredList.size - 1]

                        if ("web_view" == lastItem.style.view_type) {
                            val elements = lastItem.value
                            if (elements != null && elements.isNotEmpty()) {
                                fragment = WebViewFragment()

                                // Only the first element's target_url is used; any further
                                // elements are ignored.
                                args.putString("url", elements.elementAt(0).target_url)
                                args.putBoolean("fromBottom", true)
                                // The two header flags are always set to the same value. When the
                                // home header is shown, the web view's own header is disabled too,
                                // and the other way round.
                                if (isHeaderEnabled()) {
                                    args.putBoolean("show_home_header", true)

                                    args.putBoolean("disable_webview_header", true)
                                } else {
                                    args.putBoolean("show_home_header", false)

                                    args.putBoolean("disable_webview_header", false)
                                }
                                args.putBoolean("fromBottom", true)
                            } else {

                                fragment = DashboardFragment()

                            }
                        } else {

                            fragment = DashboardFragment()

                        }
                    } else {

                        fragment = DashboardFragment()

                    }
                } else {

                    fragment = DashboardFragment()

                }
            }

            "chat" -> {
                try {
                    if (defaultData?.theme != null && defaultData?.theme!!.subscription_add_ons != null) {
                        if (defaultData?.theme!!.subscription_add_ons!!.customer_support_modules != null && (defaultData?.theme!!.subscription_add_ons!!.customer_support_modules!!.status == 1)) {
                            var isActive = false
                            val data =
                                defaultData?.theme!!.subscription_add_ons!!.customer_support_modules!!.data
                            if (data != null && data.size > 0) {
                                // Any one enabled module is enough. The loop never stops early, so
                                // the result is the same whatever the order of the modules.
                                for (i in data.indices) {
                                    if (data[i].module_status == 1) {
                                        isActive = true
                                    }
                                }
                            }
                            val args1 = Bundle()

                            if (isActive) {
                                args1.putBoolean("fromBottom", true)
                                fragment.setArguments(args1)
                                fragment = CustomChatFragment()

                            } else {

                                // Returning null tells the caller there is no screen to open. This
                                // happens when the support modules are switched on but no single
                                // module has module_status 1.
                                return null
                            }
                        } else {

                            return null
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "main_menu" -> {
                try {
                    val isMenuExist =
                        if (defaultData?.theme != null && defaultData!!.theme!!.app_settings?.menu != null) {
                            val isNonEmptyMenu =
                                defaultData!!.theme!!.app_settings?.menu?.menu_type?.isNotEmpty()!!
                            // The menu screen counts as available when customer information is
                            // enabled (value 1), even if the menu type is empty.
                            defaultData?.theme?.app_settings?.customer_information?.enable_customer_information_bool == 1 || isNonEmptyMenu
                        } else {
                            false
                        }

                    if (isMenuExist) {
                        fragment = MainMenuFragment()

                    } else {

                        return null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "settings" -> {
                fragment = SettingsFragment()

            }
            "cart" -> {
                fragment = CartFragment()

            }
            "profile" -> {
                fragment = ProfileFragment()

            }
            "orders" -> {
                fragment = MyOrdersFragment()

            }
            "web_view" -> {
                fragment = WebViewFragment()
                args.putString("url", notificationHandler.web_view_url)

            }

            "page_list" -> {
                // When there is no id, the page list opens. With an id, that single page opens as
                // a detail view under "pageId".
                if (itemId.isNullOrEmpty()) {
                    fragment = PageListFragment()

                } else {
                    fragment = PostDetailFragment()
                    args.putString("pageId", itemId)


                }
            }

            "blog_list" -> {
                if (itemId.isNullOrEmpty()) {
                    fragment = PostListFragment()

                } else {
                    fragment = PostDetailFragment()
                    // A single post is opened by "postId" with fromPost true. Pages use "pageId"
                    // instead.
                    args.putString("postId", itemId)
                    args.putBoolean("fromPost", true)


                }
            }

            "post_categories" -> {
                fragment = CategoryFragment()
                // Post categories use the standard API (custom_api false). Product categories on
                // service 4 set custom_api true.
                args.putBoolean("custom_api", false)
                args.putString("postTitle", notificationHandler.item_title)

            }

            "taxonomy" -> {
                if (notificationHandler.slug == "product_cat") {
                    // A service value of 4 sends product categories through the custom-post
                    // endpoint. Any other value uses the WooCommerce category and product
                    // endpoints.
                    if (defaultData?.service == 4) {
                        if (itemId.isNullOrEmpty()) {
                            fragment = CategoryFragment()
                            args.putBoolean("custom_api", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                            // itemId is null or empty on this path, so the "id" argument carries
                            // no category.
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("slug", notificationHandler.slug)
                            args.putString("title", notificationHandler.item_title)

                        } else {
                            fragment = CustomPostListFragment()
                            args.putString("slug", notificationHandler.slug)
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("category_title", notificationHandler.item_title)
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.post_type) + "?" + (notificationHandler.rest_base)
                                        + "=" + itemId + "&taxonomy_title=" + notificationHandler.item_title
                            )


                        }
                    } else {
                        if (itemId.isNullOrEmpty()) {
                            fragment = ProductCategoryFragment()
                            args.putString(
                                "category_url",
                                defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category="
                            )
                            args.putString("category_title", notificationHandler.item_title)

                        } else {
                            fragment = ProductListFragment()

                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!
                            // The sort order comes from the stored settings: the first of the pair
                            // is order_by and the second is order.
                            val pair = Utils.getDefaultSortOrder(ApiData.getSettingsData(this))
                            val orderBy = pair.first
                            val order = pair.second
                            args.putString("order", order)
                            args.putString("order_by", orderBy)

                            args.putString("productListTitle", notificationHandler.item_title)

                            args.putString(
                                "product_url",
                                defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + notificationHandler.item_id + "&category_title=" + notificationHandler.item_title
                            )
                            args.putString(
                                "filter_url",
                                defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                            )

                        }
                    }

                } else if (notificationHandler.slug == "category") {
                    // For the "category" taxonomy, "posts" goes to the standard post screens with
                    // custom_api false. Any other post type goes through the custom API with
                    // rest_base.
                    if (notificationHandler.post_type == "posts") {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PageListFragment2()
                            args.putBoolean("custom_api", false)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("slug", notificationHandler.slug)


                        } else {
                            fragment = PostListFragment()
                            // Standard posts are filtered by passing the category id as
                            // "categories" together with allPost true.
                            args.putString("categories", itemId)
                            args.putString("category_title", notificationHandler.item_title)
                            args.putBoolean("allPost", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                        }
                    } else {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PageListFragment2()
                            args.putBoolean("custom_api", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("item_type", notificationHandler.item_type)
                            args.putString("slug", notificationHandler.slug)

                        } else {
                            fragment = CustomPostListFragment()
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("category_title", notificationHandler.item_title)
                            args.putString("slug", notificationHandler.slug)
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.post_type) + "?" + (notificationHandler.rest_base) + "=" + itemId
                            )

                        }
                    }
                } else {


                    if (itemId.isNullOrEmpty()) {
                        fragment = PageListFragment2()
                        args.putBoolean("custom_api", true)
                        args.putString("rest_base", notificationHandler.rest_base)
                        args.putString("post_type", notificationHandler.post_type)
                        args.putString("item_type", notificationHandler.item_type)
                        args.putString("slug", notificationHandler.slug)

                    } else {
                        // Product tags open the product list. Every other taxonomy with an id
                        // opens the custom post list.
                        if (notificationHandler.slug == "product_tag") {
                            fragment = ProductListFragment()

                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!
                            val pair = Utils.getDefaultSortOrder(ApiData.getSettingsData(this))
                            val orderBy = pair.first
                            val order = pair.second
                            args.putString("order", order)
                            args.putString("order_by", orderBy)

                            args.putString("productListTitle", notificationHandler.item_title)

                            args.putString(
                                "product_url",
                                defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + "&category_title=" + notificationHandler.item_title
                            )
                            args.putString(
                                "filter_url",
                                defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                            )
                        } else {
                            fragment = CustomPostListFragment()

                            args.putString("slug", notificationHandler.slug)
                            args.putString("id", itemId)
                            args.putString("post_type", notificationHandler.post_type)
                            args.putString("category_title", notificationHandler.item_title)
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.post_type) + "?" + (notificationHandler.rest_base) + "=" + itemId
                            )

                        }

                    }
                }
            }

            "search" -> {
                when (notificationHandler.slug) {
                    "product" -> {

                        // Product search uses the custom search with rest_base when service is 4,
                        // and the product search otherwise. All search variants set fromSearch.
                        if (defaultData?.service==4) {
                            fragment = SearchFragment()
                            args.putBoolean("fromSearch", true)
                            args.putBoolean("search_custom", true)
                            args.putString("rest_base", notificationHandler.rest_base)
                        } else {
                            fragment = SearchFragment()
                            args.putBoolean("fromSearch", true)

                            args.putBoolean("search_product", true)
                        }
                    }

                    "post" -> {
                        fragment = SearchFragment()
                        args.putBoolean("fromSearch", true)
                        args.putBoolean("search_post", true)

                    }
                    "page" -> {
                        fragment = SearchFragment()
                        args.putBoolean("fromSearch", true)

                        args.putBoolean("search_page", true)
                        args.putBoolean("search_custom", true)
                        args.putString("rest_base", notificationHandler.rest_base)
                    }
                    else -> {
                        fragment = SearchFragment()
                        args.putBoolean("fromSearch", true)

                        args.putBoolean("search_custom", true)
                        args.putString("rest_base", notificationHandler.rest_base)
                    }
                }
            }

            "post_search" -> {
                fragment = SearchFragment()
                args.putBoolean("fromSearch", true)

                args.putBoolean("search_post", true)

            }

            "pages" -> {
                fragment = PageListFragment()
                args.putString("postTitle", notificationHandler.item_title)

            }


            "post_type" -> {
                when (notificationHandler.slug) {
                    "post" -> {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PostListFragment()


                            args.putBoolean("allPost", true)

                        } else {
                            // The !! throws when post_settings or its web view flag is missing. A
                            // web view is used only when the flag is 1 and the notification
                            // carries a non-empty web_view_url.
                            if (defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { it == 1 }!! && notificationHandler.web_view_url.isNotEmpty()) {
                                fragment = WebViewFragment()
                                args.putString("url", notificationHandler.web_view_url)
                                // The raw item_id is passed here; it matches itemId because this
                                // branch requires a non-empty id.
                                args.putString("id", notificationHandler.item_id)
                                args.putString("title", notificationHandler.item_title)
                            } else {
                                fragment = PostDetailFragment()

                                args.putString("postId", itemId)
                                args.putBoolean("fromPost", true)

                            }
                        }
                    }

                    "product" -> {
                        if (defaultData?.service==4) {
                            if (itemId.isNullOrEmpty()) {
                                fragment = CustomPostListFragment()
                                args.putString("slug", notificationHandler.slug)
                                args.putString("id", itemId)
                                args.putString("post_type", notificationHandler.post_type)
                                args.putString("category_title", notificationHandler.item_title)
                                args.putString(
                                    "url",
                                    defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.slug)
                                )
                            } else {
                                // With service 4, a single product always opens in the web view
                                // keyed by rest_base and id.
                                fragment = WebViewFragment()
                                args.putBoolean("custom_api", true)
                                args.putString("url", notificationHandler.web_view_url)
                                args.putString("rest_base", notificationHandler.rest_base)
                                args.putString("id", itemId)
                            }
                        } else {
                            if (itemId.isNullOrEmpty()) {
                                fragment = ProductListFragment()

                                if (ApiData.instance == null) {
                                    ApiData.instance = ApiData()
                                }
                                ApiData.instance!!
                                val pair = Utils.getDefaultSortOrder(ApiData.getSettingsData(this))
                                val orderBy = pair.first
                                val order = pair.second
                                args.putString("order", order)
                                args.putString("order_by", orderBy)

                                args.putString("productListTitle", notificationHandler.item_title)

                                args.putString(
                                    "product_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + "&category_title="
                                )
                                args.putString(
                                    "filter_url",
                                    defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?on_sale=1"
                                )

                            } else {
                                // The !! throws when product_settings or its web view flag is
                                // missing.
                                val isWebViewNeeded = defaultData?.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.let { it == 1 }!!
                                if (isWebViewNeeded) {
                                    fragment = WebViewFragment()
                                    args.putBoolean("custom_api", true)
                                    args.putString("rest_base", notificationHandler.rest_base)
                                    args.putString("id", itemId)
                                } else {
                                    fragment = ProductDetailFragment()

                                    // toInt throws NumberFormatException when item_id is not a
                                    // decimal integer. For example, "42" works but "abc" fails.
                                    args.putInt(
                                        "product_id", itemId.toInt()
                                    )

                                }
                            }
                        }

                    }

                    "page" -> {
                        if (itemId.isNullOrEmpty()) {
                            fragment = PageListFragment()

                        } else {
                            // The CMS flag is converted with toInt before it is compared with 1.
                            // The !! throws when cms_settings or the flag is missing.
                            val isWebViewNeeded = defaultData?.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool?.let { it.toInt() == 1 }!!
                            if (isWebViewNeeded) {
                                fragment = WebViewFragment()
                                args.putBoolean("custom_api", true)
                                args.putString("url", notificationHandler.web_view_url)
                                args.putString("rest_base", notificationHandler.rest_base)
                                args.putString("id", itemId)
                            } else {
                                fragment = PostDetailFragment()

                                args.putString("pageId", itemId)

                            }
                        }
                    }
                    else -> {
                        if (itemId.isNullOrEmpty()) {
                            fragment = CustomPostListFragment()
                            args.putString("slug", notificationHandler.slug)
                            args.putString("id", itemId)

                            args.putString("category_title", notificationHandler.item_title)
                            args.putString("rest_base", notificationHandler.rest_base)
                            args.putString(
                                "url",
                                defaultData?.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + (notificationHandler.rest_base)

                            )
                        } else {
                            // Custom post types read the post settings' web view flag, not a flag
                            // of their own.
                            val isWebViewNeeded = defaultData?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.let { it == 1 }!!
                            if (isWebViewNeeded) {
                                fragment = WebViewFragment()
                                args.putString("url", notificationHandler.web_view_url)
                            } else {
                                // When web views are off, attachments still open in a web view,
                                // since they have no post detail screen here. Other types use
                                // PostDetailFragment through the custom API.
                                if(notificationHandler.slug == "attachment") {
                                    fragment = WebViewFragment()
                                    args.putString("url", notificationHandler.web_view_url)
                                    args.putBoolean("custom_api", true)
                                    args.putString("rest_base", notificationHandler.rest_base)
                                    args.putString("id", itemId)

                                }else {
                                    fragment = PostDetailFragment()
                                    args.putBoolean("custom_api", true)
                                    args.putString("rest_base", notificationHandler.rest_base)
                                    args.putString("id", itemId)
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                fragment = WebViewFragment()
                args.putString("url", notificationHandler.web_view_url)
            }
        }
        // Every branch that doesn't return null reaches this line, so the shared args bundle,
        // including the "postTitle" put first, is attached to whichever fragment was chosen. The
        // only exit without a fragment is returning null from the "chat" and "main_menu" branches.
        fragment.setArguments(args)
        return fragment
    }


}
