/*
 * Works like the toolbar handler: kind picks the action and target is cast to match it. Kind 0
 * refreshes a post list, 1 sends a warning to a my-apps listener, and 2 opens a fixed web address
 * from the title bar. Any other kind returns to the first page and then opens the orders screen.
 */
package app.productlist

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import app.checkout.MyOrdersFragment
import app.checkout.TransactionFragment
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

/**
 * Click listener shared by several screens; [kind] selects which action runs on [target].
 */
class ViewClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val fragment = target as AMSPostListView
                // The listener is told before the reload, and the reload still runs when the
                // listener is null.
                fragment.listener?.onRefresh()
                fragment.reload()
            }
            1 -> (target as AMSMyAppsView).listener?.onWarning()
            2 -> {
                val bar = target as AMSTitleBar
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.builder.example/?utm_source=app&utm_medium=watermark"))
                // The view intent starts from the title bar's own context and carries no options
                // bundle.
                ContextCompat.startActivity(bar.context, intent, null)
            }
            else -> {
                val fragment = target as TransactionFragment
                if (fragment.isAdded && fragment.requireActivity() is HomeActivity) {
                    val activity = fragment.requireActivity() as HomeActivity
                    activity.clearState()
                    try {
                        activity.mBinding.bottomBar.selectItem(activity.selectedIndex)
                        activity.selectPage(0)
                        // MyOrdersFragment is shown only after page 0 is selected. If any of these
                        // three calls throws, the remaining calls are skipped.
                        activity.showFragment(MyOrdersFragment(), true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
