package app.checkout

import android.os.Bundle
import android.view.View
import com.android.billingclient.api.Purchase
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import core.BaseFragment
import com.obvomex.baselibrary.titlebar.TitleBarListener
import handlers.BackPressHandler
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.viewmodel.HomeViewModel
import config.AppConfig

/**
 * DashboardFragment shows the main dashboard screen.
 *
 * - Handles title bar actions (search and cart navigation).
 * - Clears the social icons and reloads the dashboard content.
 * - Verifies completed in-app purchases and observes the verification result.
 */
class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener, BackPressHandler {

    var hasMoreItems = false
    val accountId: String? = ""

    /** Title bar click callback and navigation to Cart or Search **/

    override fun onRightButtonClick(action: AMSTitleBar.RightButton) {
        val api = ApiData.getInstance().getDefaultData(requireContext()).theme?.dashboard_screen
        // The flag is recomputed on every title bar click from the dashboard theme; a missing
        // theme or any value other than 1 means post search.
        hasMoreItems = api?.is_enable_products_search == 1

        // Ordinal 1 is the search action, ordinal 3 the cart action
        when (action.ordinal) {
            1 -> {
                val fragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (hasMoreItems) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                fragment.arguments = bundle
                showFragment(fragment)
            }

            3 -> {
                showFragment(CartFragment())
            }
        }
    }

    /**
     * Clears the dashboard views, hides the social icons and reloads the dashboard data.
     */
    override fun onNetworkConnected() {
        // Existing rows are removed before reloading so the reloaded content is not appended to
        // stale views.
        binding.rvPost.removeAllViews()
        binding.llSocialIcons.visibility = View.GONE
        loadDashboardData()
    }

    override fun onRetryClicked() {
    }

    override fun onPurchaseUpdate(purchase: Purchase) {
        val state = purchase.purchaseState

        // Only PURCHASED is handled; pending and unspecified states are ignored here.
        when (state) {
            Purchase.PurchaseState.PURCHASED -> {
                val packageName = requireContext().packageName
                val purchaseToken = purchase.purchaseToken
                val iapModel = IAPModel(packageName, purchaseToken, accountId)
                // Verification only starts when accountId is neither null nor empty; since
                // accountId is a val initialised to "", this branch never runs as shown, though
                // the model is still built above.
                if (!accountId.isNullOrEmpty()) {

                    val homeViewModel = getViewModel() as HomeViewModel
                    val url =
                        AppConfig.defaultData?.api_version_info?.api_ams_wc_post_verify_purchase?.apiUrl!!
                    homeViewModel.viewModelScope.launch {
                        homeViewModel.verifyIapPurchase(
                            url,
                            iapModel
                        )
                    }
                }
                (getViewModel() as HomeViewModel).iapResult.observe(
                    viewLifecycleOwner,
                    IapOrderObserver(this)
                )
            }
        }
    }

}
