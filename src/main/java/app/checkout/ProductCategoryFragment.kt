/*
 * Shows product categories, either fetched through the view model from the category_url argument
 * or, when the is_category_child_list flag is set, taken from ApiData.getCategoryChildList after
 * openChildCategories has stored a child list under category_child_list. onViewCreated sets up the
 * title bar, ads and cart badge, starts the load and observes the view model's LiveData.
 * Successful results are turned into PageListItem trees by buildCategoryTree and handed to the
 * page view. Because the fragment registers itself as the view's PageListener, taps come back to
 * openProductList or openChildCategories, which push a new fragment with arguments built from the
 * tapped item. categoryItems and categoryUrl are shared by the first load and reloadCategories.
 */
package app.checkout

import android.app.Application
import androidx.compose.ui.graphics.toArgb
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.productCategory.Children
import cysalix.genesismatrimony.android.network.models.productCategory.ProductCategoryResponse
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import core.BaseFragment
import com.obvomex.baselibrary.tagsCat.CategoryComposeConfig
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.ProductCategoryBinding
import app.di.ServiceLocator
import app.pages.PageContent
import app.pages.PageListItem
import com.obvomex.baselibrary.custompages.PageListener
import app.productlist.ListSettings
import app.repository.ProductCategoryRepository
import app.theme.ThemeColors
import app.util.AdLoader
import app.util.AdMobManager
import app.util.ClickListener
import app.color.ColorUtils
import app.util.Utils
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.ProductImageViewModel
import network.ApiService
import network.Result
import fragments.LoginFragment

/** Fragment - responsible for Product categories. */
class ProductCategoryFragment :
  BaseFragment<ProductCategoryViewModel, ProductCategoryBinding, ProductCategoryRepository>(),
  PageListener {
  /**
   * Set from the child-list argument; while true, reloadCategories does nothing, because the list
   * came from stored data and there is no URL request to repeat.
   */
  private var isCategoryChildList = false
  private var hasLoadError = false
  /**
   * Scoped to the activity, so the same instance is shared with other fragments of that activity;
   * its successFlag drives the cart badge refresh further down.
   */
  private val sharedViewModel: ProductImageViewModel by activityViewModels()
  /**
   * Holds the top-level items currently shown; it is cleared before every rebuild so that repeated
   * results or reloads never duplicate entries.
   */
  private val categoryItems = mutableListOf<PageListItem>()

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProductCategoryBinding =
    ProductCategoryBinding.inflate(inflater, container, false)

  /**
   * A new repository is built on every call, combining the API service from the service locator
   * with the base fragment's database and network manager.
   */
  override fun getRepository(): ProductCategoryRepository =
    ProductCategoryRepository(ServiceLocator.create(helper) as ApiService, database, networkManager)

  override fun getViewModelClass(): Class<ProductCategoryViewModel> = ProductCategoryViewModel::class.java

  override fun getApp(): Application = requireActivity().application

  @Suppress("LongMethod", "CyclomaticComplexMethod")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.container.setBackgroundColor(ThemeColors.disabledColor.toArgb())

    val apiData: ApiData = ApiData.getInstance()
    val settingsData = apiData.getDefaultData(requireContext())
    requireActivity()
    val version = settingsData.theme?.app_monetization?.implementation_version
    // Only a non-empty implementation version other than "1" takes this loader path; "1", null or
    // empty fall through to the banner path near the end of onViewCreated, so at most one of the
    // two ad paths runs.
    if (!version.isNullOrEmpty() && version != "1") {
      val adLoader = AdLoader(requireActivity())
      adLoader.loadAds(
        requireActivity(),
        settingsData,
        "product_cat",
        binding.custAllPagesView.topAdView,
        binding.custAllPagesView.bottomAdView
      )
    }
    val args = arguments
    try {
      if (args != null) {
        // The left button only changes when fromBottom is present: true gives a menu or no button
        // depending on the home activity, and false gives a back button; without the key the title
        // bar keeps its default.
        if (args.containsKey("fromBottom")) {
          if (args.getBoolean("fromBottom")) {
            if ((requireActivity() as HomeActivity).shouldShowMenu()) {
              binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.MENU)
            } else {
              binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.NONE)
            }
          } else {
            binding.custAllPagesView.setLeftButton(AMSTitleBar.LeftButton.BACK)
          }
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    with(binding) {
      showLoadingState()
      custAllPagesView.setPageListener(this@ProductCategoryFragment)
      try {
        // A missing bundle or title becomes the text "null" through toString.
        custAllPagesView.setTitleHeading(args?.getString("category_title").toString())
        if (args?.containsKey("is_category_child_list")!! && args.getBoolean("is_category_child_list")) {
          isCategoryChildList = args.getBoolean("is_category_child_list")
          hideLoadingState()
          custAllPagesView.swipeRefreshLayout?.isEnabled = false
          showCategories(ApiData.getCategoryChildList(requireContext()).filterNotNull())
        } else {
          // Kept in a field so that reloadCategories can repeat the same request later.
          categoryUrl = args.getString("category_url").toString()
          if (isNetworkOrDemo(requireContext(), this@ProductCategoryFragment)) {
            viewModel.getAllCategories(categoryUrl)
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }

      // CART is always added, and WISH only when Utils.isReady holds.
      val rightActions = mutableListOf<AMSTitleBar.RightButton>()
      if (Utils.isReady) rightActions.add(AMSTitleBar.RightButton.WISH)
      rightActions.add(AMSTitleBar.RightButton.CART)
      custAllPagesView.setRightButton(rightActions)
      custAllPagesView.swipeRefreshLayout?.isEnabled = false

      // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed, and a
      // return from the back stack registers a fresh one.
      viewModel.categoriesLiveData.observe(
        viewLifecycleOwner,
        Observer {
          when (it) {
            is Result.Success<*> -> {
              // The value is cast without a type check, so every element must be a
              // ProductCategoryResponse or the cast inside the loop throws.
              val responseList = it.value as List<*>
              // A recreated view gets the last result again, so the list is rebuilt, not appended to.
              categoryItems.clear()
              for (i in responseList.indices) {
                val response = responseList[i] as ProductCategoryResponse
                val item = PageListItem()
                // With flags 0 (legacy mode), entities are decoded, so a name such as "Tea &amp;
                // Coffee" is shown as "Tea & Coffee".
                item.name = Html.fromHtml(response.name.toString(), 0).toString()
                // A null term_id or parent becomes the text "null" here.
                item.termId = response.term_id.toString()
                item.parent = response.parent.toString()
                // A category without children gets an empty list.
                item.children = buildCategoryTree(response.children.orEmpty())
                categoryItems.add(item)
              }
              val compose = CategoryComposeConfig(
                loading = false,
                error = false,
                empty = false
              )
              custAllPagesView.setCategories(categoryItems, compose)
              hideLoadingState()
            }

            is Result.Failure -> {
              // Only the timeout image is shown; the list keeps its previous contents and no retry
              // is started here.
              hasLoadError = true
              hideLoadingState()
              custAllPagesView.timeoutImage?.setImageResource(ThemeColors.timeoutImageRes)
              custAllPagesView.timeoutImage?.visibility = View.VISIBLE
            }
          }
        }
      )

      requireActivity()
      val adVersion = settingsData.theme?.app_monetization?.implementation_version
      // This is the complement of the earlier version check, so this banner path runs only when
      // the loader path above did not.
      if (adVersion.isNullOrEmpty() || adVersion == "1") {
        try {
          if (settingsData.theme?.app_monetization?.android?.product_categories_page_toggle != null) {
            // True when the page toggle is 0; the banner is shown only when the toggle is not 0
            // and the first ad entry has a non-empty ad unit id.
            val topAdUnitId = settingsData.theme?.app_monetization?.android?.product_categories_page_toggle == 0
            if (!topAdUnitId &&
              settingsData.theme?.app_monetization?.android?.product_categories_page_ads != null &&
              settingsData.theme?.app_monetization?.android?.product_categories_page_ads?.size!! > 0 &&
              !settingsData.theme?.app_monetization?.android?.product_categories_page_ads?.get(0)?.ad_unit_id.isNullOrEmpty()
            ) {
              // Only the first entry of the page's ad list is used, and the completion callback is
              // empty.
              AdMobManager.getInstance().showAdBanner(
                settingsData.theme?.app_monetization?.android?.product_categories_page_ads!![0],
                custAllPagesView.topAdView,
                custAllPagesView.bottomAdView,
                requireActivity()
              ) { }
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }

      val apiCartData = ApiData.getInstance()
      // The badge shows the size of this list: an empty list hides the badge with "0", and three
      // entries show "3".
      val cartProductDataList = ApiData.getCartProducts(requireContext())
      val cartProductDatasSize: Int = cartProductDataList.size
      if (cartProductDatasSize == 0) {
        custAllPagesView.setCartBadge(View.GONE, "0")
        (activity as HomeActivity).updateCartBadge()
      } else {
        custAllPagesView.setCartBadge(View.VISIBLE, cartProductDatasSize.toString())
        (activity as HomeActivity).updateCartBadge()
      }

      // Repeats the same badge update each time the shared flag turns true; false values are
      // ignored.
      sharedViewModel.successFlag.observe(
        viewLifecycleOwner,
        Observer { success ->
          if (success) {
            val apiCartData2 = ApiData.getInstance()
            val list = ApiData.getCartProducts(requireContext())
            val quantityCount = list.size
            if (quantityCount == 0) {
              custAllPagesView.setCartBadge(View.GONE, "0")
              (activity as HomeActivity).updateCartBadge()
            } else {
              custAllPagesView.setCartBadge(View.VISIBLE, quantityCount.toString())
              (activity as HomeActivity).updateCartBadge()
            }
          }
        }
      )

      root.setOnClickListener(ClickListener(this@ProductCategoryFragment))
    }
  }

  /**
   * This and the other empty listener callbacks below have empty bodies, so those events have no
   * effect on this page.
   */
  override fun onPositionSelected(positionItem: PageContent) { }

  override fun onImageSelected(imageIndex: Int, imageView: View, imageList: MutableList<Int>) { }

  override fun onTitleBarButton(buttonType: AMSTitleBar.LeftButton) {
    setLeftButton(buttonType, this)
  }

  override fun onTitleBarRightButton(buttonType: AMSTitleBar.RightButton?) {
    when (buttonType) {
      AMSTitleBar.RightButton.CART -> {
        showFragment(CartFragment())
      }

      AMSTitleBar.RightButton.WISH -> {
        // Mode 0 is MODE_PRIVATE. A missing isLoggedIn flag counts as false, so a user without a
        // stored login is sent to LoginFragment instead of the wishlist.
        if (!requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false)) {
          showFragment(LoginFragment())
        } else {
          showFragment(WishListFragment())
        }
      }

      else -> {}
    }
  }

  override fun onTextChanged(searchText: String) { }

  override fun onSearchSubmitted(searchText: String, subcatId: String, changeTitle: Boolean) { }

  override fun onListEmpty() { }

  override fun onUrlClicked(url: String) { }

  override fun onPageFinished() { }

  override fun onPositionChanged(positionItem: ListSettings) { }

  override fun openProductList(positionItem: PageListItem) {
    val productListFragment = ProductListFragment()
    // The pair holds the order-by field first and the sort direction second.
    val sortByArray = Utils.getDefaultSortOrder(ApiData.getSettingsData(requireContext()))
    val sortBy = sortByArray.first
    val sortOrder = sortByArray.second
    val args = Bundle()
    args.putString("productListTitle", positionItem.name)
    // Concatenated from the search endpoint and the query parameters: with endpoint E, term 15 and
    // name Shoes, this gives "E?category=15&category_title=Shoes". A null defaultData or endpoint
    // makes the string start with "null".
    args.putString(
      "product_url",
      AppConfig.defaultData?.api_version_info?.api_ams_wc_get_search_products?.apiUrl + "?category=" + positionItem.termId + "&category_title=" + positionItem.name
    )
    // The filter URL uses the same term id, so the filters match the product list's category.
    args.putString(
      "filter_url",
      AppConfig.defaultData?.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + positionItem.termId
    )
    args.putString("order", sortOrder)
    args.putString("order_by", sortBy)
    args.putBoolean("is_sticky", true)
    productListFragment.arguments = args
    showFragment(productListFragment)
  }

  override fun openChildCategories(positionItem: PageListItem) {
    // Leaf categories return here without navigating.
    if (positionItem.children == null || positionItem.children?.isEmpty() == true) return

    ApiData.getInstance()
    // The tapped item's children, not its own id, are serialised with Gson. The new fragment gets
    // only the child-list flag and shows what ApiData.getCategoryChildList returns, so this write
    // has to happen before that fragment's view is created.
    val parentTermId = positionItem.children
    val gson = Gson()
    val jsonString = gson.toJson(parentTermId)
    val sharedPreference = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val editor = sharedPreference.edit()
    editor.putString("category_child_list", jsonString)
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // read made right after it already sees the new value.
    editor.apply()
    val productCategoryFragment = ProductCategoryFragment()
    val args = Bundle()
    // The category parameter is left empty; with the child-list flag set, the new fragment never
    // requests this URL.
    args.putString("category_url", AppConfig.defaultData?.api_version_info?.api_ams_wc_get_all_categories?.apiUrl + "?category=")
    args.putString("category_title", positionItem.name)
    args.putBoolean("is_category_child_list", true)
    productCategoryFragment.arguments = args
    showFragment(productCategoryFragment)
  }

  override fun reloadCategories() {
    // Only a list fetched from categoryUrl is reloaded; a child list from stored data stays as it
    // is.
    if (isNetworkOrDemo(requireContext(), this) && !isCategoryChildList) {
      categoryItems.clear()
      showLoadingState()
      viewModel.getAllCategories(categoryUrl)
    }
  }

  /**
   * Set in onViewCreated from the category_url argument and reused by every reload.
   */
  private var categoryUrl = ""

  private fun showLoadingState() {
    // Both state helpers hide the progress bar; the waiting display is whatever composeCatView
    // shows for this config, and hideState removes it again.
    binding.progressBar.visibility = View.GONE
    val compose = CategoryComposeConfig(
      loading = false,
      error = false,
      empty = true
    )
    binding.custAllPagesView.composeCatView.showState(compose)
  }

  private fun hideLoadingState() {
    binding.progressBar.visibility = View.GONE
    binding.custAllPagesView.composeCatView.hideState()
  }

  private fun showCategories(categories: List<PageListItem>) {
    // Rebuilds categoryItems from items that were already converted; copyCategoryTree gives the
    // shown tree new nodes rather than those of the input list.
    categoryItems.clear()
    categories.forEach {
      val item = PageListItem()
      item.name = Html.fromHtml(it.name ?: "", 0).toString()
      item.termId = it.termId.toString()
      item.parent = it.parent.toString()
      item.children = copyCategoryTree(it.children!!)
      categoryItems.add(item)
    }
    val compose = CategoryComposeConfig(
      loading = false,
      error = false,
      empty = false
    )
    binding.custAllPagesView.setCategories(categoryItems, compose)
  }

  /**
   * Utility functions to deep-copy category trees into PageListItem trees.
   */
  companion object {
    /**
     * This recurses once per nesting level; a node without a children list gets an empty one.
     */
    private fun buildCategoryTree(category: List<Children>): MutableList<PageListItem> {
      // Example: one category with one child that itself has two children yields one item, whose
      // list holds one item, whose list holds two leaf items, each with an empty children list.
      val tree = mutableListOf<PageListItem>()
      for (i in category.indices) {
        val child = category[i]
        val item = PageListItem()
        item.name = Html.fromHtml(child.name ?: "", 0).toString()
        item.termId = child.term_id.toString()
        // parent is assigned as it is here, while the top level and copyCategoryTree convert it
        // with toString.
        item.parent = child.parent
        item.children = buildCategoryTree(child.children.orEmpty())
        tree.add(item)
      }
      return tree
    }

    /**
     * Copies each level into new PageListItem objects, recursing into children. Every node needs a
     * non-null children list, because the assertion throws otherwise; trees made by
     * buildCategoryTree always have one.
     */
    private fun copyCategoryTree(source: List<PageListItem>): MutableList<PageListItem> {
      val copy = mutableListOf<PageListItem>()
      for (i in source.indices) {
        val item = source[i]
        val copyItem = PageListItem()
        // Names are HTML-decoded again when copied. Text that was already decoded and still
        // contains entity-like text, for example "&amp;amp;", loses one more level of escaping.
        copyItem.name = Html.fromHtml(item.name.toString(), 0).toString()
        copyItem.termId = item.termId.toString()
        copyItem.parent = item.parent.toString()
        copyItem.children = copyCategoryTree(item.children!!)
        copy.add(copyItem)
      }
      return copy
    }
  }
}
