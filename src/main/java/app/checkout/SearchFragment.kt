/*
 * Shows saved search history for one of four content kinds (post, page, product or custom), and on
 * a new query moves it to the front of that kind's history, saves it through ApiData and opens a
 * results fragment. onViewCreated reads the kind flags and title-bar options from the arguments.
 * It then calls bindSearchList, which loads the history JSON from shared preferences into a
 * SearchSuggestionAdapter. onSearchTextChanged and suggestion taps both end in one of the
 * open*Results methods, which build a Bundle and call showFragment. Both methods pick the kind in
 * the same order: post, then page, then product, with custom as the fallback.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.adapters.SearchSuggestionAdapter
import app.background.DelegatingRunnable
import core.ApiHelper
import core.BaseFragment
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.theme2.AppConfig
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.databinding.SearchBinding
import app.repository.PostListRepository
import app.theme.AppTheme
import app.theme.ThemeColors
import app.viewmodel.ListingViewModel3
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.settings.SettingsDataItem
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService

/**
 * The fragment registers itself as the title bar's listener, so search text and button taps arrive
 * in onSearchTextChanged, onLeftButtonClick and onRightButtonClick below.
 */
class SearchFragment : BaseFragment<ListingViewModel3, ViewBinding, ApiHelper>(), TitleBarListener {
    companion object {
        const val INITIAL_INDEX = 0
    }
    /**
     * When true, onViewCreated switches the title bar to a centered search field with no right
     * button; it stays false if the argument is absent.
     */
    private var fromSearch=false
    /**
     * Both default to "" when the arguments lack "url" or "rest_base", and only openCustomResults
     * passes them on.
     */
    private var url=""
    private var restBase=""
    /**
     * The flags are read on their own, so several may be true; the first true one in the order
     * post, page, product wins, and custom applies when none is set.
     */
    private  var searchPost=false
    private  var searchPage=false
    private  var searchProduct=false
    /**
     * Set when the screen is opened from bottom navigation. It shows a menu left button, makes
     * BACK pop the back stack, and skips HomeActivity.attachFragment before results are shown.
     */
    private var fromBottom=false
    /**
     * Assigned in every branch of bindSearchList, so it is initialized once onViewCreated has run
     * and must not be read before that.
     */
    lateinit var adapter: SearchSuggestionAdapter
    /**
     * Per-kind history, most recent at index 0. Each list is null until bindSearchList or the
     * first search for that kind fills it in.
     */
    private var postSearches : ArrayList<String> ?=null
    private var pageSearches : ArrayList<String> ?=null
    private var customSearches : ArrayList<String> ?=null
    private var productSearches : ArrayList<String> ?=null
    /**
     * Holds the last query: trimmed when typed, used as is when a suggestion is tapped.
     */
    private var searchText : String=""
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        SearchBinding.inflate(inflater,container,false)

    /**
     * The cast throws ClassCastException if ServiceLocator.create does not return an ApiService.
     */
    override fun getRepository(): ApiHelper =
        PostListRepository(ServiceLocator.create(helper) as ApiService, null, null)

    override fun getViewModelClass(): Class<ListingViewModel3> = ListingViewModel3::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The containsKey check leaves fromSearch false when the key is absent; any exception
        // while reading is printed and ignored.
        arguments?.let {
            try {
                if (it.containsKey("fromSearch")) {
                    fromSearch = it.getBoolean("fromSearch")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (fromSearch) {
            (binding as SearchBinding).titleBar.setRightButton(AMSTitleBar.RightButton.NONE)
            (binding as SearchBinding).titleBar.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }
        // Bundle.getBoolean returns false for a missing key, and the elvis covers a null arguments
        // bundle, so fromBottom is always set.
        fromBottom=arguments?.getBoolean("fromBottom") ?: false
        if(fromBottom)
        {
            (binding as SearchBinding).titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
        }
        (binding as SearchBinding).titleBar.setTitleBarListener(this)
        // These reads must come before bindSearchList, which chooses the history list from these
        // flags.
        searchPost=arguments?.getBoolean("search_post") ?: false
        searchPage=arguments?.getBoolean("search_page") ?: false
        val searchCustom=arguments?.getBoolean("search_custom") ?: false
        searchProduct=arguments?.getBoolean("search_product") ?: false
        restBase=arguments?.getString("rest_base") ?: ""
        url=arguments?.getString("url") ?: ""
        (binding as SearchBinding).root.setBackgroundColor(
            if (ThemeColors.themeMode== AppTheme.ThemeMode.DARK) ThemeColors.colorGray30
            .toArgb() else ThemeColors.colorWhite.toArgb())
        // Runs after the flags, url and restBase are set, because the suggestion list and its
        // click handlers depend on them.
        bindSearchList()
    }
    private fun bindSearchList() {
        (binding as SearchBinding).rvSearch.visibility = View.VISIBLE
        // Follows the same order as the if/else chain below, so the adapter's type string always
        // matches the history loaded for it.
        val type:String = if(searchPost) "post" else if(searchPage) "page" else if(searchProduct) "product" else "custom"
        if(searchPost) {
            // ApiData.instance is created lazily here and in every other branch, so whichever path
            // runs first creates the shared instance.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
            val sp = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            // Missing keys give "", and toString turns the platform String into a Kotlin String.
            val listFlavour = sp.getString("postSearch", "").toString()
            val gson = Gson()
            // Only "0" is excluded here. For an empty value, Gson.fromJson returns null, and the
            // null check below turns that into an empty list.
            if (listFlavour != "0") {
                // Gson decodes a JSON array into an ArrayList, and the unchecked cast assumes
                // every element is a String.
                ApiData.instance!!.names = gson.fromJson(listFlavour, ArrayList::class.java) as ArrayList<String>?
            }
            // postSearches and ApiData.instance.names now refer to the same list, so later add and
            // remove calls in onSearchTextChanged change both.
            postSearches = ApiData.instance!!.names
            if (postSearches == null) {
                postSearches = ArrayList()
            }
            // Each branch hands its history list to the adapter and sets a tap handler that runs
            // the matching open*Results method.
            adapter = SearchSuggestionAdapter(
                postSearches!!,
                requireContext(),
                type
            ) { query ->
                Log.i("Base Library","Inside on search click")
                // A tapped suggestion only sets searchText and opens results; it is not moved to
                // the front of the history or saved again.
                searchText= query
                openPostResults()
            }
            (binding as SearchBinding).rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            (binding as SearchBinding).rvSearch.adapter = adapter
        }
        else if(searchPage)
        {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
            val sp = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            val listFlavour = sp.getString("pageSearch", "").toString()
            val gson = Gson()
            var names = ArrayList<String>()
            // The page, product and custom branches also skip an empty value, so fromJson only
            // sees non-empty stored text.
            if (listFlavour != "0" && listFlavour.isNotEmpty()) {
                names = gson.fromJson(listFlavour, ArrayList::class.java) as ArrayList<String>
            }
            // After this line pageSearches is never null, so onSearchTextChanged takes its
            // non-null path for pages.
            pageSearches = names
            adapter = SearchSuggestionAdapter(
                names,
                requireContext(),
                type
            ) { query ->
                Log.i("Base Library","Inside on search click")
                searchText= query
                openPageResults()
            }
            (binding as SearchBinding).rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            (binding as SearchBinding).rvSearch.adapter = adapter
        }
        else if(searchProduct)
        {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
            val sp = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            val listFlavour = sp.getString("productSearch", "").toString()
            val gson = Gson()
            var names = ArrayList<String>()
            if (listFlavour != "0" && listFlavour.isNotEmpty()) {
                names = gson.fromJson(listFlavour, ArrayList::class.java) as ArrayList<String>
            }
            productSearches = names
            // Swaps an empty decoded list for a new empty one, so productSearches is still an
            // empty, non-null list afterwards.
            if (names.isEmpty()) {
                productSearches = ArrayList()
            }
            adapter = SearchSuggestionAdapter(
                productSearches!!,
                requireContext(),
                type
            ) { query ->
                Log.i("Base Library","Inside on search click")
                searchText= query
                openProductResults()
            }
            (binding as SearchBinding).rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            (binding as SearchBinding).rvSearch.adapter = adapter
        }else{
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
            val sp = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            val listFlavour = sp.getString("customSearch", "").toString()
            val gson = Gson()
            var names = ArrayList<String>()
            if (listFlavour != "0" && listFlavour.isNotEmpty()) {
                names = gson.fromJson(listFlavour, ArrayList::class.java) as ArrayList<String>
            }
            customSearches = names
            if (names.isEmpty()) {
                customSearches = ArrayList()
            }
            adapter = SearchSuggestionAdapter(
                customSearches!!,
                requireContext(),
                type
            ) { query ->
                Log.i("Base Library","Inside on search click")
                searchText= query
                openCustomResults()
            }
            (binding as SearchBinding).rvSearch.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            (binding as SearchBinding).rvSearch.adapter = adapter
        }
    }

    /**
     * Rebuilds the suggestion list from stored history; it uses the flags set in onViewCreated, so
     * it must not run before that.
     */
    fun onRetry() {
        bindSearchList()
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // BACK is handled here only when opened from the bottom bar; every other case goes to the
        // base class's setLeftButton.
        if(fromBottom && AMSTitleBar.LeftButton.BACK==button) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        else
        {
            setLeftButton(button, this)
        }
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    /**
     * Whitespace-only text passes this check and becomes an empty searchText after trim, which is
     * then saved and searched like any other query.
     */
    override fun onSearchTextChanged(textValue: String) {
        if(textValue.isNotEmpty())
        {
           searchText= textValue.trim()
            // Every branch below assigns this value, which is why it can be used at the
            // postDelayed call without an initializer.
            val searches: ArrayList<String>
            if(searchPost){
                if(postSearches!=null) {
                    // Removes the first match, then reinserts it at index 0, so a repeated query
                    // moves to the front instead of appearing twice. Example: ["shoes","bag"] with
                    // query "bag" becomes ["bag","shoes"].
                    if (postSearches?.contains(searchText) == true) {
                        postSearches?.remove(searchText)
                    }
                    postSearches?.add(0,searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.savePostSearch(
                        requireContext(),
                        postSearches!!
                    )
                }
                else
                {
                    // With no list loaded yet, the history starts with just this query before it
                    // is saved.
                    postSearches = ArrayList()
                    postSearches?.add(searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.savePostSearch(
                        requireContext(),
                        postSearches!!
                    )
                }
                searches = postSearches!!
                openPostResults()
            }
            else if(searchPage){
                // Page, product and custom histories follow the same move-to-front and save steps
                // as posts, each with its own ApiData save method.
                if(pageSearches!=null) {
                    if (pageSearches?.contains(searchText) == true) {
                        pageSearches?.remove(searchText)
                    }
                    pageSearches?.add(0,searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.savePageSearch(
                        requireContext(),
                        pageSearches!!
                    )
                }
                else
                {
                    pageSearches = ArrayList()
                    pageSearches?.add(searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.savePageSearch(
                        requireContext(),
                        pageSearches!!
                    )
                }
                searches = pageSearches!!
                openPageResults()
            }
            else if(searchProduct){
                if(productSearches!=null) {
                    if (productSearches?.contains(searchText) == true) {
                        productSearches?.remove(searchText)
                    }
                    productSearches?.add(0,searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.saveProductSearch(
                        requireContext(),
                        productSearches!!
                    )
                }
                else
                {
                    productSearches = ArrayList()
                    productSearches?.add(searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.saveProductSearch(
                        requireContext(),
                        productSearches!!
                    )
                }
                searches = productSearches!!
                openProductResults()
            }else{
                if(customSearches!=null) {
                    if (customSearches?.contains(searchText) == true) {
                        customSearches?.remove(searchText)
                    }
                    customSearches?.add(0,searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.saveCustomSearch(
                        requireContext(),
                        customSearches!!
                    )
                }
                else
                {

                    customSearches = ArrayList()
                    customSearches?.add(searchText)
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                    ApiData.saveCustomSearch(
                        requireContext(),
                        customSearches!!
                    )
                }
                searches = customSearches!!
                openCustomResults()
            }
            // Posts to the current thread's looper; myLooper()!! throws on a thread without one.
            // DelegatingRunnable receives 6, this fragment and the updated history, and runs 2000
            // ms later.
            Handler(Looper.myLooper()!!).postDelayed(DelegatingRunnable(6, this, searches), 2000)
        }
    }


    /**
     * The right button is hidden when fromSearch is set, and clicks are ignored in every case.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        //EMPTY FOR SEARCH
    }

    private fun openPostResults()
    {
        // searchText is a non-null String, so this comparison is never true and the else branch
        // always runs.
        if(searchText==null)
        {
            return
        }
        else
        {
            // The cast requires the host activity to be HomeActivity; otherwise it throws
            // ClassCastException.
            if(!fromBottom) {
                (requireActivity() as HomeActivity).attachFragment(this)
            }
            val postsListFragment = PostListFragment()
            val args = Bundle()
            // The query goes under both "searchValue" and "postTitle", so the results screen can
            // use it as the filter and as its title.
            args.putString("searchValue", searchText)
            args.putBoolean("fromSearch", true)
            args.putString("postTitle", searchText)
            args.putBoolean("fromSearch", true)
            postsListFragment.arguments = args
            showFragment(postsListFragment)
        }
    }
    /**
     * Same steps as openPostResults, but it also forwards the url and rest_base values this
     * fragment received.
     */
    private fun openCustomResults()
    {
        if(searchText==null)
        {
            return
        }
        else
        {
            if(!fromBottom) {
                (requireActivity() as HomeActivity).attachFragment(this)
            }
            val customFragment = CustomPostListFragment()
            val args = Bundle()
            args.putString("searchValue", searchText)
            args.putBoolean("fromSearch", true)
            args.putString("postTitle", searchText)
            // These are the strings read in onViewCreated, "" if they were not supplied.
            args.putString("rest_base", restBase)
            args.putString("url", url)
            customFragment.arguments = args
            showFragment(customFragment)
        }
    }
    /**
     * Same steps as openPostResults, but it opens a PageListFragment.
     */
    private fun openPageResults()
    {
        if(searchText==null)
        {
            return
        }
        else
        {
            if(!fromBottom) {
                (requireActivity() as HomeActivity).attachFragment(this)
            }
            val pageListFragment = PageListFragment()
            val args = Bundle()
            args.putString("searchValue", searchText)
            args.putBoolean("fromSearch", true)
            args.putString("postTitle", searchText)
            pageListFragment.arguments = args
            showFragment(pageListFragment)
        }
    }
    /**
     * Builds a product listing request: search URL, filter URL and sort order from the settings,
     * all passed to ProductListFragment in the Bundle.
     */
    private fun openProductResults()
    {
        if(searchText==null)
        {
            return
        }
        else
        {
            //product filter
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.instance!!
            // The filter URL comes from ApiData.getDefaultData, while the product URL below reads
            // AppConfig.defaultData.
            val data = ApiData.getDefaultData(requireContext())
            //sort order
            val orderBy=getSortOrder().first
            val order=getSortOrder().second

            val bundle = Bundle()
            bundle.putString(
                "postTitle",
                searchText
            )
            val productFragment = ProductListFragment()
            // searchText is URL-encoded before it is appended, so spaces or '&' in the query stay
            // part of the search value.
            bundle.putString(
                "product_url",
                AppConfig.defaultData?.api_version_info?.api_ams_wc_get_products?.apiUrl + "?search=" +
                        Uri.encode(searchText)
            )
            // This may be null when the path to the attributes URL has a null link, and putString
            // then stores null.
            bundle.putString(
                "filter_url",
                data.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl
            )
            bundle.putString(
                "order",
                order
            )
            bundle.putString(
                "order_by",
                orderBy
            )
            bundle.putString(
                "productListTitle",
                searchText
            )
            // Passes true for "is_sticky" to the product list fragment.
            bundle.putBoolean(
                "is_sticky",
                true
            )
            productFragment.arguments = bundle
            showFragment(productFragment)
        }
    }
    /**
     * Maps the "woocommerce_default_catalog_orderby" setting to an (orderBy, order) pair. For
     * example, "price" gives ("price","asc"), "price-desc" gives ("price","desc"), and any unknown
     * value gives ("popularity","desc").
     */
    private fun getSortOrder(): Pair<String, String> {
        var orderBy = ""
        var order = ""
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!
        val settingsData: List<SettingsDataItem>? =
            ApiData.getSettingsData(requireContext())
        settingsData?.let { filterItems ->
            val orderByList: ArrayList<SettingsDataItem> =
                ArrayList<SettingsDataItem>()
            // Collects every matching item, but only the first match is used.
            for (international in filterItems) {
                if (international.id == "woocommerce_default_catalog_orderby") {
                    orderByList.add(international)
                }
            }
            // A non-null list without an item with id "woocommerce_default_catalog_orderby"
            // falls to the default branch. A null list skips this block and
            // both values stay "".
            when (orderByList.firstOrNull()?.value) {
                "price" -> {
                    orderBy = "price"
                    order = "asc"
                }

                "date" -> {
                    orderBy = "date"
                    order = "desc"
                }

                "rating" -> {
                    orderBy = "rating"
                    order = "desc"
                }

                "popularity" -> {
                    orderBy = "popularity"
                    order = "desc"
                }

                "menu_order" -> {
                    orderBy = "menu_order"
                    order = "desc"
                }

                "price-desc" -> {
                    orderBy = "price"
                    order = "desc"
                }

                else -> {
                    // This branch also covers a settings list that has no
                    // "woocommerce_default_catalog_orderby" item.
                    orderBy = "popularity"
                    order = "desc"
                }
            }
        }
        // The result is ("","") only when ApiData.getSettingsData returns null.
        return Pair(orderBy,order)
    }

    /**
     * Like onRetry, this reloads the suggestions from stored history with the current kind flags.
     */
    fun onEmptyList() {
        bindSearchList()
    }
}
