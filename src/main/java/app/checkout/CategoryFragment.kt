/*
 * Shows a tappable list of categories, taken from the blog-categories endpoint, from the
 * custom-posts endpoint, or from the children that a parent list left in the ApiData singleton.
 * onViewCreated reads the arguments into fields, sets up ads and the title bar, starts the first
 * load, and observes two view-model LiveData streams. Each stream turns its result into
 * PageListItem objects and replaces the categories field. onRefresh reuses the fields that
 * onViewCreated set, so it must run after them. Tapping an item opens a post list, and tapping a
 * subcategory pushes another instance of this fragment.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvomex.baselibrary.custompages.AMSPageListComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategories
import cysalix.genesismatrimony.android.network.models.blogCategories.BlogCategoriesItem
import cysalix.genesismatrimony.android.network.models.customApi.pages.CustomPageList
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.defaultData.Theme
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import app.pages.PageListItem
import com.obvomex.baselibrary.custompages.PageListView
import app.repository.BlogCategoryRepository
import app.util.AdLoader
import app.viewmodel.CustomPageViewModel
import network.ApiService
import network.Result
import core.ApiHelper
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.CategoryBinding
import app.util.HtmlUtils
import app.util.AdMobManager
import app.di.ServiceLocator

class CategoryFragment : BaseFragment<CustomPageViewModel, CategoryBinding, BlogCategoryRepository>(), PageListView {
    private lateinit var defaultData: DefaultData
    private lateinit var adTopView: LinearLayout
    private lateinit var adBottomView: LinearLayout
    private var customApi=false
    /**
     * Holds the items currently shown; each successful load swaps in a new list, and openPage only
     * acts on items found here.
     */
    private var categories = ArrayList<PageListItem>()
    private var restBase=""
    private var postId=""
    private var postType=""
    private var slug=""
    private var categoryTitle = ""
    companion object {
        /**
         * Maps the categories recursively and keeps their order: term_id becomes id, parent
         * becomes a string, and children are mapped the same way. For example, term 5 with two
         * children gives one item with id "5" that holds two child items. An empty input gives an
         * empty list.
         */
        fun mapCategories(blogCategories: List<BlogCategoriesItem>): ArrayList<PageListItem> {
            val categories = ArrayList<PageListItem>()
            for (category in blogCategories) {
                val parent = PageListItem()
                parent.name = category.name
                parent.id = category.term_id.toString()
                parent.parent = category.parent.toString()

                parent.children = mapCategories(category.children)
                categories.add(parent)
            }
            return categories
        }
    }
    fun onViewDestroyed() {
    }

    /**
     * Reloads from the source chosen by the arguments, but only when isNetworkOrDemo allows it; a
     * subcategory list shows its in-memory items again instead of calling the network.
     */
    override fun onRefresh() {
        if (isNetworkOrDemo(requireContext(), this)) {
            binding.pageList.clearList()
            binding.pageList.showProgress()
            if (arguments?.getBoolean("is_subcategory") == true) {
                binding.pageList.isCategoryList = true
                binding.pageList.showPages(categories)
            } else if(customApi){
                fetchCustomPosts(restBase,postId)
            }else{
                fetchCategories(restBase)
            }
        }
    }

    override fun onTitleBarAction(button: AMSTitleBar.LeftButton) {
        setLeftButton(button,this)
    }


    fun onPause2() {
    }
    override fun getViewModelClass(): Class<CustomPageViewModel> {
        return CustomPageViewModel::class.java
    }

    override fun getRepository(): BlogCategoryRepository {
        // The created service must be an ApiService, or this cast throws ClassCastException.
        val apiService = ServiceLocator.create(helper) as ApiService
        return BlogCategoryRepository(
            apiService,
            database,
            networkManager
        )
    }


    override fun getApp(): Application = requireActivity().application

    /**
     * Inflates the layout by hand; the root must be a ConstraintLayout, and a missing page list
     * view throws with its resource name.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CategoryBinding {
        val view = inflater.inflate(R.layout.fragment_category, container, false)
        val amsPageListView = view.findViewById<AMSPageListComposeView>(R.id.ams_page_list_view)
        if (amsPageListView == null) {
            val resourceName = view.resources.getResourceName(R.id.ams_page_list_view)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        return CategoryBinding(view as ConstraintLayout, amsPageListView)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing string arguments become "", and a missing custom_api becomes false; an empty
        // restBase or postId later adds no path segment to the URL.
        restBase = arguments?.getString("rest_base") ?: ""
        postId = arguments?.getString("id") ?: ""
        postType = arguments?.getString("post_type") ?: ""
        slug = arguments?.getString("slug") ?: ""
        categoryTitle = arguments?.getString("title") ?: ""
        customApi=arguments?.getBoolean("custom_api")?:false
        val isSubcategory = arguments?.getBoolean("is_subcategory") ?: false

        defaultData = ApiData.getDefaultData(requireContext())
        adTopView = binding.pageList.topAdView
        adBottomView = binding.pageList.bottomAdView
        val theme: Theme? = defaultData.theme
        val implementationVersion = theme?.app_monetization?.implementation_version
        // An empty version or version "1" uses the page list ad settings, any other version the ad loader
        if (implementationVersion.isNullOrEmpty() || implementationVersion == "1") {
            // Only the first configured page-list ad is shown, and only when the toggle equals 1.
            if (defaultData.theme?.app_monetization?.android?.page_lists_toggle?.toInt() == 1) {
                defaultData.theme?.app_monetization?.android?.page_lists_ads?.firstOrNull()?.let {
                    AdMobManager.getInstance().showAdBanner(
                        it,
                        binding.pageList.topAdView,
                        binding.pageList.bottomAdView,
                        requireActivity()
                    ) {}
                }

            }
        } else {
            AdLoader(requireActivity()).loadAds(requireActivity(), defaultData, "post_cat", adTopView, adBottomView)
        }
        binding.pageList.setPageListener(this)
        try {
            // The title is set to the resolved "Pages" first and replaced later if a postTitle
            // argument exists; resolveText hands back the text through the callback.
            HtmlUtils.resolveText("Pages") { s: String ->
                binding.pageList.setTitleHeading(s)
            }
            // If there is no arguments bundle or the host is not a HomeActivity, this throws, the
            // outer catch swallows it, and the postTitle step is skipped.
            if (requireArguments().getBoolean("fromBottom")) {
                val activity = requireActivity() as HomeActivity
                if (activity.shouldShowMenu()) {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.MENU)
                } else {
                    binding.pageList.setLeftButton(AMSTitleBar.LeftButton.NONE)
                }
            }
            try {
                if (requireArguments().containsKey("postTitle")) {
                    val postTitle = requireArguments().getString("postTitle")
                    postTitle?.let {
                        HtmlUtils.resolveText(it) { s: String ->
                            binding.pageList.setTitleHeading(s)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isNetworkOrDemo(requireContext(), this)) {
            binding.pageList.showProgress()
            // onSubcategoryClicked must have stored categoryChildren before this fragment was
            // created; a null value throws at the !!, and a list that is not an ArrayList fails
            // the cast.
            if (isSubcategory) {
                val itemArrayList: MutableList<PageListItem> =
                    ApiData.getInstance().categoryChildren!! as MutableList<PageListItem>
                categories.clear()
                categories = itemArrayList as ArrayList<PageListItem>
                binding.pageList.isCategoryList = true
                binding.pageList.showPages(categories)
            } else {
                if(customApi){
                    fetchCustomPosts(restBase,postId)
                }else{
                    fetchCategories(restBase)
                }
            }
        }
        // Custom posts give a flat list with links and no children; a Failure shows the empty
        // state, and a null result is ignored.
        viewModel.pagesLiveData.observe(viewLifecycleOwner) { cResult: Result<*>? ->
            if (cResult != null) {
                if (cResult is Result.Success<*>) {
                    val customPosts = cResult.value as CustomPageList
                    val categories = ArrayList<PageListItem>()
                    for (customPost in customPosts) {
                        val parent = PageListItem()
                        parent.name = customPost.name
                        parent.id = customPost.id.toString()
                        parent.parent = customPost.parent.toString()
                        parent.link = customPost.link
                        categories.add(parent)
                    }
                    this.categories.clear()
                    this.categories = categories
                    binding.pageList.isCategoryList = true
                    binding.pageList.showPages(categories)
                } else if (cResult is Result.Failure) {
                    binding.pageList.showEmptyState()
                }
            }
        }
        // Blog categories keep their hierarchy through mapCategories, so each item can expose
        // children for onSubcategoryClicked.
        viewModel.blogCategoriesLiveData.observe(viewLifecycleOwner) { cResult: Result<*>? ->
            if (cResult != null) {
                if (cResult is Result.Success<*>) {
                    val blogCategories = cResult.value as BlogCategories
                    val categories = mapCategories(blogCategories)
                    this.categories.clear()
                    this.categories = categories
                    binding.pageList.isCategoryList = true
                    binding.pageList.showPages(categories)
                } else if (cResult is Result.Failure) {
                    binding.pageList.showEmptyState()
                }
            }
        }
    }

    /**
     * Looks for top-level entries whose id parses to the same Int as the tapped id, and opens
     * nothing if there is no match. Both ids must be numeric, and the tapped id must not be null.
     */
    override fun openPage(item: PageListItem) {
        val id = item.id
        var list=ArrayList<PageListItem>()
        for(item1 in categories){
            if(item1.id != null && item1.id!!.toInt() == item.id!!.toInt()){
                list.add(item1)
            }
        }

        if(list.isNotEmpty()){
            // The custom taxonomy URL puts the post type in the path and the slug in the query.
            // For example, post type "book", slug "genre", id "12" and title "Fiction" give
            // "<apiUrl>/book?genre=12&taxonomy_title=Fiction". The post type is also passed as
            // rest_base.
            if(customApi){
                val bundle = Bundle()
                val fragment = CustomPostListFragment()
                bundle.putString("slug",slug)
                bundle.putString("id", id)
                bundle.putString("post_type", postType)
                bundle.putString("category_title", categoryTitle)
                bundle.putString("rest_base", postType)
                bundle.putString("url", "${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl}/${postType}?$slug=${id}&taxonomy_title=${categoryTitle}")
                fragment.arguments = bundle
                showFragment(fragment)
            }else{
                // Blog posts are filtered by the category id, passed under the "categories" key,
                // with the item name as the list title.
                val bundle = Bundle()
                val fragment = PostListFragment()
                bundle.putString("categories", id)
                bundle.putString("category_title", item.name)
                fragment.arguments = bundle
                showFragment(fragment)
            }
        }
    }



    /**
     * Nothing happens for an item without children. The children travel through the ApiData
     * singleton, not the bundle, and the new fragment reads them in onViewCreated.
     */
    override fun onSubcategoryClicked(item: PageListItem) {
        val data = item.children
        if (data == null || data.isEmpty()==true){
            return
        }
        ApiData.getInstance().categoryChildren = item.children!!
        val fragment = CategoryFragment()
        val bundle = Bundle()
        bundle.putBoolean("is_subcategory", true)
        fragment.arguments = bundle
        showFragment(fragment)
    }


    /**
     * Adds "/rest_base" only when it is non-empty: "news" gives "<apiUrl>/news", and "" gives
     * "<apiUrl>". A missing apiUrl throws at the !!.
     */
    private fun fetchCategories(rest_base:String){
        var restBase = ""

        if (rest_base.isNotEmpty()) {
            restBase = "/$rest_base"
        }

        viewModel.fetchCategories("${defaultData.api_version_info?.api_ams_wc_get_all_blog_categories?.apiUrl!!}${restBase}")
    }

    /**
     * Retry runs the same path as pull-to-refresh.
     */
    fun onRetry() {
        onRefresh()
    }
    /**
     * Each non-empty part adds its own segment: rest_base "books" and id "7" give
     * "<apiUrl>/books/7", and an empty id leaves out the second segment.
     */
    private fun fetchCustomPosts(rest_base:String, id:String){
        var restBase=""
        var postId=""
        if(rest_base.isNotEmpty()){
            restBase="/$rest_base"
        }
        if(id.isNotEmpty()){
            postId="/$id"
        }
        viewModel.fetchCustomPosts("${defaultData.api_version_info?.api_ams_wc_get_custom_posts?.apiUrl!!}${restBase}${postId}")
    }

}
