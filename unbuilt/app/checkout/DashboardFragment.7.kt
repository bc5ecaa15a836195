package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import app.repository.HomeRepository
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.HomeViewModel
import network.ApiService
import di.ServiceLocator
import core.BaseFragment
import databinding.FragmentHomeBinding
import com.obvomex.baselibrary.titlebar.TitleBarListener
import listeners.BackPressHandler

class DashboardFragment : BaseFragment<FragmentHomeBinding, HomeViewModel, HomeRepository>(),
    TitleBarListener,
    View.OnClickListener,
    BackPressHandler {
    var showRating: Boolean = false;
    /**
     * Must be assigned before openProductDetail or onClick runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    private val dashboardViewModel: CartSharedViewModel by activityViewModels()

    override fun getRepository(): HomeRepository {
        // The repository shares the fragment's database and network manager with a freshly created
        // ApiService.
        val apiService = ServiceLocator.create(helper) as ApiService
        return HomeRepository(apiService, database, networkManager)
    }

    fun setupShimmer() {
        binding.shimmerComposeView.visibility = View.VISIBLE
        binding.shimmerComposeView.setContent {
            renderProductCard();
        }
    }

    fun openProductDetail(value: Value, source: String = "Others") {
        val enableWebViewInterface =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        // A null setting means web view mode is unset, so the product always opens in the native
        // ProductDetailFragment.
        if (enableWebViewInterface == null) {
            // The product is recorded as recently viewed before the detail screen opens, tagged
            // with the caller's source ("Others" by default).
            ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value, source)
            showFragment(ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(
                        "product_id",
                        value.id
                    )
                }
            })
        } else {
            // Only the value 1 turns on web view mode; any other non-null value falls back to the
            // native product screen.
            if (enableWebViewInterface == 1) {
                // Web view mode still needs a permalink; a null or empty one falls back to the
                // native screen so the tap is never a no-op.
                if (!value.permalink.isNullOrEmpty()) {
                    // The web view route does not record a recently viewed product; only the
                    // native routes call addRecentlyViewedProduct.
                    showFragment(WebViewFragment().apply {
                        arguments = Bundle().apply {
                            putString(
                                "url",
                                value.permalink
                            )
                        }
                    })
                } else {
                    ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value, source)
                    showFragment(ProductDetailFragment().apply {
                        arguments = Bundle().apply {
                            putInt(
                                "product_id",
                                value.id
                            )
                        }
                    })
                }
            } else {
                ApiData.getInstance().addRecentlyViewedProduct(requireContext(), value, source)
                showFragment(ProductDetailFragment().apply {
                    arguments = Bundle().apply {
                        putInt(
                            "product_id",
                            value.id
                        )
                    }
                })
            }
        }
    }

    // A count of zero hides the cart badge in the title bar.
    fun updateBadge(count: Int) {
        // Both branches refresh the activity badge too, so the title bar and HomeActivity stay in
        // step; this cast fails if the host is not a HomeActivity.
        if (count == 0) {
            binding.amsTitleBar.setCartBadge(View.GONE, "0")
            (activity as HomeActivity).updateCartBadge()
        } else {
            binding.amsTitleBar.setCartBadge(View.VISIBLE, count.toString())
            (activity as HomeActivity).updateCartBadge()
        }

    }

    fun openOrderResult(status: Boolean) {
        val transactionFragment = TransactionFragment()
        val bundle = Bundle()
        // The show_order flag is written only for a failed order; on success the key is absent and
        // the receiver sees its own default.
        if (status == false) bundle.putBoolean("show_order", false)
        bundle.putBoolean("is_success", status)
        transactionFragment.arguments = bundle
        showFragment(transactionFragment)

    }

    override fun onSearchTextChanged(textValue: String) {

    }

    override fun onDataEmpty() {

    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app: BaseApplication = requireActivity().application as BaseApplication
        // Registers this fragment with the application while attached; onDetach clears the
        // reference so the application does not keep a detached fragment.
        app.setListenerRef(this)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun onDetach() {
        super.onDetach()
        // requireActivity() is called after super.onDetach(), so this relies on the activity still
        // being reachable at that point.
        val app: BaseApplication = requireActivity().application as BaseApplication
        app.setListenerRef(null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_facebook -> {
                // Nothing happens when the theme, app settings or social links are missing; a
                // missing single link is passed on as an empty string.
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.facebook ?: "")
                }
            }

            R.id.iv_google -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.google ?: "")
                }
            }

            R.id.iv_instagram -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.instagram ?: "")
                }
            }

            R.id.iv_linkedin -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.linkedin ?: "")
                }
            }

            R.id.iv_pinterest -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    // The link field is spelled pintrest in the model, so it is used that way
                    // here.
                    Utils.openUrl(requireContext(), it.pintrest ?: "")
                }
            }

            R.id.iv_tumblr -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.tumblr ?: "")
                }
            }

            R.id.iv_twitter -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.twitter ?: "")
                }
            }

            R.id.iv_youtube -> {
                defaultData.theme?.app_settings?.app_social_links?.let {
                    Utils.openUrl(requireContext(), it.youtube ?: "")
                }
            }
        }
    }

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onLeftButtonClick(action: AMSTitleBar.LeftButton) {
        setLeftButton(action, this@DashboardFragment)
    }
}
