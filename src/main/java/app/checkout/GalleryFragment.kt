/*
 * Shows a full-screen product image gallery fed by an activity-scoped view model. Each emitted
 * image list rebuilds a pager of large images, a TabLayout mediated to it and a horizontal
 * thumbnail strip, then jumps to the emitted selected index. A theme setting and flagC decide
 * whether the strip or the tabs show. Back presses and cancel taps share one dispatcher callback.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import core.ApiHelper
import core.BaseFragment
import core.ItemAdapter
import cysalix.genesismatrimony.android.databinding.GalleryBinding
import app.di.ServiceLocator
import app.repository.SplashRepositoryImpl
import app.theme.ThemeColors
import app.theme.AppTheme
import app.viewmodel.ProductImageViewModel
import app.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Image
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService

class GalleryFragment : BaseFragment<SplashViewModel, GalleryBinding, ApiHelper>() {

    private lateinit var defaultData : DefaultData
    /**
     * Scoped to the activity, so images and flags set by other fragments of the same activity
     * reach this one.
     */
    private val productImageViewModel : ProductImageViewModel by activityViewModels ()
    /**
     * Reassigned to each emitted imagesList, so both adapters built afterwards are handed this
     * same list reference.
     */
    var productImages = arrayListOf<Image>()
    private lateinit var allProductImagesAdapter: ItemAdapter<Image>

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): GalleryBinding {
        return GalleryBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun getRepository(): ApiHelper {
        return SplashRepositoryImpl(ServiceLocator.create(helper) as ApiService)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is started and is removed when it is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = this@GalleryFragment
                // requireActivity throws when the fragment is detached; the catch prints that and
                // any navigation error instead of crashing the back press.
                try {
                    if (fragment.requireActivity() is HomeActivity) {
                        (fragment.requireActivity() as HomeActivity).updateBottomBarVisibility()
                        (fragment.requireActivity() as HomeActivity).attachFragment(fragment)
                    } else
                        fragment.requireActivity().supportFragmentManager.popBackStack()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as HomeActivity).hideBottomBar()

        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        binding.titleBar.setTitleVisibility(View.GONE)

        defaultData = ApiData.getDefaultData(requireContext())

        // The cancel card tint uses alpha 10 of 255, so it stays almost transparent over the black
        // or white background.
        if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) {
            binding.root.setBackgroundColor(ThemeColors.colorBlack.toArgb())
            binding.ivCancel.setColorFilter(ThemeColors.colorGray128.toArgb())
            binding.cvCancel.setCardBackgroundColor(Color(255, 255, 255, 10).toArgb())
        } else {
            binding.root.setBackgroundColor(ThemeColors.colorWhite.toArgb())
            binding.ivCancel.setColorFilter(ThemeColors.colorGray176.toArgb())
            binding.cvCancel.setCardBackgroundColor(Color(176, 176, 176, 10).toArgb())
        }

        // null and 1 both show the thumbnail strip and hide the tabs; any other value, for example
        // 0, shows the tabs instead.
        when (defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery) {
            null -> {
                binding.rvAllProductImages.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.GONE
            }
            1 -> {
                binding.rvAllProductImages.visibility = View.VISIBLE
                binding.tabLayout.visibility = View.GONE
            }
            else -> {
                binding.rvAllProductImages.visibility = View.GONE
                binding.tabLayout.visibility = View.VISIBLE
            }
        }

        /**--------------------------------------Initialize ViewModel Stuffs-----------------------------------------*/
        productImageViewModel.flagC.observe(viewLifecycleOwner) { flagC ->
            if (!flagC) {
                binding.rvAllProductImages.visibility = View.GONE
                binding.tabLayout.visibility = View.GONE
            }
        }

        productImageViewModel.productImage.observe(viewLifecycleOwner) {
            productImages.clear()
            productImages = it.imagesList
            binding.viewPager.adapter = ItemAdapter(
                R.layout.layout_item_gallery,
                productImages,
                onBind = LoadProductImageLambda(this)
            )

            binding.viewPager.registerOnPageChangeCallback(PageChangeListener(this))
            // Posted so the jump runs on a later main-thread pass after the new adapter is
            // attached; with smooth scrolling off, selectedImage 2 shows the third image at once.
            binding.viewPager.post {
                binding.viewPager.setCurrentItem(it.selectedImage, false)
            }

            val tabLayoutMediator =
                TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }
            tabLayoutMediator.attach()

            binding.rvAllProductImages.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            allProductImagesAdapter = ItemAdapter(
                R.layout.layout_item_secondary_gallery,
                productImages,
                onBind = ProductImageBinder(this)
            )
            binding.rvAllProductImages.adapter = allProductImagesAdapter
        }

        // Routes through the dispatcher so the cancel tap runs the same callback registered in
        // onCreate.
        binding.cvCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Marks only the item at activeIndex as selected, then hands the list to the thumbnail
     * adapter; an out-of-range index leaves all unselected, and calling before the first emission
     * throws because the adapter is lateinit.
     */
    fun updateSelectedImage(activeIndex: Int, productImage: ArrayList<Image>) {
        for ((currentIndex, item) in productImage.withIndex()) item.isSelected =
            currentIndex == activeIndex
        allProductImagesAdapter.setItems(productImage)
    }
}
