package app.checkout

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image
import cysalix.genesismatrimony.android.network.models.defaultData.AppMonetizationDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.defaultData.Location
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponseItem
import cysalix.genesismatrimony.android.network.models.productDetail.ProductDetailsImageModel
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import app.logging.Logger
import app.extensions.ToastUtils
import app.pages.PageContent
import com.obvomex.baselibrary.pagecontent.PageContentListener
import app.pages.PostContentList
import app.productlist.ListSettings
import app.viewmodel.DetailsViewModel
import app.viewmodel.customApiDetailsCoroutine
import app.viewmodel.pageDetailsCoroutine
import app.viewmodel.postDetailsCoroutine
import app.viewmodel.ProductImageViewModel
import app.util.AdLoader
import app.di.ServiceLocator
import core.ApiHelper
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.PostDetailBinding
import com.obvomex.baselibrary.titlebar.TitleBarListener
import network.ApiService
import app.repository.DetailsRepositoryImpl

/**
 * Fragment that shows one post, page or custom-API item. onViewCreated reads the arguments, picks
 * one of three fetch paths and registers observers for the view model's results. Ads are placed
 * into the top and bottom containers of amsPageView. It also implements the title-bar and
 * page-content callbacks, so taps on share, back, links and images come back here.
 */
class PostDetailFragment : BaseFragment<DetailsViewModel, PostDetailBinding, DetailsRepositoryImpl>(), TitleBarListener, PageContentListener {
    /**
     * Assigned in onViewCreated from ApiData and read by nearly every method below, so none of
     * them may run before onViewCreated; reading an unassigned lateinit throws.
     */
    lateinit var defaultData: DefaultData
    /**
     * Becomes true once a serializable "post" argument has been rendered locally. fetchPostDetails
     * then skips the loader, and the offline branches skip the timeout screen, so the content
     * already built stays visible.
     */
    var hasPostArgument = false

    /**
     * Scoped to the activity rather than the fragment, so the GalleryFragment opened from
     * openImage can read the image set there.
     */
    private val viewModel6: ProductImageViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated from amsPageView. showAdsAt adds custom and banner ads to these
     * two containers, so no ad may be shown before that assignment.
     */
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout
    /**
     * Filled once in onViewCreated from rest_base, post_type and id. loadPost reuses it, so a
     * retry after reconnecting sends the same values.
     */
    val requestParams = HashMap<String, Any>()
    /**
     * onRightButtonClick only starts a share when this holds text, so while it is empty the share
     * button does nothing.
     */
    var shareUrl: String = ""
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): PostDetailBinding {
        // Inflated with attachToParent false because the fragment machinery adds the returned root
        // view to the container itself.
        return  PostDetailBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<DetailsViewModel> {
        return DetailsViewModel::class.java
    }

    override fun getApp(): Application = requireActivity().application

    /**
     * Builds a new repository on every call from the base class's helper, database and
     * networkManager; the service from ServiceLocator is cast to ApiService.
     */
    override fun getRepository(): DetailsRepositoryImpl {
        return DetailsRepositoryImpl(
            ServiceLocator.create(helper) as ApiService,
            database,
            networkManager,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ApiData instance is obtained before its static getters are read; the same call
        // precedes every getAppMonetizationData lookup below.
        ApiData.instance()
        defaultData = ApiData.getDefaultData(requireContext())
        // Registers this fragment as the page listener, so openWebView, onCategoryClick,
        // onPostClick and openImage receive taps from the page view.
        binding.amsPageView.setPageListener(this)

        try {
            // The left button changes only when fromBottom is present and true: MENU if the host
            // activity says a menu should show, NONE otherwise. If the host is not a HomeActivity
            // the cast throws, the catch prints the trace, and the button keeps its default.
            if (arguments?.containsKey("fromBottom") == true && requireArguments().getBoolean("fromBottom")) {
                if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                    binding.amsPageView.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.amsPageView.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        // The page-level ad loads only when ads are not disabled, the detail toggle is set and
        // nonzero, the ad list is non-empty and its first entry has a non-empty ad unit id. Only
        // that first entry is used, and both containers are passed along with its position.
        if (!AdLoader.areAdsDisabled(defaultData)) {
            // banner toggle is not switched off, ads are available and the first one has an ad unit id
            if (defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != null && defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_toggle != 0 && defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads != null && defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!!.isNotEmpty() && !defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads!![0].ad_unit_id.isNullOrEmpty()) {
                val adList = defaultData.theme?.app_monetization?.android?.page_or_blog_detail_page_ads
                adList!![0].let {
                    AdLoader(requireActivity()).load(
                        requireActivity(),
                        it.ad_unit_id ?: "",
                        it.ad_position ?: "",
                        binding.amsPageView.topAdView,
                        binding.amsPageView.bottomAdView
                    ) {
                    }
                }
            }
        }

        // A missing postId falls back to "0"; other strings default to empty and flags to false. A
        // fragment with no arguments therefore takes the pages path with an empty pageId.
        val postId = arguments?.getString("postId") ?: "0"
        val postTitle = arguments?.getString("postTitle") ?: ""
        val pageId = arguments?.getString("pageId") ?: ""
        val pageTitle = arguments?.getString("pageTitle") ?: ""
        val fromPost = arguments?.getBoolean("fromPost") ?: false
        val customApi = arguments?.getBoolean("custom_api") ?: false
        val customApiPage = arguments?.getBoolean("custom_api_page") ?: false
        val fromCategory = arguments?.getBoolean("fromCategory") ?: false
        val restBase = arguments?.getString("rest_base") ?: ""
        val id = arguments?.getString("id") ?: ""
        val postType = arguments?.getString("post_type") ?: ""
        val customTitle = arguments?.getString("customTitle") ?: ""
        val fromHomeScreen = arguments?.getBoolean("from_home_screen") ?: false

        requestParams["rest_base"] = restBase
        requestParams["post_type"] = postType
        // An empty id becomes 0. A non-numeric id such as "abc" makes toInt throw
        // NumberFormatException here, before any observer is registered.
        requestParams["id"] =
            (if (id.isEmpty()) {
                "0"
            } else id).toInt()

        // Observers are bound to viewLifecycleOwner, so they stop receiving results once the view
        // is destroyed; each one is given this fragment instance.
        viewModel.postDetailResult.observe(viewLifecycleOwner,
            PostDetailObserver(
                this@PostDetailFragment
            )
        )
        viewModel.pageDetailResult.observe(viewLifecycleOwner,
            PageResultObserver(
                this@PostDetailFragment
            )
        )

        viewModel.postItemResult.observe(viewLifecycleOwner,
            PostDetailObserver2(
                this@PostDetailFragment
            )
        )

        // Collects the monetization entries that match this screen. Whichever fetch branch runs
        // below fills it and then hands it to loadAdsFrom.
        val adMonetizationList = ArrayList<AppMonetizationDataItem>()
        adTopView = binding.amsPageView.topAdView
        adBottomView = binding.amsPageView.bottomAdView
        // post handed over by a post click
        val listItem: ListSettings? = if (android.os.Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("post", ListSettings::class.java)
        } else {
            arguments?.getSerializable("post") as ListSettings?
        }
        // When the caller passed a ListSettings, as onPostClick does, content is built right away
        // without waiting for the network, and the fetch further down still runs.
        if (listItem != null) {

            hasPostArgument = true

            val pageContentList = PostContentList()

            defaultData.theme?.app_settings?.post_settings?.let { postSettings ->
                val isWebView =
                    postSettings.enable_web_view_interface_bool?.let { ToastUtils.isEnabled(it) }!!
                // Web-view mode passes listItem.subtitle to WebViewFragment as its url and builds
                // no local rows, so the adapter set below receives an empty list.
                if (isWebView) {
                    val webViewFragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", listItem.subtitle)
                    webViewFragment.arguments = bundle
                    showFragment(webViewFragment)
                } else {
                    // Header
                    val header = PageContent()
                    header.type = PageContent.ContentType.POST_HEADING
                    header.title = ToastUtils.decodeHtml(listItem.appId)
                    if (postSettings.show_publish_date?.let { ToastUtils.isEnabled(it) }!!) {
                        header.buttonText = listItem.description
                    }
                    if (postSettings.show_author?.let { ToastUtils.isEnabled(it) }!!) {
                        header.link = listItem.imageUrl
                    }
                    if (postSettings.show_categories?.let { ToastUtils.isEnabled(it) }!!) {
                        listItem.selectedItems?.let {
                            header.images = it
                        }
                    }
                    header.bold = listItem.isReady
                    // Rows are inserted at the fixed indices 0, 1, 2 and 3 into a list that starts
                    // empty, so the indices match the append order. The optional tag row is last,
                    // so skipping it leaves no gap.
                    pageContentList.add(zeroIndex, header)

                    val imageItem = PageContent()
                    imageItem.type = PageContent.ContentType.IMAGE
                    imageItem.imageUrl = listItem.url ?: ""

                    // When the settings leave them unset, the image shape defaults to
                    // "soft_corner" and the ratio to "2:1". These are carried in the url and
                    // description fields of the image row.
                    defaultData.theme?.app_settings?.post_settings?.let { imageSettings ->
                        imageItem.url = imageSettings.imageShapeOnPostDetailPage ?: "soft_corner"

                        imageItem.description = imageSettings.imageRatioOnPostDetailPage ?: "2:1"

                        imageItem.visible = ToastUtils.isEnabled(imageSettings.showCenterCropImagesOnPostDetailPage)
                    }

                    pageContentList.add(1, imageItem)


                    val contentItem = PageContent()
                    // The body row stores listItem.name in its title field.
                    contentItem.type = PageContent.ContentType.WEBVIEW
                    contentItem.title = listItem.name
                    pageContentList.add(2, contentItem)

                    // The tag row is added only when listItem.items is non-null and show_tags is
                    // enabled.
                    listItem.items?.let {
                        if (postSettings.show_tags?.let { showTags -> ToastUtils.isEnabled(showTags) }!!) {
                            val tagsItem = PageContent()
                            tagsItem.type = PageContent.ContentType.TAG_LIST
                            tagsItem.gallery = it
                            pageContentList.add(3, tagsItem)
                        }
                    }
                }
            }

            // The adapter is set and refreshed even when post settings are null; in that case the
            // list is empty.
            binding.amsPageView.setViewAdapter(pageContentList)
            binding.amsPageView.refreshView()
        }

        // Offline with no post argument, the loader is hidden and the timeout view shown. Offline
        // with a post argument, the locally built rows stay and nothing else happens.
        if (isNetworkOrDemo(requireContext(), this)) {
            if (customApi) {
                // Example with base B: postType "product", rest_base "product_cat", id "7" and
                // customTitle "Shoes" give "B/product?product_cat=7&taxonomy_title=Shoes&_embed".
                // With no postType, rest_base "pages" and id "12" give "B/pages/12", and rest_base
                // "product" gives "B/product/12?_embed".
                var url = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                if (postType.isNotEmpty()) {
                    url = url + "/" + postType + "?" + restBase + "=" + id + "&taxonomy_title=" + customTitle
                    if (postType == "product") {
                        url += "&_embed"
                    }
                } else {
                    if (restBase.isNotEmpty()) {
                        url += "/" + restBase
                    }
                    if (id.isNotEmpty()) {
                        url += "/" + id
                    }
                    if (restBase == "product") {
                        url += "?_embed"
                    }
                }

                fetchFromUrl(url, requestParams)
                // custom_api_page picks which module name the ad locations must match; it is read
                // only here.
                val type = if (customApiPage) "page_details" else "post_details"
                ApiData.instance()
                // An entry qualifies when its ad_status is "active", ignoring case, and any of its
                // locations has this module name and an item that is empty, "all" or equal to the
                // id. For example, item "5" with id "7" does not match. The break keeps each entry
                // from being added twice.
                ApiData.getAppMonetizationData(requireContext())?.let { monList ->
                    for (item in monList) {
                        for (locItem in item.location) {
                            if (item.ad_status.equals("active", ignoreCase = true) && locItem.module_name.equals(
                                    type, ignoreCase = true
                                ) && (locItem.item.isEmpty() || locItem.item.equals(
                                    "all", ignoreCase = true
                                ) || locItem.item == id)
                            ) {
                                adMonetizationList.add(item)
                                break
                            }
                        }
                    }
                    if (ToastUtils.hasItems(adMonetizationList)) {
                        loadAdsFrom(0, adMonetizationList, type, id)
                    }
                }
            } else {
                if (fromPost) {
                    // On this first load the post path passes fromHomeScreen through; loadPost
                    // always passes false. The category path that follows loads no location ads.
                    fetchPostDetails(postId, true, postTitle, fromHomeScreen)
                    ApiData.instance()
                    ApiData.getAppMonetizationData(requireContext())?.let { monList ->
                        for (item in monList) {
                            for (locItem in item.location) {
                                if (item.ad_status.equals("active", ignoreCase = true) && locItem.module_name.equals(
                                        "post_details", ignoreCase = true
                                    ) && (locItem.item.isEmpty() || locItem.item.equals(
                                        "all", ignoreCase = true
                                    ) || locItem.item == postId)
                                ) {
                                    adMonetizationList.add(item)
                                    break
                                }
                            }
                        }
                        if (ToastUtils.hasItems(adMonetizationList)) {
                            loadAdsFrom(0, adMonetizationList, "post_details", postId)
                        }
                    }
                } else if (fromCategory) {
                    fetchPostDetails(postId, false, postTitle, false)
                } else {
                    fetchPages(pageId, pageTitle)
                    ApiData.instance()
                    ApiData.getAppMonetizationData(requireContext())?.let { monList ->
                        for (item in monList) {
                            for (locItem in item.location) {
                                if (item.ad_status.equals("active", ignoreCase = true) && locItem.module_name.equals(
                                        "page_details", ignoreCase = true
                                    ) && (locItem.item.isEmpty() || locItem.item.equals(
                                        "all", ignoreCase = true
                                    ) || locItem.item == pageId)
                                ) {
                                    adMonetizationList.add(item)
                                    break
                                }
                            }
                        }
                        if (ToastUtils.hasItems(adMonetizationList)) {
                            loadAdsFrom(0, adMonetizationList, "page_details", pageId)
                        }
                    }
                }
            }
        } else if (!hasPostArgument) {
            hideLoading()
            binding.amsPageView.showTimeout(true)
        }
        // Share shows for the pages path when the CMS setting is on; otherwise it shows whenever
        // fromPost is set and the post setting is on. The category path never gets it.
        var showShare = false
        val showInCmsPages = defaultData.theme?.app_settings?.cms_settings?.enable_share_feature_on_pages_detail_page
        if (showInCmsPages != null && ToastUtils.isEnabled(showInCmsPages) && !customApi && !fromPost && !fromCategory) {
            showShare = true
        } else {
            val showInPost = defaultData.theme?.app_settings?.post_settings?.enable_share_on_post_detail_page
            if (showInPost != null && ToastUtils.isEnabled(showInPost) && fromPost) {
                showShare = true
            }
        }

        if (showShare) {
            val rightList = ArrayList<AMSTitleBar.RightButton>()
            rightList.add(AMSTitleBar.RightButton.SHARE)
            binding.amsPageView.setRightButton(rightList)
        }

    }

    /**
     * The request is launched in viewModelScope, so destroying the view does not cancel it; only
     * clearing the view model does.
     */
    fun fetchPages(pageId: String, pageTitle: String) {
        binding.amsPageView.showLoader()

        viewModel.viewModelScope.launch { viewModel.pageDetailsCoroutine(defaultData.api_version_info?.api_ams_wc_get_pages?.apiUrl!!,
            pageId, pageTitle) }
    }

    /**
     * Uses the same loader as the other fetches. The params map is passed as the caller's
     * instance; no copy is made.
     */
    fun fetchFromUrl(
        apiUrl: String, requestParams: HashMap<String, Any>
    ) {
        binding.amsPageView.showLoader()

        viewModel.viewModelScope.launch { viewModel.customApiDetailsCoroutine(apiUrl, requestParams) }
    }

    fun fetchPostDetails(
        postId: String, isBlog: Boolean, title: String, fromHome: Boolean
    ) {
        // With a locally rendered post the loader stays hidden, so the content on screen is not
        // covered while the fetch runs.
        if (!hasPostArgument) {
            binding.amsPageView.showLoader()
        }

        // Example: a blog with postId "42" and title "Hello" gives include[]=42, blog_id=42 and
        // blog_title=Hello. A category instead puts the id under categories and the title under
        // category_title. An empty title adds no title key.
        val offset = HashMap<String, Any>()
        offset["include[]"] = postId

        if (isBlog) {
            offset["blog_id"] = postId
            if (title.isNotEmpty()) {
                offset["blog_title"] = title
            }
        } else {
            offset["categories"] = postId
            if (title.isNotEmpty()) {
                offset["category_title"] = title
            }
        }
        defaultData.theme?.app_settings?.post_settings?.let {
            // show_tags is read only when show_categories is not 1. Either one being 1 gives
            // "wp:term", and show_author 1 extends that to "wp:term,author", or to "author" alone.
            if (it.show_categories!! == 1) {
                offset["embed"] = "wp:term"
            } else if (it.show_tags!! == 1) {
                offset["embed"] = "wp:term"
            }

            if (it.show_author!! == 1) {
                if (offset.containsKey("embed")) {
                    offset["embed"] = "wp:term,author"
                } else {
                    offset["embed"] = "author"
                }
            }
        }

        Logger.log(
            PostDetailFragment::class.java.name, "Fetching details of post id - $postId"
        )

        viewModel.viewModelScope.launch { viewModel.postDetailsCoroutine(defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!, offset, fromHome) }
    }

    override fun onHomeRequested() {}

    fun hideLoading() {
        binding.amsPageView.hideLoader()
    }

    override fun onTextReceived(textValue: String) {
    }

    /**
     * Shows the entries strictly one after another; the next entry starts only when showAdsAt
     * invokes its callback. With two entries the chain goes 0, 1, 2, and the call with 2 returns
     * because 2 equals the size.
     */
    fun loadAdsFrom(
        startFrom: Int,
        adMonetizationList: ArrayList<AppMonetizationDataItem>,
        type: String,
        id: String
    ) {
        if (startFrom == (adMonetizationList.size)) {
            return
        }
        val adMonObj = adMonetizationList[startFrom]
        showAdsAt(adMonObj, adMonObj.location, 0, type, id) {
            loadAdsFrom(startFrom + 1, adMonetizationList, type, id)
        }
    }

    /**
     * Walks the locations of one entry by index. Locations for another module, or for another
     * item, are skipped; each remaining one shows the ad and then moves on. The callback runs only
     * once the index reaches the size of the list.
     */
    fun showAdsAt(
        adMonObj: AppMonetizationDataItem,
        locList: List<Location>,
        index: Int,
        type: String,
        id: String,
        callback: () -> Unit
    ) {
        if (index == locList.size) {
            callback.invoke()
            return
        }
        val location = locList[index]
        // This comparison is exact and case-sensitive, unlike the case-insensitive filter used
        // when the list was built. A location stored as "Post_Details" passed that filter but is
        // skipped here.
        if (location.module_name != type) {
            showAdsAt(adMonObj, locList, index + 1, type, id) {
                callback.invoke()
            }
            return
        }
        if (location.item.isNotEmpty() && !location.item.equals(
                "all", ignoreCase = true
            ) && location.item != id
        ) {
            showAdsAt(adMonObj, locList, index + 1, type, id) {
                callback.invoke()
            }
            return
        }
        // Interstitial and banner continue only when AdLoader invokes their completion lambda. A
        // type matching none of the branches never calls back, so the chain stops and later
        // entries are not shown.
        when (adMonObj.type) {
            "interstitial" -> {
                AdLoader.showInterstitial(
                    requireActivity(),
                    adMonObj.android_ad_unit_id ?: ""
                ) {
                    showAdsAt(adMonObj, locList, index + 1, type, id) {
                        callback.invoke()
                    }
                }
            }
            "custom" -> {
                val layout = LinearLayout(requireContext())
                // A custom_ad_width of 0 makes the division yield Infinity, and toInt turns that
                // into Int.MAX_VALUE.
                val x = requireActivity().resources.displayMetrics.widthPixels
                // Height keeps the configured aspect ratio at full screen width. For example, a
                // width of 320, a height of 50 and a screen 1080 px wide give 50 * 1080 / 320 =
                // 168.75. That value is used as px.
                val y = (adMonObj.custom_ad_height.toFloat() * x) / adMonObj.custom_ad_width.toFloat()
                layout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    y.toInt()
                )
                val adView = WebView(requireContext())
                adView.settings.javaScriptEnabled = true
                // A null base URL loads the HTML with no origin of its own.
                adView.loadDataWithBaseURL(null, adMonObj.android_ad_custom_script ?: "", "text/html", "UTF-8", null)
                layout.addView(adView)
                // Only the exact value "top" uses the top container; any other position, including
                // null, goes to the bottom.
                if (locList[index].ad_position == "top") {
                    adTopView.addView(layout)
                } else adBottomView.addView(layout)

                // The same script is also passed to AdLoader. The chain then moves on at once
                // without waiting for either step.
                AdLoader.loadCustomScript(
                    requireContext(), adMonObj.android_ad_custom_script ?: ""
                )
                showAdsAt(adMonObj, locList, index + 1, type, id) {
                    callback.invoke()
                }
            }
            "banner" -> {
                // The fit-to-screen flag is true only when the setting equals exactly 1; null or
                // any other number gives false.
                AdLoader.showBanner(
                    requireActivity(),
                    adMonObj.android_ad_unit_id ?: "",
                    locList[index].ad_position ?: "",
                    adTopView,
                    adBottomView,
                    defaultData.theme?.app_monetization?.app_monetization_settings?.fit_banner_ad_in_full_screen == 1
                ) {
                    showAdsAt(adMonObj, locList, index + 1, type, id) {
                        callback.invoke()
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // Passes this fragment along so the base class handles the pressed left button.
        setLeftButton(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Sends shareUrl as plain text through the system chooser, so the user picks the target
        // app each time.
        if (button == AMSTitleBar.RightButton.SHARE && shareUrl.length > 0) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
            val chooser = Intent.createChooser(sharingIntent, "Share via")
            startActivity(chooser)
        }
    }

    override fun onNetworkConnected() {
        // Reconnecting reruns only the fetch; ads and the share button set up in onViewCreated are
        // not redone.
        loadPost()
    }

    /**
     * Repeats the fetch choice of onViewCreated with these differences: no _embed suffix on either
     * custom URL form, no location ads, custom_api_page and from_home_screen unread, and fromHome
     * false on the post path.
     */
    override fun loadPost() {
        val postId = arguments?.getString("postId") ?: "0"
        val postTitle = arguments?.getString("postTitle") ?: ""
        val pageId = arguments?.getString("pageId") ?: ""
        val pageTitle = arguments?.getString("pageTitle") ?: ""
        val fromPost = arguments?.getBoolean("fromPost") ?: false
        val customApi = arguments?.getBoolean("custom_api") ?: false
        val fromCategory = arguments?.getBoolean("fromCategory") ?: false
        val restBase = arguments?.getString("rest_base") ?: ""
        val id = arguments?.getString("id") ?: ""
        val postType = arguments?.getString("post_type") ?: ""
        val customTitle = arguments?.getString("customTitle") ?: ""
        if (isNetworkOrDemo(requireContext(), this)) {
            if (customApi) {
                var url = defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!
                url = if (postType.isNotEmpty()) {
                    url + "/" + postType + "?" + restBase + "=" + id + "&taxonomy_title=" + customTitle
                } else {
                    if (restBase.isNotEmpty()) {
                        url += "/" + restBase
                    }
                    if (id.isNotEmpty()) {
                        url += "/" + id
                    }
                    url
                }
                fetchFromUrl(url, requestParams)
            } else {
                if (fromPost) {
                    fetchPostDetails(postId, true, postTitle, false)
                } else if (fromCategory) {
                    fetchPostDetails(postId, false, postTitle, false)
                } else {
                    fetchPages(pageId, pageTitle)
                }
            }
        } else if (!hasPostArgument) {
            hideLoading()
            binding.amsPageView.showTimeout(true)
        }
    }

    override fun onPageReady() {
    }

    override fun onPositionItemClick(positionItem: PageContent) {
    }

    override fun onImageClick(position: Int, imageView: View, imageList: List<*>) {

    }

    companion object {
        /**
         * The header row's index in the list built for a post argument.
         */
        const val zeroIndex = 0

        /**
         * Prepares the view model for the related-posts request, then launches
         * RelatedBlogsCoroutine in the fragment's lifecycleScope, which is cancelled when the
         * fragment is destroyed. It writes searchText, filters, page, gridListing and refreshing,
         * and sets ApiData's pageNumber to fromHome.
         */
        fun setupPostDetail(
            fragment: PostDetailFragment,
            response: PostDetailResponseItem,
            fromHome: Int
        ) {
            fragment.viewModel.searchText =
                fragment.defaultData.api_version_info?.api_ams_wc_get_blogs?.apiUrl!!
            val filterMap = HashMap<String, Any>()
            fragment.defaultData.theme?.app_settings?.post_settings?.let {
                if (it.show_categories!! == 1) {
                    filterMap["embed"] = "wp:term"
                } else if (it.show_tags!! == 1) {
                    filterMap["embed"] = "wp:term"
                }

                // Here author embedding follows show_author_on_post_listing_page, whereas
                // fetchPostDetails uses show_author.
                if (it.show_author_on_post_listing_page!! == 1) {
                    if (filterMap.containsKey("embed")) {
                        filterMap["embed"] = "wp:term,author"
                    } else {
                        filterMap["embed"] = "author"
                    }
                }
            }
            fragment.defaultData.theme?.app_settings?.post_settings?.let {
                var value = ""
                // Example for "categories": terms [[category 3, post_tag 9], [category 5]] collect
                // to "3,5" across all inner lists; "tags" on the same data gives "9". With no
                // matching terms the key is left out. Any related_to value not listed adds no
                // filter.
                when (it.related_to) {
                    "categories" -> {
                        response._embedded?.wp_term?.let { terms ->
                            if (terms.isNotEmpty()) {
                                for (termList in terms) {
                                    for (item in termList) {
                                        if (item.taxonomy == "category") {
                                            if (value.isNotEmpty()) {
                                                value += ","
                                            }
                                            value += item.id.toString()
                                        }
                                    }
                                }
                            }
                        }
                        if (value.isNotEmpty()) {
                            filterMap["categories"] = value
                        }
                    }
                    "tags" -> {
                        response._embedded?.wp_term?.let { terms ->
                            if (terms.isNotEmpty()) {
                                for (termList in terms) {
                                    for (item in termList) {
                                        if (item.taxonomy == "post_tag") {
                                            if (value.isNotEmpty()) {
                                                value += ","
                                            }
                                            value += item.id.toString()
                                        }
                                    }
                                }
                            }
                        }
                        if (value.isNotEmpty()) {
                            filterMap["tags"] = value
                        }
                    }
                    "featured" -> {
                        filterMap["sticky"] = true
                    }
                    "authors" -> {
                        filterMap["author"] = response.author
                    }
                }
            }
            fragment.viewModel.filters = filterMap
            fragment.binding.amsPageView.showRelatedLoader()

            // A response without an id uses 0.
            fragment.viewModel.page = response.id ?: 0
            ApiData.instance().pageNumber = fromHome
            fragment.viewModel.gridListing =
                (fragment.defaultData.theme?.app_settings?.post_settings?.show_excerpt == 1)
            fragment.viewModel.refreshing =
                (fragment.defaultData.theme?.app_settings?.post_settings?.show_author_on_post_listing_page == 1)

            fragment.lifecycleScope.launch { RelatedBlogsCoroutine(fragment).collectRelatedBlogs() }
        }
    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {
    }

    override fun openWebView(url: String) {
        val fragment = WebViewFragment()
        val bundle = Bundle()
        bundle.putString("url", url)
        fragment.arguments = bundle
        showFragment(fragment)
    }

    override fun onCategoryClick(id: String, title: String, isSticky: Boolean) {
        // Opens the post list filtered by the tapped category; isSticky is not passed on.
        val fragment = PostListFragment()
        val bundle = Bundle()
        bundle.putString("categories", id)
        bundle.putString("category_title", title)
        fragment.arguments = bundle
        showFragment(fragment)
    }

    /**
     * The new detail fragment receives the post itself, so it renders at once. postId comes from
     * siteName.toString() and the title from appId, and fromPost sends it down the blog path with
     * post_details ads.
     */
    override fun onPostClick(positionItem: ListSettings) {
        val fragment = PostDetailFragment()
        val bundle = Bundle()
        bundle.putSerializable("post", positionItem)
        bundle.putString("postId", positionItem.siteName.toString())
        bundle.putString("postTitle", positionItem.appId)


        bundle.putBoolean("fromPost", true)
        fragment.arguments = bundle
        showFragment(fragment)
    }

    override fun openImage(url: String) {
        val fullScreen =
            defaultData.theme?.app_settings?.post_settings?.show_media_in_full_screen_on_post_detail_page
        // Only when the setting is exactly 1 does a tap open the gallery; any other value or null
        // leaves the tap without effect.
        val gotoFullscreen = fullScreen != null && fullScreen == 1
        if (gotoFullscreen) {
            // flagC and productImage are set before the gallery is shown, so it finds a model
            // holding just the tapped URL.
            viewModel6.apply {
                flagC.value = false
                productImage.value = ProductDetailsImageModel(
                    0,
                    ArrayList<Image>().apply {
                        add(Image(imageSrc = url))
                    }
                )
            }
            showFragment(GalleryFragment())
        }
    }
}
