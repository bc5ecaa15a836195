/*
 * Shows a list of CMS pages, either from a stored "more pages" list or from a paged flow in
 * PagesViewModel drawn inside a Compose view. onViewCreated reads DefaultData from the ApiData
 * singleton, sets up ads, fills listStyle from the CMS settings, sets the title and left button
 * from the arguments, then picks the data source by the "open_more_pages" argument. Both sources
 * put PagesDataItem records into pageItems. openPage looks up the tapped id there to get the link
 * and title, then hands a WebViewFragment or PostDetailFragment to HomeActivity. defaultData and
 * listStyle must be filled by onViewCreated before setupPageList or openPage run.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.pages.PageListItem
import com.obvomex.baselibrary.custompages.PageListStyle
import com.obvomex.baselibrary.custompages.PageListView
import app.repository.PageListRepositoryImpl
import app.util.AdLoader
import app.util.AdMobManager
import app.viewmodel.PagesViewModel
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.commonModel.Title
import cysalix.genesismatrimony.android.network.models.defaultData.AdModel
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.pagesData.PagesData
import cysalix.genesismatrimony.android.network.models.pagesData.PagesDataItem
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.model.ColorEntry
import core.ApiHelper
import core.BaseFragment
import androidx.paging.compose.collectAsLazyPagingItems
import cysalix.genesismatrimony.android.databinding.PageListBinding
import app.theme2.AppConfig
import app.pages.PagesView
import network.ApiService
import app.di.ServiceLocator
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

/**
 * Fragment that displays a list of pages
 */
class PageListFragment : BaseFragment<PagesViewModel, PageListBinding, PageListRepositoryImpl>(), PageListView,
    PagesView {

    /**
     * Lookup list for openPage, appended to by addPages (paged results) and by the more-pages
     * branches; nothing here clears it, so loading the same source again appends the same items
     * again.
     */
    val pageItems = ArrayList<PagesDataItem>()

    /**
     * Adds the received pages to the local page list
     * @param pageData List of [PagesDataItem] objects containing page information
     */
    override fun addPages(pageData: PagesData) {
        // Appends the whole batch in its received order, after any items already held.
        pageItems.addAll(pageData)
    }

    /**
     * Assigned in onViewCreated; openPage and setupPageList read it, so calling either earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData

    /**
     * Set from the "open_more_pages" argument; true reads the stored list from ApiData, false uses
     * the paged network flow.
     */
    private var openMorePages = false


    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    /**
     * Filled from the "searchValue" argument; setupPageList turns a non-empty value into a
     * "search" filter.
     */
    private var searchValue: String = ""
    /**
     * Callback for when ad loading is complete
     */
    private object AdCompleteCallback : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Loads pages based on configuration (either more pages or regular pages)
     */
    fun loadPages() {
        if (openMorePages) {
            // The ApiData singleton is created on demand before any static read from it.
            if (ApiData.getInstance() == null) {
                ApiData.setInstance(ApiData())
            }
            // An empty result leaves the view unchanged.
            val responseDashBoard = ApiData.getMorePages(requireContext())
            if (responseDashBoard.isNotEmpty()) {
                val listPagesData = ArrayList<PageListItem>()
                for (item: Value in responseDashBoard) {
                    val pageListItem = PageListItem()
                    pageListItem.title = item.title.rendered
                    pageListItem.id = item.id.toString()
                    // The display item's order field carries the parent id as a string.
                    pageListItem.order = item.parent.toString()
                    listPagesData.add(pageListItem)
                    // Matching record so that openPage can later find this id's link and title.
                    pageItems.add(
                        PagesDataItem(
                            title = Title(item.title.rendered),
                            id = item.id,
                            parent = item.parent,
                            link = item.link
                        )
                    )
                }
                binding.pageListView.showPages(listPagesData)
            }
        } else {
            val networkAvailable = this.ensureNetwork(requireContext(), this)


            // When offline and offline mode is off, returns without touching the view;
            // setupPageList then shows the offline view if it is reached from onViewCreated.
            if (!networkAvailable && !AppConfig.offlineMode) {
                return
            }

            // The Compose content collects pagingFlow as lazy paging items; unlike onViewCreated,
            // this call passes no listStyle.
            binding.allPagesView.setContent {
                val pageList = viewModel.pagingFlow.collectAsLazyPagingItems()

                binding.pageListView.PagedList(pageList)
            }


            setupPageList()
        }
    }

    /**
     * Handles title bar button actions
     * @param buttonType The type of button that was clicked
     */
    override fun onTitleBarAction(buttonType: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).onLeftButtonClicked(buttonType, this)
    }

    /**
     * Opens the selected page in either web view or detail view
     * @param pageItem The selected page
     */
    override fun openPage(pageItem: PageListItem) {
        // openPage needs a numeric id: a null id throws NullPointerException and a non-numeric one
        // throws NumberFormatException inside the filter.
        val pageId = pageItem.id
        val postsList = pageItems.filter { it.id == pageItem.id!!.toInt() }
        // With no matching record, the tap is ignored.
        if (postsList.isNotEmpty()) {
            val args = Bundle()
            // A missing web-view setting falls back to the detail view; the value 1 picks
            // WebViewFragment.
            val fragment = if (defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                    ?.toInt() == 1
            ) {
                WebViewFragment()
            } else {
                PostDetailFragment()
            }

            // Same setting as above. With "1", the args get url, pageId and pageTitle; otherwise
            // only pageId and pageTitle are set, with no url.
            if (defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                    ?.toInt() == 1
            ) {
                args.putString("url", postsList[0].link)
                args.putString("pageId", pageId)
                args.putString("pageTitle", postsList[0].title?.rendered)
            } else {
                args.putString("pageId", pageId)
                args.putString("pageTitle", postsList[0].title?.rendered)
            }

            // The second argument of showFragment is passed as true for both fragment types.
            fragment.arguments = args
            (requireActivity() as HomeActivity).showFragment(fragment, true)
        }
    }

    override fun onRefresh() {
        binding.pageListView.hideProgress()
    }

   
    /** The first page failed for lack of network: the list shows its offline view. */
    override fun showError() {
        binding.pageListView.showOfflineView(true)
    }

    override fun showEmptyState() {
        binding.pageListView.showEmptyState()
    }

    fun onPositionChanged(positionItem: PageListItem) {
        TODO("Not yet implemented")
    }


    fun onLoadingFinished() {
        binding.pageListView.hideProgress()
    }

    override fun onNetworkConnected() {
        binding.pageListView.showEmptyState()
    }

    fun onNetworkConnectedRefresh() {
        // When pagingItems is null, the safe call skips the refresh.
        binding.pageListView.pagingItems?.refresh()
    }

    fun onPageShown() {
    }

    fun onPagesEmpty() {
    }


    /**
     * Configures and initializes the pages list view
     */
    private fun setupPageList() {
        // network connected or offline mode is enabled
        val networkConnected = ensureNetwork(requireContext(), this)

        // Offline with offline mode off: the spinner is hidden and the offline view shown, and the
        // view model is left unconfigured.
        if (!networkConnected && !AppConfig.offlineMode) {
            binding.pageListView.hideProgress()
            binding.pageListView.showOfflineView(true)
            return
        } else {
            // listStyle must already be filled in by onViewCreated at this point.
            binding.pageListView.setListStyle(listStyle)
        }
        // Makes this fragment the receiver of the view model's callbacks, such as addPages and
        // showError.
        viewModel.listener = this
        // searchText gets the pages endpoint URL; the !! throws NullPointerException if that URL
        // is missing from DefaultData.
        viewModel.searchText = defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!
        // The filter map is rebuilt on each call, so an empty searchValue removes any earlier
        // "search" entry.
        viewModel.filters = HashMap<String, Any>().apply {
            if (searchValue.isNotEmpty()) {
                put("search", searchValue)
            }
        }
        // Collects in lifecycleScope; collectLatest cancels handling of an emission when a newer
        // one arrives.
        lifecycleScope.launch {
            viewModel.pagingFlow.collectLatest { listValue ->
            }
        }
    }


    /**
     * Creates the binding for the fragment's layout
     * @param inflater Layout inflater
     * @param container Parent view group
     * @return Fragment binding
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PageListBinding {
        // Inflated with attachToRoot false, so the container only supplies layout params.
        val view = inflater.inflate(
            R.layout.fragment_page_list_compose,
            container,
            false
        )

        // Tracks which required child was checked last, so the exception names the view that was
        // not found.
        var missingId = R.id.ams_page_list_view
        val pageListView = ViewBindings.findChildViewById<AMSPageListComposeView>(view, R.id.ams_page_list_view)
        if (pageListView != null) {
            missingId = R.id.custAllPageView
            val allPagesView = ViewBindings.findChildViewById<ComposeView>(view, R.id.custAllPageView)
            if (allPagesView != null) {
                // The inflated root must be a ConstraintLayout or the cast throws
                // ClassCastException.
                val binding = PageListBinding(
                    view as ConstraintLayout,
                    allPagesView,
                    pageListView
                )

                return binding
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached when either required child view is absent from the layout.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getRepository(): PageListRepositoryImpl {
        // The object from ServiceLocator must be an ApiService, or the cast throws.
        val apiService = ServiceLocator.create(helper) as ApiService
        return PageListRepositoryImpl(apiService, database, networkManager)
    }


    override fun getViewModelClass(): Class<PagesViewModel> {
        return PagesViewModel::class.java
    }

    /**
     * Retrieves the application context
     * @return Application context
     */
    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * Initializes the view and sets up the page list
     * @param view The created view
     * @param savedInstanceState Saved instance state bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        // Read once here and cached for openPage and setupPageList.
        defaultData = ApiData.getDefaultData(requireContext())

        adTopView = binding.pageListView.topAdView
        adBottomView = binding.pageListView.bottomAdView
        val adLoader = AdLoader(requireActivity())
        // A missing, empty or "1" implementation_version uses the AdMobManager banner path; any
        // other version goes through AdLoader with the "page_list" key.
        if (defaultData.theme?.app_monetization?.implementation_version.isNullOrEmpty() || defaultData.theme?.app_monetization?.implementation_version == "1") {
            // Banners are shown only when page_lists_toggle parses to 1.
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1
            ) {
                // Only the first configured ad is used, and none is shown if page_lists_ads is an
                // empty list.
                val ad: AdModel? =
                    defaultData.theme?.app_monetization?.android?.page_lists_ads?.getOrNull(0)
                ad?.let { it ->
                    val topAdView = binding.pageListView.topAdView
                    val bottomAdView = binding.pageListView.bottomAdView
                    AdMobManager.getInstance().showAdBanner(
                        ad,
                        topAdView,
                        bottomAdView,
                        requireActivity(),
                        AdCompleteCallback
                    )
                }
            }
        } else {
            AdLoader(requireActivity()).loadAds(
                requireActivity(),
                defaultData,
                "page_list",
                adTopView,
                adBottomView
            )
        }
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        val responseDashBoard =
            ApiData.getDefaultData(requireContext()).theme?.app_settings?.cms_settings

        // Tile and background brushes come from the CMS app_data; AppConfig decides what a missing
        // value gives.
        listStyle.tileColor = AppConfig.appDataToBrush(responseDashBoard?.tile_background_color_object_on_pages_listing_page?.app_data)
        listStyle.backgroundColor = AppConfig.appDataToBrush(responseDashBoard?.background_color_object_on_pages_listing_page?.app_data)
        // Text color is the first color of the gradient, or a default ColorEntry when the gradient
        // or its colors are null.
        listStyle.textColor = AppConfig.gradientFromAppData(responseDashBoard?.text_color_object_on_pages_listing_page?.app_data)?.colors?.get(0) ?: ColorEntry()
        val layoutStyle=responseDashBoard?.pages_layout
        // Example: "layout-1" gives layoutType "2"; any other value, including null, gives "1".
        listStyle.layoutType = if(layoutStyle== "layout-1") "2" else "1"




        // A missing argument bundle or key leaves searchValue empty.
        searchValue = arguments?.getString("searchValue", "").orEmpty()

        // The heading defaults to "Pages". If arguments is null, the !! throws
        // NullPointerException, which this catch prints, leaving the default heading and left
        // button.
        try {
            binding.pageListView.setTitleHeading("Pages")
            arguments!!.let { args ->
                if (args.getBoolean("fromBottom")) {
                    if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                        binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                    } else {
                        binding.pageListView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                    }
                }

                try {
                    // A "postTitle" argument replaces the default heading; a null value keeps
                    // "Pages".
                    if (args.containsKey("postTitle")) {
                        val heading = args.getString("postTitle")
                        heading?.let {
                            binding.pageListView.setTitleHeading(
                                it
                            )
                        }
                    }
                } catch (exp: Exception) {
                    exp.printStackTrace()
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }


        // Registered before either branch, so taps reach openPage whichever source fills the list.
        binding.pageListView.setPageListener(this)
        // Only an explicit true selects the stored list; a missing key or missing arguments select
        // the paged list.
        openMorePages = arguments?.getBoolean("open_more_pages") == true

        if (openMorePages) {
            if (ApiData.getInstance() == null) {
                ApiData.setInstance(ApiData())
            }
            val responseDashBoard = ApiData.getMorePages(requireContext())
            // Builds the same display items and lookup records as the first branch of loadPages.
            if (responseDashBoard.isNotEmpty()) {
                val listPagesData = ArrayList<PageListItem>()
                for (item: Value in responseDashBoard) {
                    val pageListItem = PageListItem()
                    pageListItem.title = (item.title.rendered)
                    pageListItem.id = (item.id.toString())
                    pageListItem.order = (item.parent.toString())

                    listPagesData.add(pageListItem)

                    pageItems.add(PagesDataItem(title = Title(item.title.rendered), id = item.id, parent = item.parent, link = item.link))
                }
                binding.pageListView.showPages(listPagesData)
            }
        } else {
            // network connected or offline mode is enabled
            val networkConnected = ensureNetwork(requireContext(), this)

            // This early return also skips setupPageList and the PagesObserver registration.
            if (!networkConnected && !AppConfig.offlineMode) {
                binding.pageListView.showOfflineView(true)
                return
            }

            // Tied to viewLifecycleOwner, so the observer stops when the fragment's view is
            // destroyed.
            viewModel.pagesResult
                .observe(viewLifecycleOwner, PagesObserver(this))

            binding.allPagesView.setContent {

                // Each emission of pagingFlow is rendered by PagedList with the styled listStyle.
                val allPages = viewModel.pagingFlow.collectAsLazyPagingItems()

                binding.pageListView.PagedList(allPages,listStyle)

            }
            setupPageList()
        }
    }

    /**
     * Initialized when the fragment is constructed, so onViewCreated can fill its fields even
     * though it is declared last.
     */
    val listStyle = PageListStyle()

}
