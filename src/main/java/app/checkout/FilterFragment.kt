/*
 * Shows filter categories from the activity-scoped listing view model and turns the user's
 * selections into a query string. populateFilters maps categories and their values into TagItem
 * trees for the compose filter view, and later sortList emissions replace what that view shows. On
 * apply, applyFilters builds the string and publishes it, together with the raw list, on
 * listingViewModel.searchText. It then navigates back, so any screen in the same activity that
 * observes searchText receives the result.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import core.ApiHelper
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FilterBinding
import app.di.ServiceLocator
import com.obvomex.baselibrary.filter.FilterListener
import app.model.TagItem
import app.util.resolveText
import app.repository.ProductListRepository
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.viewmodel.ListingViewModel2
import app.viewmodel.ProductListViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import network.ApiService

class FilterFragment : BaseFragment<ProductListViewModel, ViewBinding, ApiHelper>(), FilterListener, TitleBarListener {
    /**
     * Scoped to the activity through activityViewModels, which is how filter results reach other
     * fragments after this one closes.
     */
    private val listingViewModel: ListingViewModel2 by activityViewModels()

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, root: ViewGroup?): ViewBinding {
        return FilterBinding.inflate(inflater, root, false)
    }

    /**
     * Each category becomes a parent TagItem with the category's id and label, plus one child per
     * value whose id is that value's term_id turned into a string.
     */
    override fun populateFilters() {
        val filterList = mutableListOf<TagItem>()
        listingViewModel.allCategories.forEach { filterResponse ->
            val tagItem = TagItem().apply {
                id = filterResponse.id
                label= filterResponse.label
                children = filterResponse.values.map { value ->
                    TagItem().apply {
                        label = value.label
                        id = value.term_id.toString()
                    }
                }.toMutableList()
            }
            filterList.add(tagItem) // Add to main list
        }
        (binding as FilterBinding).filterComposeView.updateFilters(filterList)
    }

    override fun getRepository(): ApiHelper {
        // Builds the repository from the ApiService that ServiceLocator.create produces for the
        // base class's helper.
        return ProductListRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FilterBinding).filterComposeView.setFilterListener(this)
        (binding as FilterBinding).titleBar.setTitleBarListener(this)
        (binding as FilterBinding).titleBar.setTitleBarHeading(resources.getString(R.string.filter))
        // The heading first shows the resource string and is replaced once resolveText delivers
        // the text in the selected language.
        resources.getString(R.string.filter).resolveText { newTextInSelectedLanguage ->
            (binding as FilterBinding).titleBar.setTitleBarHeading(newTextInSelectedLanguage)
        }

        // Observed with the view lifecycle, so emissions stop updating the filter view after the
        // view is destroyed.
        listingViewModel.sortList.observe(viewLifecycleOwner) { value ->
            (binding as FilterBinding).filterComposeView.updateFilters(value)
        }
    }

    override fun applyFilters(filterList: List<TagItem>) {
        var finalWhereClause = ""
        val selectedExcludeProductId = ArrayList<String>()
        if (!filterList.isNullOrEmpty()) {
            filterList.forEach {
                // Categories with a count of 0 are skipped, even if some of their children are
                // marked selected.
                if (it.count > 0){
                    // A counted category must have non-null children, and each selected child a
                    // non-null id, or the !! operators throw.
                    it.children!!.forEach { productFilterCount ->
                        if (productFilterCount.isSelected){
                            selectedExcludeProductId.add(productFilterCount.id!!)
                        }
                    }
                    if(selectedExcludeProductId.isNotEmpty()){
                        // ArrayList.toString gives "[12, 7]", and stripping brackets and spaces
                        // turns it into "12,7", so a category with id "color" adds
                        // "&filter[color]=12,7".
                        val values = selectedExcludeProductId.toString().replace("[","").replace("]","").replace(" ","")
                        finalWhereClause += "&filter[" + it.id + "]=" + values
                    }
                    // Cleared after each category so its ids never end up in the next category's
                    // clause.
                    selectedExcludeProductId.clear()
                }
            }
        }
        // Posted even when nothing is selected, in which case the clause is empty but observers
        // still get the list.
        listingViewModel.searchText.value = Pair(finalWhereClause, filterList)
        // Returns to the screen that opened the filter once the result has been posted.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * These FilterListener callbacks need no action on this screen.
     */
    override fun onFilterReset() { }
    override fun onSearchTextChanged(text: String) { }
    override fun onFilterClosed() { }

    override fun onRightButtonClick(event: AMSTitleBar.RightButton) { }

    /**
     * Left title-bar actions are handled by the base class's setLeftButton.
     */
    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        setLeftButton(action, this)
    }
}
