/*
 * Shows the user's reward point balance and lets them redeem points as a cart discount. On view
 * creation it loads the store's points settings, derives the minimum redeemable points from the
 * minimum discount and the points ratio, and binds these into the redeem view. User input arrives
 * through the listener callbacks, is checked against the balance and the minimum, and is then sent
 * with the cart line items to the effective-discount API. A successful discount is passed to the
 * activity-scoped cart view model and the screen closes. The redeeming and discountApplied flags
 * carry state between these asynchronous steps.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import core.ApiHelper
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FragmentRewardsComposeBinding
import app.di.ServiceLocator
import app.language.Translator
import app.logging.Logger
import app.math.roundFloat
import app.repository.RewardsRepository
import app.style.AMSKotlin
import app.theme.ThemeColors
import app.util.Utils
import app.viewmodel.CartSharedViewModel
import app.viewmodel.RewardsViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.rewards.EffectiveRewardsDiscountModel
import cysalix.genesismatrimony.android.network.models.rewards.LineItemsRewards
import cysalix.genesismatrimony.android.network.models.rewards.RewardPointsDetails
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService
import network.Result
import redeemrewards.RedeemRewardsListener
import com.obvomex.baselibrary.titlebar.TitleBarListener
import java.util.Locale

/**
 * Lets the user redeem reward points as a discount on the cart.
 */
class RedeemRewardsFragment : BaseFragment<RewardsViewModel, FragmentRewardsComposeBinding, ApiHelper>(),
    TitleBarListener, RedeemRewardsListener {

    /**
     * Points settings from the last successful settings response; null until then, so ratio-based
     * conversions return an empty string before it arrives.
     */
    private var rewardsData: RewardsData? = null
    /**
     * Points the user may still spend: the profile balance, minus the applied points once a
     * discount has been applied.
     */
    private var availablePoints: Int = 0
    /**
     * Profile balance as text, shown in the title bar and passed to the redeem view; it is not
     * reduced after a discount.
     */
    private var pointsBalance: String = ""
    /**
     * Last input handed to applyPoints, whatever the validation outcome; it is read only when a
     * discount succeeds.
     */
    private var enteredPoints: String = ""
    private var userId: Int = 0
    private var minAmountText: String = ""
    /**
     * Lowest accepted input, from the minimum cart discount converted to points, or 1.0 when that
     * setting is empty or cannot be converted.
     */
    private var minRedeemPoints: Double = 0.0
    private var effectiveDiscount = 0.0
    private val pointsDetails = RewardPointsDetails()
    /**
     * Blocks new redeem attempts while one is in progress; showMessage is the only place that
     * clears it.
     */
    private var redeeming = false
    /**
     * Set after a successful discount response; a later settings response then subtracts the
     * applied points from availablePoints.
     */
    private var discountApplied = false
    /**
     * Shared with the host activity so the cart screen receives the discount value after this
     * fragment closes.
     */
    private val cartViewModel by activityViewModels<CartSharedViewModel>()

    override fun getViewModelClass() = RewardsViewModel::class.java

    override fun getRepository(): ApiHelper {
        return RewardsRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRewardsComposeBinding {
        return FragmentRewardsComposeBinding.inflate(inflater, container, false)
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register back press callback using modern OnBackPressedDispatcher
        activity?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                // Goes back through HomeActivity.attachFragment when hosted there, and pops the
                // back stack in any other activity.
                override fun handleOnBackPressed() {
                    try {
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).attachFragment(this@RedeemRewardsFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI(view)
    }

    private fun setupUI(view: View) {
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val userData = ApiData.getUserProfileData(requireContext())
        // The non-null assertion throws if no user profile is stored, so this screen needs a
        // logged-in user.
        userId = userData?.id!!
        val minimum = getResources().getString(R.string.minimum_pointsto_redeem)
        binding.titleBar.setRightButton(AMSTitleBar.RightButton.OTHER_TEXT)
        Translator.translate("Redeem Rewards") { value ->
            binding.titleBar.setTitleBarHeading(value)
        }

        binding.rootLayout.setBackgroundColor(AMSKotlin.disabledColor.toArgb())

        // userData is already known to be non-null here, so this is the integer balance as text,
        // for example "0" or "1250".
        pointsBalance = userData?.ams_rewards_points_balance.toString()

        // Shows, for example, "1250pts"; a zero or empty balance shows "0pts".
        if (pointsBalance.isNotEmpty() && pointsBalance != "0")
            binding.titleBar.setOtherText("${pointsBalance}pts")
        else binding.titleBar.setOtherText("0pts")

        binding.redeemRewardsView.setListener(this)
        binding.titleBar.setTitleBarListener(this)
        // The request starts before the observer below is attached; the result is handled only in
        // that observer.
        viewModel.callPointAndRewards(defaultData?.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)

        binding.progressBar.visibility = View.VISIBLE

        // Runs on each settings result. Success derives the point limits and binds the redeem
        // view; any other result shows a retry toast and leaves the screen.
        viewModel.rewardsLiveData.observe(viewLifecycleOwner, { result ->

                binding.progressBar.visibility = View.GONE
                when (result) {
                    is Result.Success -> {
                        rewardsData = result.value
                        val userData = ApiData.getUserProfileData(requireContext())
                        // The balance is read again from the stored profile instead of reusing the
                        // value read in setupUI.
                        availablePoints = userData!!.ams_rewards_points_balance
                        if (discountApplied) {
                            val remainingPoints =
                                availablePoints.minus(pointsDetails.appliedPoints)
                            availablePoints = remainingPoints
                        }
                        userId = userData.id
                        if (availablePoints != 0) {
                            // When partial redemption is off, a balance below the points needed
                            // for the minimum discount only shows a message; the view is still
                            // bound below.
                            if (rewardsData?.wc_points_rewards_partial_redemption_enabled != "yes") {

                                var minPoints = 0
                                rewardsData?.let { rewards ->
                                    val minDiscountSetting = rewards.wc_points_rewards_cart_min_discount
                                    if (!minDiscountSetting.isNullOrEmpty()) {
                                        // Formatting with Locale.ENGLISH always gives a dot
                                        // decimal separator, so toFloat can parse the result
                                        // whatever the device locale is.
                                        val minDiscount = String.format(
                                            Locale.ENGLISH,
                                            "%.2f",
                                            minDiscountSetting.toFloat()
                                        ).toFloat()

                                        val ratioSetting = rewards.wc_points_rewards_redeem_points_ratio
                                        if (!ratioSetting.isNullOrEmpty()) {
                                            // Round the points needed for the minimum discount to the nearest whole point
                                            minPoints = (amountToPoints(
                                                ratioSetting,
                                                minDiscount.toDouble()
                                            ).toDouble() + 0.5).toInt()
                                        }
                                    }
                                }

                                if (availablePoints < minPoints)
                                    showMessage("No reward points")
                            }
                        } else {
                            // With no points at all the user is told so and the screen closes. The
                            // isAdded check is needed because the translation callback may arrive
                            // after the fragment is detached.
                            Translator.translate("No Rewards Points") { message ->
                                try {
                                    if (activity != null && isAdded) {
                                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                                        activity?.onBackPressedDispatcher?.onBackPressed()
                                    }
                                } catch (e: Exception) {}
                            }
                        }
                        val minDiscountSetting = rewardsData?.wc_points_rewards_cart_min_discount
                        if (!minDiscountSetting.isNullOrEmpty()) {
                            val minDiscount = String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                minDiscountSetting.toFloat()
                            ).toFloat()

                            // amountToPoints returns a Double as text, such as "500.0", or "" when
                            // the ratio is null. The empty case falls back to 1.0 below.
                            minAmountText = amountToPoints(
                                rewardsData?.wc_points_rewards_redeem_points_ratio,
                                minDiscount.toDouble()
                            )
                            minRedeemPoints = if (minAmountText.isNotEmpty()) {
                                minAmountText.toDouble()
                            } else {
                                1.0
                            }
                        } else {
                            minAmountText = "1"
                            minRedeemPoints = 1.0
                        }
                        getResources().getString(R.string.minimum_pointsto_redeem)

                        val defaultData = ApiData.getInstance().getDefaultData(requireContext())

                        val buttonColors = ThemeColors.buttonColors()
                        val backgroundColor = ThemeColors.backgroundColors().colors?.firstOrNull()
                        val textColor = ThemeColors.fromHex("#a1a1a1", "1").colors!![0]
                        val buttonTextColor = ThemeColors.fromHex("#a1a1a1", "1").colors!![0]

                        // backgroundColor is asserted non-null, so binding throws if the theme has
                        // no background colour. redeemTitle drops the decimal part, so "500.0" is
                        // shown as "500".
                        binding.redeemRewardsView.bindData(
                            textColor = textColor,
                            buttonTextColor = buttonTextColor,
                            btnTitleTextColor = buttonColors,
                            backgroundColor = backgroundColor!!,
                            redeemTitle = minAmountText.substringBefore("."),
                            minimumRedeemTitle = minimum,
                            rewardsCurrencyLabel = Html.fromHtml(
                                defaultData?.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT
                            ).toString(),
                            rewardsBalance = pointsBalance,
                            minimumRewards = getString(R.string.maximum_points_error),
                            maxAmount = Utils.selectedCurrency
                        )

                    }
                    else -> {
                        Translator.translate(getString(R.string.plsTry)) { message ->
                            try {
                                if (activity != null && isAdded) {
                                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                                    activity?.onBackPressedDispatcher?.onBackPressed()
                                }
                            } catch (e: Exception) {}
                        }
                        // This branch covers every non-success result and also closes the screen
                        // after the toast.
                        Logger.error(RedeemRewardsFragment::class.java.name, "Error in rewards API")
                    }
                }

        })
    }

    /**
     * Entry point from the redeem view. It hides the keyboard, then checks the input in order:
     * digits, non-empty, within the balance, non-zero, and at least the minimum. Only then does it
     * request the discount.
     */
    override fun applyPoints(points: String) {

        view?.let { v ->
            activity?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        if (ensureNetwork(requireContext(), this)) {
            // The flag is set before validation and is cleared when a validation message is shown,
            // so taps are ignored only while a discount request is pending.
            if (!redeeming) {
                redeeming = true

                // Validate input as numeric
                if (!TextUtils.isDigitsOnly(points)) {
                    showMessage("Please enter digits")
                } else if (points.isEmpty()) {
                    // Guard against empty input
                    showMessage("Please enter your reward points")
                } else {
                    try {
                        // If entered points exceed available points
                        if (points.toInt() > availablePoints) {
                            var message = resources.getString(R.string.cantEnter) + " " + availablePoints
                            // When a maximum discount is configured, the message reports that cap
                            // in points instead of the balance. For example, a maximum of 10 at
                            // 100:1 reports "1000.0".
                            val maxDiscountSetting = rewardsData?.wc_points_rewards_cart_max_discount
                            if (maxDiscountSetting != null) {
                                val maxDiscount = String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    maxDiscountSetting.toFloat()
                                ).toFloat()
                                val possiblePoints = amountToPoints(
                                    rewardsData?.wc_points_rewards_redeem_points_ratio,
                                    maxDiscount.toDouble()
                                )
                                message = resources.getString(R.string.cantEnter) + " " + possiblePoints
                            }
                            showMessage(message)
                        } else if (points == "0") {
                            showMessage("Please enter your reward points")
                        } else if (points.toDouble() < minRedeemPoints) {
                            showMessage("You haven't met the minimum points to redeem")
                        } else {
                            // Proceed to fetch discount only after range validations
                            fetchEffectiveDiscount(points)
                        }
                    } catch (e: NumberFormatException) {
                        showMessage("Please enter a smaller number")
                    }
                }

                enteredPoints = points
            }
        }
    }

    /**
     * Converts typed points into a currency amount for the redeem view. Empty input, unparsable
     * input and a null ratio all give "". Parse errors are caught here instead of being thrown to
     * the view.
     */
    override fun convertPointsToValue(points: String): String {
        if (points.isNotEmpty()) {
            try {
                return pointsToAmount(
                    points.toInt(),
                    rewardsData?.wc_points_rewards_redeem_points_ratio   // Get rewards points ratio setting
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    override fun onSearchTextChanged(textValue: String) {}

    override  fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onEditCleared() {}

    override fun onRedeemCancelled() {}

    /**
     * Sends the entered points and one line item per cart product to the effective-discount API.
     * Each call attaches another observer to rewardDiscountsLiveData on the view lifecycle.
     */
    private fun fetchEffectiveDiscount(points: String) {
        val cartList = ApiData.getCartProducts(requireContext()) as ArrayList<CartProductItem>
        val lineItemsList: ArrayList<LineItemsRewards> = arrayListOf()
        cartList.forEach { cart ->
            val item = LineItemsRewards()
            // A cart entry with id 0 is sent under its variation id instead.
            if (cart.id == 0)
                item.product_id = cart.variationId.toString()
            else
                item.product_id = cart.id.toString()
            item.quantity = cart.quantity.toInt()
            lineItemsList.add(item)
        }
        val effectiveModel =
            EffectiveRewardsDiscountModel(userId.toString(), points, lineItemsList)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.callEffectiveDiscountApi(
            defaultData?.api_version_info?.api_ams_wc_get_pr_effective_discount?.apiUrl!!,
            effectiveModel
        )

        viewModel.rewardDiscountsLiveData.observe(viewLifecycleOwner, { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is Result.Success -> {
                    val discountData = result.value
                    // Only the first entry of the response is used; an empty list would throw
                    // here.
                    effectiveDiscount = discountData[0].effective_discount_value
                    discountApplied = true

                    // Stores the entered points in Utils.selectedCurrency, which setupUI passes to
                    // the redeem view as maxAmount on later bindings.
                    Utils.selectedCurrency = enteredPoints
                    // Publishes the discount as text on the shared cart view model before closing
                    // the screen, so the cart can read it after the back navigation.
                    cartViewModel.errorMessage.setValue("$effectiveDiscount")
                    activity?.onBackPressedDispatcher?.onBackPressed()

                }
                is Result.Failure -> {
                    // Shows the server's error message when one is present and otherwise the
                    // generic retry text; unlike the settings error path, the screen stays open.
                    val message =
                        result.errorBody?.message ?: resources.getString(R.string.plsTry)
                    Translator.translate(message) { message ->
                        try {
                            if (activity != null && isAdded) {
                                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {}
                    }

                }
                else -> Translator.translate(getString(R.string.plsTry)) { message ->
                    try {
                        if (activity != null && isAdded) {
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {}
                }
            }
        })
    }

    /**
     * Common exit for validation failures. It hides the progress bar and clears redeeming so
     * another attempt can be made, then shows the translated message only if the fragment is still
     * attached.
     */
    fun showMessage(message: String) {
        binding.progressBar.visibility = View.GONE
        redeeming = false
        Translator.translate(message) { msg ->
            if (isAdded) {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    companion object {
        const val NO_VALUE = 0

        @JvmStatic
        fun pointsToAmount(points: Int, rewardRatio: String?): String {
            rewardRatio?.let {
                // The ratio must contain a colon; without one ratio[1] throws.
                val ratio = it.split(":")
                val point = roundFloat(ratio[0].toFloat())
                val amount = roundFloat(ratio[1].toFloat())

                val discount = roundFloat((points / point) * amount)
                return discount.toString()
            }
            return ""
        }

        // Calculate Points from amount
        @JvmStatic
        fun amountToPoints(rewardRatio: String?, amount: Double): String {
            rewardRatio?.let {
                val ratio = it.split(":")
                val point = roundFloat(ratio[0].toFloat())
                val rewardAmount = roundFloat(ratio[1].toFloat())

                // Inverse of pointsToAmount. For an amount of 5 at 100:1 it gives (5 / 1) * 100 =
                // 500.0, returned as "500.0", so callers either parse it as a Double or cut it at
                // the dot.
                return ((amount / rewardAmount) * point).toString()
            }
            return ""
        }
    }
}
