/*
 * Lets the user pick a shipping method at checkout and then opens the next payment screen. When
 * the view is created it shows placeholder bars. Each coupon emission from the shared cart view
 * model then builds a request from stored cart products, an address from stored billing, local
 * shipping or profile data, and the coupons, and asks the view model to load applicable methods.
 * Loaded methods fill the compose list, whose selection callback finds the matching response,
 * stores it and picks the next fragment from its cost and tax and the cart savings. Network
 * callbacks switch between the list and a no-internet image.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.order.ProductItems
import cysalix.genesismatrimony.android.network.models.shipping.Coupons
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodModel
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodResponse
import cysalix.genesismatrimony.android.network.models.userProfile.Shipping
import core.BaseFragment
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.FragmentShippingMethodBinding
import app.di.ServiceLocator
import app.shippinglist.ShippingListListener
import app.shippinglist.ShippingMethodItem
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.language.Translator
import app.viewmodel.CartSharedViewModel
import app.viewmodel.ShippingViewModel
import app.theme.ThemeColors
import app.repository.ShippingRepository
import network.ApiService

class ShippingMethodFragment :
    BaseFragment<ShippingViewModel, FragmentShippingMethodBinding, ShippingRepository>(),
    TitleBarListener, ShippingListListener {

    /**
     * Filled by copying billing fields when billing data is the address source; otherwise it keeps
     * any earlier value and may stay null.
     */
    private var shippingAddress: Shipping? = null
    /**
     * Holds the latest cart savings value and is 0.0f until the savings LiveData first emits;
     * selection reads it to choose the next screen.
     */
    private var discount = 0.0f
    /**
     * Set only by a matching id in onShippingMethodSelected and never reset, so a later selection
     * with no match keeps the earlier method.
     */
    private var selectedShippingMethod: ShippingMethodResponse? = null
    private val cartViewModel: CartSharedViewModel by activityViewModels()
    private val coupons: ArrayList<Coupons> = ArrayList()
    private val productItems: ArrayList<ProductItems> = ArrayList()
    /**
     * Collects every successful load result and is the list that selection searches by id.
     */
    private val shippingMethods: ArrayList<ShippingMethodResponse> = ArrayList()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Draws a loading skeleton of three grey bars, 165, 133 and 126 dp wide and 16 dp tall, each
     * in a full-width row padded 8 dp above and below.
     */
    @Composable
    internal fun shippingScreen() {
        val offsetList = mutableStateListOf<Int>().apply {
            addAll(listOf(165, 133, 126))
        }
        
        val hintColor = ThemeColors.hintColor
        val mutedTextColor = ThemeColors.mutedTextColor
        
        Box(
            modifier = Modifier.background(mutedTextColor)
        ) {
            LazyColumn(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)
            ) {
                // One placeholder row per width while the shipping methods load
                items(offsetList) { rowWidth ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .background(mutedTextColor)
                    ) {
                        Box(
                            modifier = Modifier
                                .width(rowWidth.dp)
                                .height(16.dp)
                                .background(hintColor)
                        )
                    }
                }
            }
        }
    }

    override fun onTextValueChanged(newText: String) {

    }

    override fun onSearchClose() {
        // do nothing
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        // do nothing
    }

    /**
     * Scans all loaded methods; when several share the id, the last one wins.
     */
    override fun onShippingMethodSelected(shippingMethodId: ShippingMethodItem) {
        shippingMethods.forEach {
            if(shippingMethodId.id == it.id)
                selectedShippingMethod = it
        }

        // With no matching method, the checkout button plays the error animation and the screen
        // stays put.
        if(selectedShippingMethod == null){
            val errorAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)
            binding.btnCheckout.startAnimation(errorAnimation)
        }else {
            // Stores the chosen method so later checkout screens can read it.
            ApiData.setShippingMethodResponse(
                requireContext(),
                selectedShippingMethod!!
            )

            // Adds cost and tax as Float; for example, cost 5.00 and tax 0.50 give 5.5. A null
            // cost or tax throws here.
            val totalAmount = selectedShippingMethod?.cost?.toFloat()!! + selectedShippingMethod?.tax?.toFloat()!!
            // Both values must be exactly zero. Free shipping with a non-zero discount still takes
            // the payment branch below.
            if (discount == 0.0f && totalAmount == 0.0f) {
                val fragment = PaymentsFragment()
                val bundle = Bundle()
                // Only this free-order path passes an order_status argument to PaymentsFragment.
                bundle.putString("order_status", "processing")
                fragment.arguments = bundle
                showFragment(fragment)
            }else{

                // Check if payment methods screen is enabled
                val showPaymentMethods = AppConfig.defaultData
                    ?.theme
                    ?.app_settings
                    ?.checkout_settings
                    ?.show_payment_methods_screen_bool == 1
                
                // The flag must equal 1; if it has another value or any config level is null, this
                // is false and PaymentsFragment opens directly.
                if (showPaymentMethods) {
                    // Navigate to PaymentMethodFragment
                    showFragment(PaymentMethodFragment())
                } else {
                    // Go directly to PaymentsFragment
                    showFragment(PaymentsFragment())
                }
            }
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // Hands back navigation to the activity's dispatcher, so registered back callbacks still
        // run.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Shows the method list and hides the offline image; onNetworkDisconnected does the reverse.
     */
    override fun onNetworkConnected() {
        binding.ivNoInternet.visibility = View.GONE
        binding.shippingMethodsComposeView.visibility = View.VISIBLE
    }

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.shippingMethodsComposeView.visibility = View.GONE
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShippingMethodBinding {
        return FragmentShippingMethodBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Routes title bar button and search events to this fragment's TitleBarListener methods.
        binding.amsTitleBar.setTitleBarListener(this)

        binding.amsTitleBar.apply {
            // The heading is set in the translator's callback with the translated text, not
            // directly from the resource.
            Translator.translate(resources.getString(R.string.shipping_method)) {
                setTitleBarHeading(it)
            }
        }


        val backgroundColor =
            ThemeColors.colorGray249.toArgb()
        binding.shippingMethodLayout.setBackgroundColor(backgroundColor)
        
        // Setup shipping screen
        binding.shimmerView.visibility = View.VISIBLE
        // Puts the skeleton from shippingScreen into the shimmer compose view while methods load.
        binding.shimmerView.setContent {
            shippingScreen()
        }

        // Each cart emission rebuilds coupons and productItems from scratch, so a repeated
        // emission sends each entry once in the request.
        cartViewModel.couponsList.observe(viewLifecycleOwner) { cart ->
            this.coupons.clear()
            this.productItems.clear()
            this.coupons.addAll(cart)

            val cartProducts = ApiData.getCartProducts(requireContext())
            // Stays "incl" when no settings are stored. Otherwise it takes the value of the
            // tax-display-cart setting and is passed to the list with the methods.
            var includeExclude = "incl"
            val settingsData = ApiData.getInstance()!!.getSettingsData(requireContext())
            if ((settingsData) != null) {
                val taxDisplayCart = settingsData.filter { it.id == "woocommerce_tax_display_cart" }
                // Indexing the first match throws when the settings list has no entry with that
                // id.
                includeExclude = taxDisplayCart[0].value.toString()
            }
            for(i in 0 until cartProducts.size){
                val productItem = ProductItems()
                // An id of 0 marks a variation line, so its variationId is sent, or an empty
                // string when that is null.
                if(cartProducts[i].id == 0){
                    productItem.product_id = cartProducts[i].variationId ?: ""
                }else {
                    productItem.product_id = cartProducts[i].id.toString()
                }

                productItem.quantity = cartProducts[i].quantity.toInt()
                productItems.add(productItem)
                // Stores the JSON of the lines built so far on each pass. With three products it
                // is written three times, and the last write holds all three lines.
                ApiData.setProductLinesData(requireContext(), Gson().toJson(productItems))
            }

            // Address choice: with no local billing, use profile shipping if its first name is
            // set, else a copy of profile billing. With local billing, use local shipping if its
            // first name is set, else a copy of local billing.
            val billingData = ApiData.getLocalBillingData(requireContext())
            val localShippingData = ApiData.getLocalShippingData(requireContext())
            val shippingMethodModel: ShippingMethodModel
                if(billingData == null){
                    val billingData1 = ApiData.getUserProfileData(requireContext())?.billing
                    val shippingData = ApiData.getUserProfileData(requireContext())?.shipping

                    // When profile shipping has no first name and profile billing is null,
                    // shippingAddress keeps its previous value, and if that is null the !! below
                    // throws.
                    if(shippingData?.first_name.isNullOrEmpty()) {
                        if (billingData1 != null) {
                            shippingAddress = Shipping(
                                address_1 = billingData1.address_1,
                                address_2 = billingData1.address_2,
                                city = billingData1.city,
                                company = billingData1.company,
                                country = billingData1.country,
                                first_name = billingData1.first_name,
                                last_name = billingData1.last_name,
                                postcode = billingData1.postcode,
                                state = billingData1.state
                            )
                        }
                        shippingMethodModel =
                            ShippingMethodModel(coupons, shippingAddress!!, productItems)
                        // The endpoint URL comes from app config, and !! throws if any level of
                        // that chain is null.
                        viewModel
                            .loadShippingMethods(AppConfig.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,shippingMethodModel)
                    }
                        else {
                        shippingMethodModel =
                            ShippingMethodModel(
                                coupons,
                                shippingData!!,
                                productItems
                            )
                        viewModel
                            .loadShippingMethods(AppConfig.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!, shippingMethodModel )
                    }

                }else {
                    // Copies the nine address fields of local billing into a Shipping object.
                    shippingAddress = Shipping(
                        address_1 = billingData.address_1,
                        address_2 = billingData.address_2,
                        city = billingData.city,
                        company = billingData.company,
                        country = billingData.country,
                        first_name = billingData.first_name,
                        last_name = billingData.last_name,
                        postcode = billingData.postcode,
                        state = billingData.state
                    )

                    // An empty or null first name counts as no usable local shipping address, so
                    // the billing copy is sent.
                    if(localShippingData?.first_name.isNullOrEmpty()){
                        shippingMethodModel = ShippingMethodModel(coupons, shippingAddress!!, productItems)
                        viewModel
                            .loadShippingMethods(AppConfig.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,shippingMethodModel)
                    }
                        else {
                        shippingMethodModel = ShippingMethodModel(coupons, localShippingData!!, productItems)
                        viewModel
                            .loadShippingMethods(AppConfig.defaultData?.api_version_info?.api_ams_wc_get_applicable_shipping_method?.apiUrl!!,shippingMethodModel)
                    }
                }

                // A new observer is registered on every coupon emission. Each result appends its
                // successful methods to shippingMethods and passes the whole list to the view. A
                // failed result adds nothing but still calls setData.
                viewModel
                    .shippingMethods
                    .observe(viewLifecycleOwner, Observer {
                        shippingMethods.addAll((it as? network.Result.Success)?.value ?: emptyList())
                        binding.shippingMethodsComposeView.setData(shippingMethods, includeExclude)
                    })
            }

        cartViewModel
            .totalAmount
            .observe(viewLifecycleOwner, Observer {
                // the total amount is not used on this screen
            })

        cartViewModel
                .savings
            .observe(viewLifecycleOwner, Observer {
                // Keeps the latest savings so selection can tell a fully free order from a
                // discounted one.
                discount = it
            })

        // Connects list taps to onShippingMethodSelected.
        binding.shippingMethodsComposeView.setListener(this)
        
    }

    override fun getApp(): Application {
        // The base class gets the Application from the hosting activity, so it needs an attached
        // activity.
        return requireActivity().application
    }

    override fun onSearchOpened() {

    }

    override fun getViewModelClass(): Class<ShippingViewModel> {
        // Tells the base class which view model type to create with the repository below.
        return ShippingViewModel::class.java
    }

    override fun getRepository(): ShippingRepository {
        // Wraps the ServiceLocator result, cast to ApiService, in a new repository; the cast
        // throws if another type is returned.
        return ShippingRepository(
            ServiceLocator.create(helper) as ApiService
        )
    }
}
