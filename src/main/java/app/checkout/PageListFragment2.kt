/*
 * Shows a list of CMS pages or terms and opens a post list or post detail screen when one is
 * tapped. onViewCreated copies the arguments into fields, styles the list, sets up ads, then
 * starts one of two loads: loadCategories, whose result comes back through
 * viewModel.customPagesResult and rebuilds termItems, or loadCustomPosts, which drives a Compose
 * paging list and receives pages through addPages into pageItems. openPage looks up the tapped id
 * in termItems and pageItems and navigates only when one of them matches. onRefresh makes the same
 * customApi choice as the first load.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import network.ApiService
import network.Result
import core.ApiHelper
import core.BaseFragment
import app.pages.PageListItem
import com.obvomex.baselibrary.custompages.PageListStyle
import com.obvomex.baselibrary.custompages.PageListView
import app.repository.CustomPageRepository
import app.util.AdLoader
import app.util.AdMobManager
import app.util.Utils
import app.viewmodel.PagesViewModel2
import app.di.ServiceLocator
import com.obvomex.baselibrary.model.ColorEntry
import cysalix.genesismatrimony.android.databinding.CustomPageListBinding
import app.theme2.AppConfig
import app.pages.PagesView

/**
 * The list view and the view model both call back into this fragment, because loadCustomPosts sets
 * it as viewModel.listener and wraps it in PagesLoadObserver.
 */
class PageListFragment2 : BaseFragment<PagesViewModel2, CustomPageListBinding, CustomPageRepository>(), PageListView, PagesView {

    /**
     * Set in onViewCreated and read by openPage and both loaders, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Replaced as a whole on each successful customPagesResult, so openPage matches taps only
     * against the latest term list.
     */
    var termItems: ArrayList<PageListItem> = arrayListOf()
    /**
     * Grows only through addPages, and openPage searches it by integer id.
     */
    val pageItems: ArrayList<PagesDataItem> = arrayListOf()
    /**
     * Holds the "post_type" argument, while taxonomy below holds the "rest_base" argument.
     */
    private var restBase: String = ""
    private var taxonomy: String = ""
    private var itemType: String = ""
    private var termId: String = ""
    private var slug: String = ""
    private lateinit var topAdView: LinearLayout
    private lateinit var bottomAdView: LinearLayout

    /**
     * When true, loading goes through loadCustomPosts, and when false through loadCategories.
     */
    private var customApi = false
    /**
     * Filled in onViewCreated from the CMS settings, but only loadCustomPosts applies it to the
     * list through setListStyle.
     */
    val uiColors = PageListStyle()

    override fun getViewModelClass(): Class<PagesViewModel2> {
        return PagesViewModel2::class.java
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CustomPageListBinding {
        return CustomPageListBinding.inflate(inflater, container, false)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun getRepository(): CustomPageRepository {
        // helper, database and networkManager come from BaseFragment, and the cast throws
        // ClassCastException if ServiceLocator returns another type.
        val apiService = ServiceLocator.create(helper) as ApiService
        return CustomPageRepository(apiService, database, networkManager)
    }

    override fun showEmptyState() {
        binding.amsPageListView.showEmptyState()
    }

    /** The first page failed for lack of network: the list shows its offline view. */
    override fun showError() {
        binding.amsPageListView.showOfflineView(true)
    }

    fun onPageListEmpty() {

    }

    fun showContent() {
        binding.amsPageListView.hideProgress()
        binding.amsPageListView.showOfflineView(false)
    }

    fun onItemPosition(positionItem: PageListItem) {
    }

    /**
     * item.id must be a numeric string, because the filters below use !! and toInt, which throw on
     * null or non-numeric ids.
     */
    override fun openPage(item: PageListItem) {

        var itemId = item.id
        // A term matches when its id parses to the same number, so a tap on "12" matches a term
        // "12" or a page with id 12.
        val filteredTerms = termItems.filter { it.id != null && it.id!!.toInt() == item.id!!.toInt() }
        val filteredPages = pageItems.filter { it.id == item.id!!.toInt() }

        // If neither list contains the id, the tap does nothing.
        if (filteredTerms.isNotEmpty() || filteredPages.isNotEmpty()) {
            var fragment: Fragment
            val bundle = Bundle()

            // For taxonomy items the URL is built as
            // apiUrl/restBase?taxonomy=id&taxonomy_title=title, so restBase "book", taxonomy
            // "genre", id "7" and title "Poems" give .../book?genre=7&taxonomy_title=Poems.
            if (itemType.isNotEmpty() && itemType == "taxonomy") {

                fragment = CustomPostListFragment()
                bundle.putString("slug", slug)
                bundle.putString("postTitle", item.title)
                bundle.putString("rest_base", restBase)
                bundle.putString("taxonomy", taxonomy)
                bundle.putString("id", itemId)
                bundle.putString(
                    "url",
                    defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + restBase + "?" + taxonomy + "=" + itemId + "&taxonomy_title=" + item.title
                )

            } else {

                // This is the default target, and the category branch below replaces it with a
                // post list.
                fragment = PostDetailFragment()

                // For tags and menus the fields go back under the same keys this fragment read
                // them from: restBase as "post_type" and taxonomy as "rest_base". Id and title
                // come from the term match when there is one, and from the page match otherwise.
                if (taxonomy == "tags" || taxonomy == "menus") {

                    bundle.putBoolean("custom_api", true)
                    bundle.putString("post_type", restBase)
                    bundle.putString("rest_base", taxonomy)
                    bundle.putString(
                        "id",
                        if (filteredTerms.isEmpty())
                            filteredPages[0].id.toString()
                        else filteredTerms[0].id
                    )
                    bundle.putString(
                        "customTitle",
                        if (filteredTerms.isEmpty())
                            filteredPages[0].title.toString()
                        else filteredTerms[0].title
                    )
                    bundle.putBoolean("custom_api_page", true)

                } else {
                    // A "category" slug opens a post list. The custom-posts endpoint is used
                    // unless itemType is empty or "posts", in which case the blogs endpoint is
                    // used, so id "3" titled "News" gives
                    // blogsUrl?categories=3&category_title=News.
                    if (slug == "category") {

                        fragment = CustomPostListFragment()
                        bundle.putString("slug", slug)
                        bundle.putString("postTitle", item.title)
                        bundle.putString("rest_base", restBase)
                        bundle.putString("post_type", restBase)
                        bundle.putString("taxonomy", taxonomy)
                        bundle.putString("id", itemId)

                        if (itemType.isNotEmpty() && itemType != "posts") {

                            bundle.putString(
                                "url",
                                defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/" + restBase + "?categories=" + itemId + "&category_title=" + item.title
                            )

                        } else {
                            bundle.putString(
                                "url",
                                defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!! + "?categories=" + itemId + "&category_title=" + item.title
                            )
                        }
                    } else {
                        // Any other slug opens the detail screen by postId.
                        bundle.putBoolean("fromPost", true)
                        bundle.putString("postId", itemId)
                        bundle.putString(
                            "postTitle",
                            (if (filteredTerms.isEmpty()) filteredPages[0].title else filteredTerms[0].title).toString()
                        )
                    }
                }
            }
            // The activity must be a HomeActivity, or the cast throws ClassCastException.
            fragment.arguments = bundle
            (requireActivity() as HomeActivity).showFragment(fragment, true)
        }
    }

    fun hideProgressBar() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing string arguments become empty strings, and a missing "custom_api" reads as
        // false.
        arguments?.apply {
            taxonomy = getString("rest_base") ?: ""
            termId = getString("id") ?: ""
            restBase = getString("post_type") ?: ""
            slug = getString("slug") ?: ""
            itemType = getString("item_type") ?: ""
            customApi = getBoolean("custom_api") ?: false
        }

        // ApiData.instance is created if needed before getDefaultData is called.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        topAdView = binding.amsPageListView.topAdView
        bottomAdView = binding.amsPageListView.bottomAdView

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val cmsSettings = ApiData.getDefaultData(requireContext()).theme?.app_settings?.cms_settings

        uiColors.tileColor = AppConfig.appDataToBrush(cmsSettings?.tile_background_color_object_on_pages_listing_page?.app_data)
        uiColors.backgroundColor = AppConfig.appDataToBrush(cmsSettings?.background_color_object_on_pages_listing_page?.app_data)
        // Only the first colour of the gradient is used, with an empty ColorEntry when there is no
        // gradient.
        uiColors.textColor =  AppConfig.gradientFromAppData(cmsSettings?.text_color_object_on_pages_listing_page?.app_data)?.colors?.get(0) ?: ColorEntry()
        // "layout-1" maps to layout type "2", and every other value, including null, maps to "1".
        val layout = if(cmsSettings?.pages_layout == "layout-1") "2" else "1"
        uiColors.layoutType = layout

        val implementationVersion =
            defaultData.theme?.app_monetization?.implementation_version ?: ""
        // A non-empty version other than "1" loads "page_list" ads through AdLoader. An empty
        // version or "1" falls through to the per-screen AdMob toggle.
        if (implementationVersion.isNotEmpty() && implementationVersion != "1") {
            //implementationVersion 1 means no need to set ads
            val adLoader = AdLoader(requireActivity())
            adLoader.loadAds(
                requireActivity(),
                defaultData,
                "page_list",
                topAdView,
                bottomAdView
            )
        } else {
            val pagesLayout =
                defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt()
            // A toggle of 1 shows the first entry of page_lists_ads in the top and bottom slots,
            // and null or any other value shows no ad.
            if (pagesLayout == 1) {
                val pageListAds =
                    defaultData.theme?.app_monetization?.android?.page_lists_ads
                val ad = pageListAds?.firstOrNull()
                if (ad != null) {
                    AdMobManager.getInstance().showAdBanner(
                        ad,
                        topAdView,
                        bottomAdView,
                        requireActivity()
                    ) {}
                }
            }
        }

        // The listener is registered before any load starts, so refresh and tap callbacks reach
        // this fragment.
        binding.amsPageListView.setPageListener(this)

        // The title defaults to "Pages" and is replaced by "postTitle" when present. If there are
        // no arguments, the !! throws and the outer catch skips the menu button setup.
        try {
            binding.amsPageListView.setTitleHeading("Pages")
            val args = arguments!!
            // The left button is changed only when the screen was opened with "fromBottom", and
            // HomeActivity decides between the menu button and none.
            if (args.getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.amsPageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
            try {
                if (args.containsKey("postTitle")) {
                    val title = args.getString("postTitle")
                    if (title != null) {
                        binding.amsPageListView.setTitleHeading(title)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When offline, no request is made and the offline view is shown at once.
        if (Utils.isOnline(requireContext())) {


            if (!customApi) {
                loadCategories(taxonomy)
            } else {
                loadCustomPosts(taxonomy, termId)
            }
        } else {
            binding.amsPageListView.showOfflineView(true)
        }

        //observe data
        viewModel.customPagesResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Result.Success -> {

                        val pagesList = it.value as CustomPageList
                        val itemsToAdd: ArrayList<PageListItem> = arrayListOf()

                        for (pageItem in pagesList) {
                            val tabItem = PageListItem()

                            tabItem.title = pageItem.name
                            //categories
                            tabItem.id = if (pageItem.term_id == null)pageItem.id.toString() else pageItem.term_id.toString()

                            tabItem.parent = pageItem.parent.toString()

                            itemsToAdd.add(tabItem)
                        }
                        // The old list is emptied and the new one takes its place, which resets
                        // what openPage can match.
                        termItems.clear()
                        termItems = itemsToAdd

                        binding.amsPageListView.showPages(itemsToAdd)
                    }

                    is Result.Failure -> {
                        binding.amsPageListView.hideProgress()
                        // Network failures show the offline view, and any other failure shows the
                        // empty state.
                        if (it.isNetworkError) {
                            binding.amsPageListView.showOfflineView(true)
                        } else {
                            binding.amsPageListView.showEmptyState()
                        }
                    }
                }
            }
        }

    }

    /**
     * The parameter shadows the field, and callers pass the taxonomy field, so "tags" requests
     * categoriesUrl/tags while an empty value requests the base URL.
     */
    fun loadCategories(restBase: String) {
        binding.amsPageListView.showProgress()
        var endPoint = ""
        if (restBase.isNotEmpty()) endPoint = "/" + restBase

        if (Utils.isOnline(requireContext())) {
            viewModel.loadBlogCategories(
                defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!! + endPoint
            )
        }
        else  binding.amsPageListView.showEmptyState()
    }

    /**
     * The query URL adds the optional rest base and term id, so "menus" and "12" give
     * customPostsUrl/menus/12.
     */
    fun loadCustomPosts(restBase: String, termId: String) {
        binding.amsPageListView.setListStyle(uiColors)
        val endPoint = if (restBase.isNotEmpty()) "/" + restBase else ""
        val parentParam = HashMap<String, Any>()
        // pageParams always carries item_type, and carries rest_base only when it is non-empty.
        if (restBase.isNotEmpty()) parentParam["rest_base"] = restBase
        parentParam["item_type"] = itemType
        viewModel.pageParams = parentParam
        val endPoint2 = if (termId.isNotEmpty()) "/"+termId else ""
        val searchQuery: String =
            defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + endPoint + endPoint2

        if (Utils.isOnline(requireContext())) {
            viewModel.pagesDataResult.observe(viewLifecycleOwner, PagesLoadObserver(this))
            // The Compose view renders the paging flow, while GetATCPages is launched below with
            // the same searchQuery stored on the view model.
            binding.custAllPageView.setContent {
                val lazyPagingItems = viewModel.pagedFlow.collectAsLazyPagingItems()
                binding.amsPageListView.PagedList(lazyPagingItems)
            }

            if (Utils.isOnline(requireContext())) {
                viewModel.listener = this
                viewModel.searchQuery = searchQuery
                lifecycleScope.launch { viewModel.GetATCPages(viewModel.searchQuery) }
            } else {
                binding.progressBar.visibility = View.GONE
                binding.amsPageListView.showOfflineView(true)
            }

        } else {
            binding.amsPageListView.hideProgress()
            binding.amsPageListView.showOfflineView(true)
        }
    }

    /**
     * Title bar actions are passed to HomeActivity together with this fragment.
     */
    override fun onTitleBarAction(action: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).onLeftButtonClicked(action, this)
    }

    /**
     * Pull-to-refresh reloads through the same path the first load used.
     */
    override fun onRefresh() {
        if (!customApi)
            loadCategories(taxonomy)
        else
            loadCustomPosts(taxonomy, termId)
    }

    fun onScrollEnd() {

    }

    /**
     * Pages pushed from the view model are appended, so openPage can find taps from the paged
     * list.
     */
    override fun addPages(pageData: PagesData) {
        pageItems.addAll(pageData)
    }
}
