package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.MyOrdersAdapter
import app.di.ServiceLocator
import app.listener.MyOrdersView
import app.repository.MyOrdersRepository
import app.theme.ThemeColors
import app.util.HtmlUtils
import app.viewmodel.CreateOrderViewModel
import app.viewmodel.ListingViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import core.BaseFragment
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.FragmentMyOrdersBinding
import cysalix.genesismatrimony.android.network.ApiData
import kotlinx.coroutines.launch

/**
 * The signed-in customer's orders (get_orders, 20 a page), from the profile, the account screen
 * and the order result. A row opens its details; "pay" on a pending order goes back to the
 * payment page; pulling down reloads from the first page.
 */
class MyOrdersFragment : BaseFragment<ListingViewModel, FragmentMyOrdersBinding, MyOrdersRepository>(),
    TitleBarListener, MyOrdersView {

    companion object {
        const val placeholder = 0
    }

    lateinit var mAdapter: MyOrdersAdapter

    /** The list adapter under the name the refresh callback reads. */
    val adapter: MyOrdersAdapter
        get() = mAdapter

    /** Activity-scoped: the order picked here is the one OrderDetailsFragment shows. */
    private val orderViewModel: CreateOrderViewModel by activityViewModels()

    override fun getViewModelClass(): Class<ListingViewModel> = ListingViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyOrdersBinding =
        FragmentMyOrdersBinding.inflate(inflater, container, false)

    override fun getRepository(): MyOrdersRepository = MyOrdersRepository(ServiceLocator.create(helper))

    override fun getApp(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        HtmlUtils.resolveText(getString(R.string.orders)) { binding.titleBar.setTitleBarHeading(it) }
        binding.rootLayout.setBackgroundColor(ThemeColors.contentBackground.toArgb())
        binding.ivEmpty.setImageResource(ThemeColors.noPostImageRes)

        mAdapter = MyOrdersAdapter(requireContext()) { order, payNow, purchased ->
            if (payNow) {
                // A pending order is paid on its payment page again, as from the order details:
                // the checkout payment URL first, else payment_url.
                val paymentUrl = if (!order.order_checkout_payment_url.isNullOrEmpty())
                    order.order_checkout_payment_url else order.payment_url
                if (!paymentUrl.isNullOrEmpty()) {
                    val paymentsFragment = PaymentsFragment()
                    paymentsFragment.arguments = Bundle().apply {
                        putString("payment_url", paymentUrl)
                        putBoolean("from_my_order", true)
                        putString("order_id", order.id.toString())
                    }
                    showFragment(paymentsFragment)
                }
            } else {
                orderViewModel.createOrderResult.value = order
                val detailsFragment = OrderDetailsFragment()
                detailsFragment.arguments = Bundle().apply { putBoolean("is_iap", purchased) }
                showFragment(detailsFragment)
            }
        }
        binding.rvOrders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrders.adapter = mAdapter
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            adapter.refresh()
        }

        // The paging source takes the orders URL, the query map and the customer's token.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val loginData = ApiData.getLoginData(requireContext())
        viewModel.searchQuery = defaultData.api_version_info?.api_ams_wc_get_orders?.apiUrl.orEmpty()
        viewModel.sortOrder = if (loginData != null) "${loginData.token_type} ${loginData.access_token}" else ""
        viewModel.listener = this
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch { LoadOrdersCoroutine(this@MyOrdersFragment).invoke(this) }
    }

    override fun setEmptyState(isEmpty: Boolean) {
        if (!isAdded) return
        binding.progressBar.visibility = View.GONE
        binding.llEmpty.visibility = if (isEmpty && mAdapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
}
