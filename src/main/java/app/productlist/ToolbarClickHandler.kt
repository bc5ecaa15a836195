/*
 * A single click listener in which kind, fixed at construction, picks the action, and target is
 * cast to the type that action needs, so a target that doesn't match its kind throws
 * ClassCastException on click. Kind 0 switches a post list to grid, 1 clears a my-apps search, 2
 * sends a back press to the title bar's listener, and 3 toggles a product's wishlist state. Any
 * other kind returns a TransactionFragment's HomeActivity to its first page.
 */
package app.productlist

import app.util.HtmlUtils
import android.util.Log
import android.view.View
import app.checkout.FlagResetLambda
import app.checkout.FlagSetLambda
import app.checkout.ProductDetailFragment
import app.checkout.ToastShower
import app.checkout.TransactionFragment
import app.util.Utils
import app.viewmodel.ProductDetailsViewModel
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

/**
 * Click listener shared by several screens; [kind] selects which action runs on [target].
 */
class ToolbarClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // AMSPostListView: Switch to Grid
                val fragment = target as AMSPostListView
                // isGrid is set before updateLayout so that the relayout sees grid mode, and the
                // two icons are swapped to show grid as the selected one.
                fragment.isGrid = true
                fragment.listToggle?.setImageDrawable(fragment.loadDrawable(R.drawable.menu_list))
                fragment.gridToggle?.setImageDrawable(fragment.loadDrawable(R.drawable.menu_grid_select))
                Log.i("Base Library", "Inside Grid")
                fragment.updateLayout()
            }
            1 -> {
                // AMSMyAppsView: clear the search
                val view = target as AMSMyAppsView
                // The search text is emptied and the listener is told before the filter is
                // cleared. A layoutType of 1 clears the list adapter's filter, and every other
                // value clears the grid adapter's filter.
                view.searchText.text = ""
                view.listener?.onOpen()
                if (view.layoutType == 1) {
                    view.getMainListAdapter().clearFilter()
                } else {
                    view.getMainGridAdapter().clearFilter()
                }
            }
            2 -> {
                // AMSTitleBar
                val titleBar = target as AMSTitleBar
                // A null listener is skipped, and an exception thrown by the listener is printed
                // and ignored.
                try {
                    titleBar.titleBarListener?.onLeftButtonClick(AMSTitleBar.LeftButton.BACK)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                // ProductDetailFragment: Wishlist
                val fragment = target as ProductDetailFragment
                // When offline, no wishlist call is made and the network_offline string is shown
                // as a toast.
                if (Utils.isNetworkConnected(fragment.requireContext())) {
                    // A non-simple product uses parent_id when it is neither null nor 0, and id
                    // otherwise. For example, a variation with id 57 and parent_id 12 gives "12",
                    // and one with parent_id 0 gives "57". A simple product always uses its id.
                    val productId = when {
                        fragment.viewModel.product.type != "simple" -> {
                            val p = fragment.viewModel.product
                            if (p.parent_id != null && p.parent_id != 0) p.parent_id.toString() else p.id.toString()
                        }
                        else -> fragment.viewModel.product.id.toString()
                    }

                    // The current inWishlist value decides between remove and add. This handler
                    // doesn't change the flag itself; instead it passes the fragment to the
                    // callback it hands on.
                    if (fragment.inWishlist) {
                        fragment.removeFromWishList(productId, FlagResetLambda(fragment))
                    } else {
                        fragment.addToWishList(productId, FlagSetLambda(fragment))
                    }
                } else {
                    HtmlUtils.resolveText(fragment.getString(R.string.network_offline), ToastShower(fragment))
                }
            }
            else -> {
                // TransactionFragment: back to the first page
                val fragment = target as TransactionFragment
                // isAdded is checked first because requireActivity throws when the fragment has no
                // activity. Hosts other than HomeActivity get no action.
                if (fragment.isAdded && fragment.requireActivity() is HomeActivity) {
                    val activity = fragment.requireActivity() as HomeActivity
                    // clearState runs outside the try block. Only the bottom-bar reselect and the
                    // switch to page 0 have their exceptions printed and ignored.
                    activity.clearState()
                    try {
                        activity.mBinding.bottomBar.selectItem(activity.selectedIndex)
                        activity.selectPage(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
