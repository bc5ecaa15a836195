/*
 * Shows a paged list or grid of posts for a post type or taxonomy term, configured from its
 * arguments and the default data returned by ApiData. onViewCreated reads theme settings and
 * arguments, sets up the title bar and ads, and picks the view style, which it keeps in shared
 * preferences. If the device is online it then calls loadPosts. loadPosts pushes request
 * parameters into the view model and restarts two collectors that feed postView. Reload callbacks
 * repeat loadPosts with refreshRequested set, item clicks open a web view or a detail screen, and
 * the search button opens SearchFragment.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import core.BaseFragment
import app.di.ServiceLocator
import app.listener.ActionListener
import app.productlist.ListSettings
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.repository.PostListRepository
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.AdLoader
import app.util.Utils
import app.viewmodel.ListingViewModel3
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButton
import com.obvomex.baselibrary.titlebar.AMSTitleBar.RightButton
import cysalix.genesismatrimony.android.databinding.FragmentCustomPostComposeListBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.ApiService

class CustomPostListFragment() :
    BaseFragment<ListingViewModel3, FragmentCustomPostComposeListBinding, PostListRepository>(),
    TitleBarListener, PostListCallbacks, ActionListener {

    /**
     * Replaced in onViewCreated by the stored or themed style; only the exact value "grid"
     * switches postView to grid layout.
     */
    private var viewStyle: String = "list"
    /**
     * Starts false and is set true by onLoad or onNetworkConnected; nothing shown resets it, so
     * every later loadPosts passes true to postView.loadData.
     */
    private var refreshRequested: Boolean = false
    private val orderBy: String = ""
    private lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout
    private lateinit var defaultData: DefaultData
    /**
     * Filled from the "searchValue" argument; when non-empty, loadPosts sends it as the "search"
     * query parameter.
     */
    private var searchQuery: String? = ""
    private var postTitle: String? = "Blogs"
    /**
     * Kept so that each loadPosts call can cancel the collectors it started before, rather than
     * stacking another pair on pagingFlow2.
     */
    private var listCollectJob: Job? = null
    private var gridCollectJob: Job? = null


    /**
     * Taken from the "url" argument. It is passed to the view model as its searchQuery and
     * forwarded to SearchFragment.
     */
    private var url = ""
    /**
     * The slug "attachment" forces item clicks into the web view, even when the web view setting
     * is off.
     */
    private var slug = ""
    /**
     * When left empty, loadPosts uses postType as the "rest_base" value instead.
     */
    var restBase = ""
    var taxonomy = ""
    var termId = ""
    var postType = ""

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCustomPostComposeListBinding {
        return FragmentCustomPostComposeListBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass() = ListingViewModel3::class.java

    /**
     * Lives for the whole fragment and is never cleared. Keys such as "search" or "_embed" stay in
     * place across reloads, and "taxonomy_title" is set only once, from the arguments.
     */
    val queryParams = HashMap<String, Any>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the ApiData instance first so the getDefaultData call below has an instance to
        // work with.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        // A missing setting anywhere in the chain makes the comparison false, so hasMore is true
        // only for an explicit 1.
        viewModel.hasMore =
            defaultData?.theme?.app_settings?.post_settings?.show_author_on_post_listing_page == 1

        binding.amsPostTitleBar.setTitleBarListener(this)

        adTopView = binding.postView.topAdView
        adBottomView = binding.postView.bottomAdView

        val implementation =
            defaultData?.theme?.app_monetization?.implementation_version
        // Newer monetization versions load ads through AdLoader into the two ad containers. An
        // empty version or "1" is instead handled by the block near the end of this method.
        if (!implementation.isNullOrEmpty() &&
            implementation != "1"
        ) {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData, "post_list",
                adTopView, adBottomView
            )
        }

        // A missing argument becomes an empty string. Only a non-empty title is added to
        // queryParams as "taxonomy_title".
        arguments?.let {
            val pageTitle: String = it?.getString("title", "") ?: "";
            slug = it?.getString("slug", "") ?: "";
            restBase = it?.getString("rest_base", "") ?: "";
            taxonomy = it?.getString("taxonomy", "") ?: "";
            termId = it?.getString("id", "") ?: "";
            postType = it?.getString("post_type", "") ?: "";

            if (pageTitle.isNotEmpty()) {
                queryParams.put("taxonomy_title", pageTitle)
            }

            url = it?.getString("url") ?: "";

        }
        val searchButton = AMSTitleBar.RightButton.SEARCH

        // The search button appears only when enable_post_search converts to the integer 1.
        if (defaultData.theme?.app_settings?.post_settings?.enable_post_search?.toInt() == 1) {
            binding.amsPostTitleBar.setRightButton(searchButton)
        }

        binding.amsPostTitleBar.setTitleBarListener(this)

        arguments?.let {
            try {
                // When opened from the bottom bar, the left button shows a menu or nothing,
                // depending on HomeActivity.shouldShowMenu. If the host is not a HomeActivity, the
                // cast throws and is caught below, leaving the left button unchanged.
                if (it != null && it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    val homeActivity = requireActivity() as HomeActivity
                    if (homeActivity.shouldShowMenu()) { // Show menu icon
                        binding.amsPostTitleBar.setLeftButton(LeftButton.MENU)
                    } else {
                        binding.amsPostTitleBar.setLeftButton(LeftButton.NONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            if (arguments != null && arguments!!.containsKey("fromSearch")) {
                arguments!!.getBoolean("fromSearch")
            }
            if (arguments != null && arguments!!.containsKey("searchValue")) {
                searchQuery = arguments!!.getString("searchValue")

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val searchIcon = AMSTitleBar.RightButton.SEARCH
        if (defaultData?.theme?.app_settings?.post_settings?.enable_post_search?.toInt() == 1) {
            binding.amsPostTitleBar.setRightButton(searchIcon)
        }

        try {
            if (arguments != null && arguments!!.containsKey("postTitle")) {
                postTitle = arguments!!.getString("postTitle")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The heading is "Blogs" unless a "postTitle" argument replaces it.
        binding.amsPostTitleBar.setTitleBarHeading(postTitle!!)


        // If the key is missing, the default "" is returned. Appending "" turns the nullable
        // result into a non-null String.
        viewStyle =
            requireContext()?.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                ?.getString("blogViewType", "") + ""

        // On first use the theme's posts_view_style is taken (the theme must provide it) and
        // saved, so later visits read the stored choice instead.
        if (viewStyle.isEmpty()) {
            viewStyle =
                defaultData?.theme?.app_settings?.post_settings?.posts_view_style!!

            requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .apply {
                    putString("blogViewType", viewStyle).apply()
                }
        }

        val isGrid = viewStyle == "grid"
        binding.postView.setListener(this)
        binding.postView.setGridLayout(isGrid)
        // When offline nothing is requested. The no-network view stays until onNetworkConnected
        // calls loadPosts.
        if (Utils.isOnline(requireContext())) {
            loadPosts()
        } else {
            binding.postView.showNoNetwork()
        }

        val implementationVersion= defaultData.theme?.app_monetization?.implementation_version
        if (implementationVersion.isNullOrEmpty() || implementationVersion == "1") {
            try {
                // All of these must hold: the page toggle is present and non-zero, the ad list is
                // non-empty, and its first entry has an ad unit id.
                if (defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != null && defaultData.theme?.app_monetization?.android?.blog_lists_page_toggle != 0 && defaultData.theme?.app_monetization?.android?.blog_lists_page_ads != null && defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.size!! > 0 && !defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(
                        0
                    )?.ad_unit_id.isNullOrEmpty()
                ) {
                    val ad = defaultData.theme?.app_monetization?.android?.blog_lists_page_ads?.get(
                        0
                    )
                    // The ad fields are only read here; no ad is shown on this page
                    if (ad != null) {
                        ad.ad_unit_id
                    }
                    if (ad != null) {
                        ad.ad_position
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Rebuilds the request for the current arguments and search text, then starts paging. It runs
     * from onViewCreated and again from each reload callback.
     */
    fun loadPosts() {

        val extraParams = HashMap<String, Any>()
        // For example, an empty restBase with postType "events" sends rest_base "events".
        extraParams["rest_base"] = restBase.ifEmpty { postType }
        extraParams.put("item_type", "custom_post_type")
        // item_type stays "custom_post_type" unless postType is exactly "posts".
        if (!postType.isEmpty() && postType == "posts") {
            extraParams.put("item_type", "posts")
        }

        extraParams.put("post_type", postType)
        extraParams.put("id", termId)
        // The taxonomy name is used as both key and value, for example "category" mapped to
        // "category".
        extraParams.put(taxonomy, taxonomy)

        viewModel.extraParams = extraParams

        if (orderBy.isNotEmpty()) {
            queryParams["order"] = orderBy
        }


        if (!searchQuery.isNullOrEmpty()) {
            queryParams["search"] = searchQuery.toString()
        }
        // Requires the theme's custom-posts apiUrl to be set. When url contains that URL followed
        // by "/product", "_embed" is sent with an empty value.
        if (url.contains(defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!! + "/product")) {
            queryParams["_embed"] = ""
        }

        viewModel.filters = queryParams
        // It is the argument url, not the searchQuery field, that becomes the view model's
        // searchQuery.
        viewModel.searchQuery = url

        viewModel.listener = this


        // autoRefresh is true only when show_excerpt equals 1.
        if (defaultData?.theme?.app_settings?.post_settings?.show_excerpt == 1) {
            viewModel.autoRefresh = true
        } else {
            viewModel.autoRefresh = false
        }


        // Two separate collectors start on the same flow. Each loadPosts call replaces the previous
        // pair, and the current pair stays active for the fragment's lifecycle scope.
        listCollectJob?.cancel()
        listCollectJob = lifecycleScope.launch { viewModel.pagingFlow2.collect { binding.postView.submitListData(it) } }

        gridCollectJob?.cancel()
        gridCollectJob = lifecycleScope.launch { viewModel.pagingFlow2.collect { binding.postView.submitGridData(it) } }

        // refreshRequested is false on the first load and true after any reload callback.
        binding.postView.loadData(refreshRequested)
    }

    fun onItemOpen(itemId: ListSettings) {
        // Check if web view interface is enabled or if the slug is "attachment"
        val webViewInterfaceEnabled =
            defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt() == 1

        // If either condition for web view is met, load the web view
        if (webViewInterfaceEnabled || slug == "attachment") {
            val bundle = Bundle()
            bundle.putString("url", itemId.subtitle) // Use the post URL
            val fragment = WebViewFragment()
            fragment.arguments = bundle
            showFragment(fragment)
        } else {
            // Open the detail fragment if no web view is required
            val postDetailFragment = PostDetailFragment()
            // siteName supplies the id under both "postId" and "id", and appId supplies the title
            // under "postTitle" and "customTitle". The whole item also travels as "post".
            val bundle = Bundle().apply {
                putSerializable("post", itemId)
                putString("postId", "${itemId.siteName}") // Post ID
                putString("postTitle", itemId.appId) // Post Title
                putBoolean("custom_api", true) // Custom API flag
                putString("post_type", postType) // Post type
                putString("id", itemId.siteName) // ID from the post
                putString("customTitle", itemId.appId)
                putString("rest_base", restBase)
            }

            postDetailFragment.arguments = bundle // Pass the bundle with arguments
            showFragment(postDetailFragment)
        }

    }

    /**
     * Item taps are routed through onItemOpen, which picks between the web view and the detail
     * screen.
     */
    override fun onItemClick(itemId: ListSettings) {
        onItemOpen(itemId)
    }

    /**
     * Marks the next load as a refresh and rebuilds the request. That call also cancels and
     * restarts both collectors.
     */
    override fun onLoad() {
        refreshRequested = true
        loadPosts()
    }

    /**
     * Same as onLoad. It is the path by which an offline start eventually loads posts.
     */
    override fun onNetworkConnected() {
        refreshRequested = true
        loadPosts()
    }

    /**
     * Built from the API service that ServiceLocator creates from helper, plus the database and
     * network manager inherited from BaseFragment.
     */
    override fun getRepository(): PostListRepository {
        return PostListRepository(
            ServiceLocator.create(helper) as ApiService,
            this.database,
            this.networkManager
        )
    }

    /**
     * Left button handling is delegated to the base fragment's setLeftButton.
     */
    override fun onLeftButtonClick(button: LeftButton) {
        setLeftButton(button, this)
    }



    fun onClose() {
    }

    fun onScrollEnd() {
    }

    fun onUpdate() {
    }

    /** The first page failed for lack of network: the list gives way to its no-network view. */
    override fun showError() {
        binding.postView.showNoNetwork()
    }

    /**
     * Only clears postView's list; no new request is built here.
     */
    fun onPullToRefresh() {
        binding.postView.resetList()
    }


    /**
     * Only SEARCH is handled. The new SearchFragment receives restBase and url, flagged with
     * "fromSearch" and "search_custom".
     */
    override fun onRightButtonClick(button: RightButton) {

        if (button == AMSTitleBar.RightButton.SEARCH) {
            val fragment1 = SearchFragment()
            var bundle = Bundle()
            bundle.putBoolean("fromSearch", true)
            bundle.putBoolean("search_custom", true)
            bundle.putString("rest_base", restBase)
            bundle.putString("url", url)
            fragment1.arguments = bundle
            showFragment(fragment1)
        }


    }

    override fun getApp(): Application = requireActivity().application

    fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onSearchTextChanged(textValue: String) {
    }
}
