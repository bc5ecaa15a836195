package ag

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.repository.ProductRepository
import com.obvomex.baselibrary.custompost.PostListCallbacks
import app.productlist.PostUpdater
import app.viewmodel.ProductDetailsViewModel
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import g2.ServiceLocator
import network.ApiService
import core.ApiHelper
import core.BaseFragment
import qf.ProductDetailBinding
import com.obvomex.baselibrary.titlebar.TitleBarListener
import tf.BackPressHandler
import tf.ReviewListener

class ProductDetailFragment : BaseFragment<ProductDetailBinding, ProductDetailsViewModel>(),
    PostListCallbacks, TitleBarListener, ReviewListener, PostUpdater,
    BackPressHandler {

    val products = ArrayList<Any>()
    var inWishlist = false
    var cartQuantity = 0

    /**
     * Registers this fragment with the application on attach; onDetach clears it with null so the
     * application does not keep the fragment after detaching.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().application as BaseApplication).setListenerRef(this)
    }


    override fun onDetach() {
        super.onDetach()
        (requireActivity().application as BaseApplication).setListenerRef(null)
    }

    /**
     * A new ProductRepository is built on every read of this property.
     */
    override val repository: ApiHelper
        get() = ProductRepository(
            ServiceLocator.get(helper) as ApiService
            )

    override val viewModelClass: Class<ProductDetailsViewModel>
        get() = ProductDetailsViewModel::class.java

    override fun showRelatedProducts(newPosts: List<Any>) {
        val firstTime = newPosts.isEmpty()
        // Hide the related products section when nothing has been loaded at all
        if (firstTime && products.isEmpty()) binding.llRelatedProducts.visibility = View.GONE
        // Related products accumulate across calls and are never cleared here.
        products.addAll(newPosts)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so it stops intercepting back presses
        // once the fragment is destroyed; being enabled, it replaces the default back behaviour
        // while active.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                        when(requireActivity()){
                            is HomeActivity -> {
                                (requireActivity() as HomeActivity).attachFragment(this@ProductDetailFragment)
                            }
                            else -> {
                                // Outside HomeActivity, back pops one entry from the activity's
                                // fragment back stack.
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }

                }catch (e : Exception) {
                    // Any failure here, such as requireActivity() throwing once the fragment is
                    // detached, is only logged, so the back press is consumed without navigating.
                    e.printStackTrace()
                }

            }
        })
    }

    override fun onClose() {
    }

    override fun hideProgressBar() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onLoadingChanged(loading: Boolean) {

    }


}
