/*
 * Fetches the payment gateways for the stored shipping method and shows a shimmer placeholder
 * until they arrive. On success it lists only the enabled gateways in the compose view. Full
 * responses are kept in paymentMethods so that a selection, which arrives as a lightweight
 * PaymentMethodItem, can be mapped back by id to its PaymentMethodResponse. That response is saved
 * as JSON in shared preferences before PaymentsFragment is shown. Connectivity callbacks swap the
 * list for a no-internet image and back.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.payments.PaymentMethodResponse
import core.ApiHelper
import core.BaseFragment
import com.obvomex.baselibrary.titlebar.TitleBarListener
import payments.PaymentMethodListener
import payments.PaymentMethodItem
import payments.PaymentMethodsConfig
import app.theme.AppTheme
import app.theme.ThemeColors
import app.viewmodel.CheckoutViewModel2
import network.ApiService
import network.Result
import app.repository.PaymentsRepository
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.databinding.FragmentPaymentMethodBinding

class PaymentMethodFragment : BaseFragment<CheckoutViewModel2, FragmentPaymentMethodBinding, ApiHelper>(), TitleBarListener, PaymentMethodListener {

    /**
     * The last response whose id matched a selection; it stays null until a selection matches.
     */
    private var selectedMethod: PaymentMethodResponse? = null
    /**
     * Every gateway from each successful fetch is appended here, disabled ones included, because
     * lookup on selection searches this list.
     */
    private val paymentMethods = ArrayList<PaymentMethodResponse>()

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPaymentMethodBinding {
        return FragmentPaymentMethodBinding.inflate(inflater, container, false)
    }

    override fun getRepository(): ApiHelper {
        // The service is created from the base class's helper and wrapped in a PaymentsRepository.
        val apiService = ServiceLocator.create(helper) as ApiService
        return PaymentsRepository(apiService) // Initialize repository
    }

    override fun getViewModelClass(): Class<CheckoutViewModel2> {
        return CheckoutViewModel2::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.apply {
            setTitleBarHeading(resources.getString(R.string.paymentopt))
        }
        binding.root.setBackgroundColor(ThemeColors.getDisabledColor().toArgb())
        // The shimmer is hidden only on success; failure paths leave it visible and show a toast.
        binding.shimmerView.visibility = View.VISIBLE
        binding.shimmerView.setContent {
            PaymentScreen()
        }
        binding.paymentMethodsComposeView.setListener(this)

        if (ApiData.Companion.apiDataAccessor == null) {
            ApiData.Companion.apiDataAccessor = ApiData()
        }

        val defaultData = ApiData.Companion.getDefaultData(requireContext())
        // Throws if the default data has no payment-gateways endpoint configured.
        val baseApi = defaultData.api_version_info?.api_ams_wc_get_payment_gateways?.apiUrl!!
        if (ApiData.Companion.apiDataAccessor == null) {
            ApiData.Companion.apiDataAccessor = ApiData()
        }
        val shimmerLayoutResponse = ApiData.getShippingMethodResponse(requireContext())
        // Builds the query from the stored shipping method; for example, method_id "flat_rate" and
        // id 3 give "shipping_method=flat_rate:3".
        val shippingParams =
            "shipping_method=" + shimmerLayoutResponse?.method_id + ":" + shimmerLayoutResponse?.id
        viewModel.fetchPaymentMethods("$baseApi?$shippingParams")

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed, while the
        // fragment instance may outlive it.
        viewModel.paymentMethodsLiveData.observe(
            viewLifecycleOwner,
            Observer { result ->
                when (result) {
                    is Result.Failure -> {
                        val message = resources.getString(R.string.some_error_occured)
                        // The isAdded check avoids requireContext() throwing when the result
                        // arrives after detachment.
                        if (isAdded()) {
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    is Result.Success -> {
                        binding.shimmerView.visibility = View.GONE

                        paymentMethods.addAll(result.value)
                        val methods = ArrayList<PaymentMethodItem>()
                        for (model in result.value) {
                            val paymentMethodItem = PaymentMethodItem()
                            // This string id is what onPaymentMethodSelected later hands back and
                            // matches against the stored responses.
                            paymentMethodItem.id = model.id.toString()
                            // Titles may contain HTML, which is reduced to plain text here; a null
                            // title becomes an empty string.
                            paymentMethodItem.title = Html.fromHtml(
                                model.title ?: "",
                                Html.FROM_HTML_MODE_COMPACT
                            ).toString()
                            // Only an explicit true is shown; false or null leave the gateway out
                            // of the list but not out of paymentMethods.
                            if (model.enabled == true) {
                                methods.add(paymentMethodItem)
                            }
                        }
                        // Colors start from the current theme brush; the fallback palette replaces
                        // them only when it exists and has at least one color.
                        val configuration = PaymentMethodsConfig()
                        configuration.setColorModel(
                            ThemeColors.createDefaultColorModel(
                                AppTheme.getCurrentBrush()
                            )
                        )
                        val palette = AppTheme.getFallbackPalette()
                        if (palette != null) {
                            val colors = palette.getColors()
                            if (colors != null && !colors.isEmpty()) {
                                configuration.setColors(colors.toMutableList())
                            }
                        }

                        configuration.setButtonText(resources.getString(R.string.continue_))
                        binding.paymentMethodsComposeView.showPaymentMethods(
                            methods,
                            configuration
                        )
                    }
                    else -> {
                        val message = resources.getString(R.string.some_error_occured)
                        if (isAdded()) {
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // Goes back through the activity's dispatcher, so any registered back callbacks run.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onNetworkConnected() {
        // On reconnect the list is shown again, but nothing here refetches the gateways.
        binding.ivNoInternet.visibility = View.GONE
        binding.paymentMethodsComposeView.visibility = View.VISIBLE

    }

    override fun onNetworkDisconnected() {
        binding.ivNoInternet.visibility = View.VISIBLE
        binding.paymentMethodsComposeView.visibility = View.GONE
    }

    override fun onRetry() {
    }

    override fun onPaymentMethodSelected(paymentMethod: PaymentMethodItem) {
        // Linear search by id; if several entries match, the last one wins.
        for (paymentMethodResponse in paymentMethods) {
            if (paymentMethodResponse.id == paymentMethod.id) {
                selectedMethod = paymentMethodResponse
            }
        }

        // With no match, the checkout button plays the error animation instead of navigating.
        if (selectedMethod == null) {
            val anim: Animation = AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.error_animation
            )

            binding.btnCheckout.startAnimation(anim)

        } else {
            if (ApiData.Companion.apiDataAccessor == null) {
                ApiData.Companion.apiDataAccessor = ApiData()
            }
            val gson = Gson()
            // The full response is serialized with Gson and stored under "payment_method_response"
            // in the private "CMS_SHARED_PREFERENCES" file.
            val json = gson.toJson(selectedMethod!!)
            val sharedPreferences = requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE
            )
            val editor = sharedPreferences.edit()
            editor.putString("payment_method_response", json)
            // apply() writes to disk asynchronously, but the in-memory preferences already hold
            // the new value when PaymentsFragment is shown.
            editor.apply()
            showFragment(PaymentsFragment())
        }
    }

    override fun onSearchTextChanged(textValue: String) {
    }

    override fun onErrorDismissed() {
    }

    @Composable
    internal fun PaymentScreen() {
        val shaplae = ThemeColors.getHintColor()
        val icon = ThemeColors.getMutedTextColor()
        val des = ThemeColors.getSurfaceColor()
        Box(
            modifier = Modifier.background(color = icon),
        ) {
            // The list has five entries, so five shimmer rows are drawn.
            val items = mutableStateListOf(48, 125, 41, 209, 115)
            LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
                items(items) { repeatCount ->
                    StripeShimmerEffect(shaplae, des)
                }
            }
        }
    }
}
