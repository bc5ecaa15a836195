/*
 * Shows a paged list of blog posts, built from the app's default theme data, with a title bar,
 * optional ads and a switch between list and grid layouts. onViewCreated reads ApiData's default
 * data, sets up the title bar and ads, takes category, search and sticky options from the fragment
 * arguments, and then calls fetchPosts when a connection is reported or offline mode is on.
 * fetchPosts turns those options into query parameters on ListingViewModel3 and starts two
 * collectors on its paging flow, one feeding the list adapter and one the grid adapter. onLoad and
 * onNetworkConnected call fetchPosts again with shouldRefresh set, and item clicks open either a
 * web view or a post detail screen.
 */
package app.checkout

import app.util.AdLoader
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.paging.PagingData
import core.BaseFragment
import com.obvomex.baselibrary.custompost.AMSPostListComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import app.theme2.AppConfig
import app.productlist.ListSettings
import com.obvomex.baselibrary.custompost.PostListCallbacks
import cysalix.genesismatrimony.android.databinding.PostListBinding
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.listener.ActionListener
import network.ApiService
import app.repository.PostListRepository
import app.theme.AppTheme
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.viewmodel.ListingViewModel3

/**
 * Acts as its own title bar listener, post list callback target and action listener, so the
 * compose view, the title bar and the view model all call back into this fragment.
 */
class PostListFragment : BaseFragment<ListingViewModel3, PostListBinding, PostListRepository>(), TitleBarListener, PostListCallbacks, ActionListener {

    private lateinit var defaultData: DefaultData
    private var viewStyle = "list"
    private var isSticky = false
    private var searchValue: String? = ""
    private var title: String? = "Blogs"
    private lateinit var topAdView: LinearLayout
    private lateinit var bottomAdView: LinearLayout
    /**
     * Stays empty unless the "categories" argument is given; fetchPosts adds it to the query only
     * when it is non-empty.
     */
    private var categoryId = ""
    private var categoryTitle = ""
    /**
     * Passed to loadData. It is false for the first fetch from onViewCreated, becomes true after
     * any network callback, and is never set back to false.
     */
    private var shouldRefresh = false
    private val sortOrder = ""
    /**
     * A field, not a local, so entries added by fetchPosts carry over between calls; keys are
     * added or overwritten but never removed.
     */
    private val queryParams = HashMap<String, Any>()
    private var listCollectJob: Job? = null
    private var gridCollectJob: Job? = null


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PostListBinding {
        // Binds by hand: missingId always holds the id of the view being looked up, so the
        // exception names the first view that was not found. For example, if the title bar is
        // found but postView is not, the message names postView.
        val view = inflater.inflate(R.layout.fragment_post_compose_list, container, false)
        var missingId = R.id.ams_post_title_bar
        val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.ams_post_title_bar)
        if (titleBar != null) {
            missingId = R.id.postView
            val postView = ViewBindings.findChildViewById<AMSPostListComposeView>(view, R.id.postView)
            if (postView != null) {
                return PostListBinding(view as FrameLayout, titleBar, postView)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getViewModelClass(): Class<ListingViewModel3> {
        return ListingViewModel3::class.java
    }


    override fun getRepository(): PostListRepository {

        // The result of ServiceLocator.create is cast to ApiService, so any other type ends in a
        // ClassCastException here.
        val apiService = ServiceLocator.create(helper) as ApiService

        return PostListRepository(apiService, this.database, networkManager)
    }

    companion object{
        const val DEFAULT_INT = 0
    }


    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // getDefaultData is only read after ApiData.instance exists, so the singleton is created
        // on first use.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(context)

        val viewModel = viewModel as ListingViewModel3
        viewModel.hasMore =  (defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page == 1)

          topAdView = binding.postView.topAdView
          bottomAdView = binding.postView.bottomAdView

        requireActivity()
        val ams_level =
            defaultData.theme
                ?.app_monetization?.implementation_version

        // Two ad paths: a version such as "2" loads ads through AdLoader into the compose view's
        // top and bottom ad containers, while null, empty or "1" takes the branch near the end of
        // this method.
        if (!ams_level.isNullOrEmpty() && ams_level != "1") {
                val adLoader = AdLoader(requireActivity())
                adLoader.loadAds(
                    requireActivity(),
                    defaultData,
                    "post_list",
                    topAdView,
                    bottomAdView
                )
            }

        val post_search =
            defaultData.theme?.app_settings?.post_settings?.enable_post_search

        if(post_search?.toInt() == 1){
            binding.amsPostTitleBar.setRightButton(AMSTitleBar.RightButton.SEARCH)
        }

        val postSettings =
            defaultData.theme?.app_settings?.post_settings

        if (postSettings != null) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val showDate = postSettings.show_publish_date_for_listing
            ApiData.instance!!.pageNumber = showDate ?: 1
        }



        binding.amsPostTitleBar.setTitleBarListener(this)

        val arguments = arguments
        // The cast to HomeActivity is inside the try, so a host of any other type only prints a
        // stack trace and leaves the left button unchanged.
        if (arguments != null) {
            try {
                if (arguments.containsKey("fromBottom")) {
                    val fromBottom = arguments.getBoolean("fromBottom")
                    if (fromBottom) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                            binding.amsPostTitleBar
                                .setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.amsPostTitleBar
                                .setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            if (arguments != null) {
                if (arguments.containsKey("fromSearch")) {
                    val fromSearch = arguments.getBoolean("fromSearch")
                }
            }
            if (arguments != null) {
                if (arguments.containsKey("searchValue")) {
                    searchValue = arguments.getString("searchValue")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (arguments != null) {
                if (arguments.containsKey("categories")) {
                    categoryId = arguments.getString("categories", "")
                }
            }
            if (arguments != null) {
                if (arguments.containsKey("category_title")) {
                    categoryTitle = arguments.getString("category_title", "")
                    // Title precedence: "Blogs" by default, then the category title, then
                    // "postTitle", which is read last and so wins when both are present.
                    title = categoryTitle
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The Bundle default covers a missing key, and the elvis operator covers missing
        // arguments.
        isSticky = arguments?.getBoolean("is_sticky", false) ?: false

        if (arguments != null) {
            try {
                if (arguments.containsKey("postTitle")) title =
                    arguments.getString("postTitle")

            } catch (ignore: Exception) {
                ignore.printStackTrace()
            }
        }
        binding.amsPostTitleBar.setTitleBarHeading(title!!)

        val sharedPreference = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
        )
        // The stored "blogViewType" takes precedence. Only when nothing is stored is the theme's
        // posts_view_style read and saved, so later theme changes are ignored once a style has
        // been persisted.
        val currentStyle = sharedPreference.getString("blogViewType", "").toString()

        if (currentStyle.isEmpty()) {
            viewStyle =
                defaultData.theme
                    ?.app_settings?.post_settings?.posts_view_style!!
            val editor = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            ).edit()
            editor.putString("blogViewType", viewStyle)
            editor.apply()
        } else {
            viewStyle = currentStyle
        }

        // setGridLayout gets true only when the style is exactly "grid"; any other value, such as
        // "list", gives false.
        val listView = viewStyle == "grid"
        binding.postView.setListener(this)
        binding.postView.setGridLayout(listView)
        val isConnected = ensureNetwork(context, this)

        // With AppConfig.offlineMode set, posts are fetched even when ensureNetwork reports
        // no connection.
        if (!isConnected && !AppConfig.offlineMode) {
            binding.postView.showNoNetwork()
        } else {
            fetchPosts()
        }

            requireActivity()
            val amsLevel =
                defaultData.theme
                    ?.app_monetization?.implementation_version
            if (amsLevel.isNullOrEmpty() || amsLevel == "1") {

                try {
                    val adsToggle = defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle
                    if (adsToggle != null) {
                        val showAds = defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle == 0
                        if (!showAds) {
                            val ads = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads
                            if (ads != null && ads.isNotEmpty()) {
                                if (!ads[0]?.ad_unit_id
                                        .isNullOrEmpty()
                                ) {
                                    // The first ad's settings and the ad views are only read here; no ad is loaded
                                    val adModel = ads[0]
                                    requireActivity()
                                    adModel?.ad_unit_id
                                    adModel?.ad_position
                                    topAdView
                                    bottomAdView
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

    }

    /**
     * Only the SEARCH button is handled; the flags in the bundle are the ones SearchFragment
     * reads.
     */
    override fun onRightButtonClick(value: AMSTitleBar.RightButton) {
        if (value == AMSTitleBar.RightButton.SEARCH) {
            val searchFragment = SearchFragment()
            val bundle2 = Bundle()
            bundle2.putBoolean("fromSearch", true)
            bundle2.putBoolean("search_post", true)
            searchFragment.setArguments(bundle2)
            showFragment(searchFragment)
        }
    }

    override fun onLeftButtonClick(value: AMSTitleBar.LeftButton) {
        setLeftButton(value, this)
    }

    fun onItemLongPress(item: ListSettings) {

    }

    /**
     * If enable_web_view_interface_bool is 1, the post opens in a WebViewFragment using the item's
     * subtitle as the url. Otherwise PostDetailFragment receives the whole item as a Serializable,
     * with siteName as "postId" and appId as "postTitle".
     */
    override fun onItemClick(item: ListSettings) {
        val post_settings =
            defaultData.theme
                ?.app_settings?.post_settings?.enable_web_view_interface_bool

        if (post_settings?.toInt() == 1) {
            val webViewFragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", item.subtitle)
            webViewFragment.setArguments(bundle)
            showFragment(webViewFragment)
        } else {
            val postFragment = PostDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("post", item)
            bundle.putString("postId", item.siteName.toString())
            bundle.putString("postTitle", item.appId)
            bundle.putBoolean("fromPost", true)
            postFragment.setArguments(bundle)
            showFragment(postFragment)
        }
    }

    /** The first page failed for lack of network: the list gives way to its no-network view. */
    override fun showError() {
        binding.postView.showNoNetwork()
    }

    fun resetPostList() {
        binding.postView.resetList()
    }

    /**
     * Marks the next load as a refresh, then defers to onLoad, which checks the connection again
     * before fetching.
     */
    override fun onNetworkConnected() {
        shouldRefresh = true
        onLoad()
    }

    override fun onRefresh() {

    }

    fun onClose() {

    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    fun onUpdate() {

    }

    override fun onLoad() {
        val context = requireContext()
        val isConnected = ensureNetwork(context, this)

        // AppTheme.isEnabled lets the fetch go ahead even when ensureNetwork reports no
        // connection. In both cases the host activity is told the network is back before posts are
        // reloaded.
        if (isConnected || AppTheme.isEnabled
        ) {
            (requireActivity() as HomeActivity).onNetworkRestored()
            shouldRefresh = true
            fetchPosts()
        }
    }

    fun onListRefreshed() {

    }

    override fun onSearchTextChanged(text: String) {

    }

    fun onPageEnd() {

    }

    /**
     * Must run after onViewCreated has set defaultData and read the arguments, since it builds the
     * request from those fields and the theme.
     */
    fun fetchPosts() {

        if (sortOrder.isNotEmpty()) queryParams["order"] = sortOrder
        if (!searchValue.isNullOrEmpty()) queryParams["search"] = searchValue!!
        if (categoryId.isNotEmpty()) queryParams["categories"] = categoryId
        if (categoryTitle.isNotEmpty()) queryParams["category_title"] = categoryTitle
        if (isSticky) queryParams["sticky"] = true
        // "embed" is always sent, unlike the other keys, which are only added when their option is
        // set.
        queryParams["embed"] = "wp:term,author"

        val viewModel = viewModel as ListingViewModel3
        // The view model gets the same map object, so changes made to queryParams by later calls
        // are applied to that same map.
        viewModel.filters = queryParams

        val extraReplacements = HashMap<String, Any>()
        // Only the category id is passed as an extra replacement, under the key "id".
        if (categoryId.isNotEmpty()) extraReplacements["id"] = categoryId
        viewModel.extraParams = extraReplacements

        viewModel.listener = this

        // The !! throws if the default data has no blogs API info, so the request URL must be
        // present before any fetch.
        viewModel.searchQuery = defaultData.api_version_info
            ?.api_ams_wc_get_blogs?.apiUrl!!

        val excerpt =
            defaultData.theme?.app_settings?.post_settings?.show_excerpt

        // autoRefresh is true only when show_excerpt is exactly 1; null or any other value gives
        // false.
        viewModel.autoRefresh = (excerpt == 1)


        // Both collectors subscribe to the same pagingFlow, so each emitted page is submitted to
        // the list adapter and the grid adapter alike. Every call to fetchPosts cancels the earlier
        // collectors before starting two new ones.
        listCollectJob?.cancel()
        listCollectJob = lifecycleScope.launch {
            viewModel.pagingFlow2.collect(PostListCollector(this@PostListFragment))
        }

        gridCollectJob?.cancel()
        gridCollectJob = lifecycleScope.launch {
            viewModel.pagingFlow2.collect(PostPageCollector(this@PostListFragment))
        }

        // Called after both collectors are launched, with the refresh flag telling the compose
        // view whether this load is a refresh.
        binding.postView.loadData(shouldRefresh)
    }

    /**
     * A nested class rather than an inner one, so it reaches the binding through the fragment
     * reference passed in. It runs in lifecycleScope, so emissions go to the binding for as long
     * as that scope is active.
     */
    class PostListCollector(private val fragment: PostListFragment) : FlowCollector<PagingData<ListSettings>> {
        override suspend fun emit(value: PagingData<ListSettings>) {
            fragment.binding.postView.submitListData(value)
        }
    }

    /**
     * Same as PostListCollector but feeds the grid adapter, so both layouts hold the same pages
     * and switching style needs no refetch.
     */
    class PostPageCollector(private val fragment: PostListFragment) : FlowCollector<PagingData<ListSettings>> {
        override suspend fun emit(value: PagingData<ListSettings>) {
            fragment.binding.postView.submitGridData(value)
        }
    }

}
