/*
 * Lets the user enter a coupon code, fetches the matching coupons, works out which cart products
 * each coupon reaches and how much it saves, and then publishes the coupons and a new total to the
 * cart view model it shares with the activity. A tap on the button calls applyClick, which starts
 * viewModel.getCoupon. The success branch of the couponLiveData observer rebuilds appliedProducts
 * from the cart and runs applyCoupon for every coupon. It then either shows the coupon list with
 * showCoupons or calls showError and removeCoupon. All of these read and change the fragment's
 * shared lists, and couponsReady stops a second request from starting while one is still pending.
 */
package app.checkout

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.baselibrary.button.AMSButtonComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement
import cysalix.genesismatrimony.android.network.models.cart.CouponsAppliedProduct
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import app.di.ServiceLocator
import core.BaseFragment
import com.obvomex.baselibrary.buttonmodel.ButtonState
import app.viewmodel.CartSharedViewModel
import app.viewmodel.CouponViewModel
import app.repository.ApplyCouponRepository
import app.adapters.CouponAdapter
import cysalix.genesismatrimony.android.databinding.ApplyCouponBinding
import app.theme.ThemeColors
import app.theme.AppTheme.ThemeMode
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.HtmlUtils
import app.extensions.ToastUtils
import app.logging.Logger
import network.ApiService
import network.Result
import java.util.Locale

/**
 * BaseFragment supplies binding, viewModel and helper from the three factory overrides below, and
 * TitleBarListener receives the title bar's button and title callbacks.
 */
class ApplyCouponFragment : BaseFragment<CouponViewModel, ApplyCouponBinding, ApplyCouponRepository>(),
    TitleBarListener {

    /**
     * Rebuilt from the cart on every successful lookup; each entry holds the coupons currently
     * attached to that product, and applyCoupon attaches or strips them.
     */
    private val appliedProducts = ArrayList<CouponsAppliedProduct>()
    /**
     * Grows across lookups because each response is appended; it is a var because the
     * minimum/maximum check replaces it with a filtered copy.
     */
    private var coupons = ArrayList<CouponModelElement>()
    /**
     * Stays null until showCoupons builds it, so the earlier notifyDataSetChanged calls through ?.
     * do nothing.
     */
    private var couponAdapter: CouponAdapter? = null
    /**
     * applyClick sets this to false when it sends a request, and only the success branch of the
     * observer sets it back to true.
     */
    private var couponsReady = true
    /**
     * Cart subtotal read from the "total_price" argument and compared with each coupon's minimum
     * and maximum amount.
     */
    private var totalPrice: Double = 0.0
    /**
     * Holds the first code of each successful response; removeCoupon removes entries by the same
     * index it uses on coupons, so the two lists are kept in step.
     */
    private val appliedCodes = ArrayList<String>()
    /**
     * One saving per successful lookup, rounded to two decimals; the observer sums these into the
     * cart total.
     */
    private val appliedAmounts = ArrayList<Float>()
    /**
     * Scoped to the activity, so the coupons and total written here stay visible after this
     * fragment is gone.
     */
    private val cartViewModel: CartSharedViewModel by activityViewModels()
    /**
     * Saving recorded per coupon code, so removeCoupon can subtract exactly that amount from the
     * cart total.
     */
    private val discountAmounts = HashMap<String, Double>()
    /**
     * Picked once, when the fragment is constructed, from the theme mode current at that time.
     */
    private val backgroundColor = if (ThemeColors.themeMode == ThemeMode.DARK)
        ThemeColors.colorGray30
    else
        ThemeColors.colorGray249

    /**
     * Resolved once at construction, like the background colour, and applied to the view in
     * onViewCreated.
     */
    private val textColor = ThemeColors.pickColorByTheme(ThemeColors.colorWhite, ThemeColors.colorGray26)
    private val hintColor = ThemeColors.pickColorByTheme(ThemeColors.colorGray128, ThemeColors.colorGray161)

    /**
     * attachToParent is false because the fragment framework adds the returned root view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ApplyCouponBinding =
        ApplyCouponBinding.inflate(inflater, container, false)

    /**
     * The service comes from ServiceLocator using the base class's helper and is cast to
     * ApiService for the repository.
     */
    override fun getRepository() = ApplyCouponRepository(ServiceLocator.create(helper) as ApiService)

    override fun getViewModelClass() = CouponViewModel::class.java

    override fun getApp() = requireActivity().application

    /**
     * The back callback is registered with this fragment as lifecycle owner, so it stops handling
     * back presses once the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.addCallback(
                this,
                object : OnBackPressedCallback(true) {

                    // Inside HomeActivity a back press passes this fragment to attachFragment;
                    // anywhere else it pops the back stack. Exceptions are printed and swallowed,
                    // so a back press never crashes here.
                    override fun handleOnBackPressed() {
                        try {
                            if(requireActivity() is HomeActivity){
                                (requireActivity() as HomeActivity).attachFragment(this@ApplyCouponFragment)
                            }else{
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                },
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.amsTitleBar.setTitleBarListener(this)
        "Apply Coupon"?.let { text ->
            HtmlUtils.resolveText(text) { text -> binding.amsTitleBar.setTitleBarHeading(text) }
        }

        binding.root.setBackgroundColor(backgroundColor.toArgb())
        binding.tilCoupon.setHintTextColor(ColorStateList.valueOf(hintColor.toArgb()))
        binding.etCoupon.setHintTextColor(ColorStateList.valueOf(hintColor.toArgb()))
        binding.etCoupon.setTextColor(textColor.toArgb())
        // getDouble returns 0.0 when the key is absent, and the elvis operator covers missing
        // arguments, so every coupon bound is compared against 0.0 in that case.
        totalPrice = arguments?.getDouble("total_price") ?: 0.0
        // Kept hidden until a lookup succeeds or fails.
        binding.tvCouponStatus.visibility = View.GONE

        val btnApplyCoupon = binding.btnApplyCoupon
        // The label reaches the compose button as a ButtonState built inside the resolveText
        // callback.
        HtmlUtils.resolveText("APPLY") { text ->
            val state = ButtonState()
            state.text = text
            btnApplyCoupon.setComposeContent(state)
        }

        btnApplyCoupon.setOnClickListener {
            applyClick(btnApplyCoupon)
        }

        // The success branch is the whole coupon pipeline: build products, filter and apply
        // coupons, compute the saving, publish to the cart view model.
        viewModel.couponLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    couponsReady = true
                    binding.btnApplyCoupon.isEnabled = true
                    binding.progressBar.visibility = View.GONE
                    // Earlier coupons stay in the list, so every pass evaluates them again
                    // together with the new ones.
                    coupons.addAll(it.value)
                    // Records the first code of the response; its index has to match coupons for
                    // removeCoupon.
                    appliedCodes.add(it.value[0].code!!.toString())
                    // New product objects are created below, so coupons attached during earlier
                    // passes are dropped and the rules are evaluated again from scratch.
                    appliedProducts.clear()

                    // The static ApiData getters expect an instance to exist, so one is created on
                    // demand before the cart is read.
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val cartProducts = ApiData.getCartProducts(requireContext())
                    cartProducts.forEach { cartItem ->
                        val numericPrice =
                            cartItem.price.filter { it.isDigit() || it == '.' }
                        val numericOldPrice =
                            cartItem.oldPrice.filter { it.isDigit() || it == '.' }
                        // The pair is (line total, onSale). An item on sale with an empty price
                        // falls back to oldPrice and gets false; for example oldPrice "20.00" and
                        // quantity 2 give (40.0, false). Every branch that uses price gets true,
                        // and an empty price yields 0.0.
                        val itemPrice = if (cartItem.value?.on_sale == true) {
                            if (numericPrice.isEmpty()) {
                                val priceValue = if (numericOldPrice.isNotEmpty()) {
                                    numericOldPrice.toDouble()
                                } else 0.0
                                Pair(
                                    priceValue * cartItem.quantity.toDouble(),
                                    false
                                )
                            } else {
                                Pair(
                                    numericPrice.toDouble() * cartItem.quantity.toDouble(),
                                    true,
                                )
                            }
                        } else {
                            val priceValue = if (numericPrice.isNotEmpty()) {
                                numericPrice.toDouble()
                            } else 0.0
                            Pair(priceValue * cartItem.quantity.toDouble(), true)
                        }

                        // The cart item's value is asserted non-null, since every applied product
                        // needs its product model for the category and id rules.
                        appliedProducts.add(
                            CouponsAppliedProduct(
                                product = cartItem.value!!,
                                quantity = cartItem.quantity.toInt(),
                                basePrice = itemPrice.first,
                                onSale = itemPrice.second,
                            ),
                        )
                    }

                    // Coupons without a discount_type are skipped entirely; they are neither
                    // range-checked nor applied.
                    for (i in coupons.indices) {
                        val type = coupons[i].discount_type
                        if (type.isNullOrEmpty()) continue
                        val currentCoupon = coupons[i]
                        val couponMaxAmount = currentCoupon.maximum_amount?.toDouble()
                        val couponMinAmount = currentCoupon.minimum_amount?.toDouble()
                        // Drop the coupon when the subtotal is outside its minimum/maximum range
                        when {
                            // Cases in order: no bounds, or only a minimum that the total meets,
                            // or only a maximum the total stays under, all keep the coupon.
                            // Otherwise the total must lie in min..max; for example min 50, max
                            // 200 and total 30 drop the coupon and show the range error.
                            couponMaxAmount == null && couponMinAmount == null -> {}
                            couponMinAmount!! <= totalPrice && couponMaxAmount == null -> {}
                            couponMinAmount == null && couponMaxAmount!! >= totalPrice -> {}
                            totalPrice !in couponMinAmount..couponMaxAmount!! -> {
                                coupons = coupons.filter { it.code != currentCoupon.code }
                                    as ArrayList<CouponModelElement>
                                showError(
                                    "Your subtotal is lower than the minimum required amount or higher than the maximum required amount.",
                                )
                                continue
                            }
                        }
                        // An individual-use coupon among others reduces the list to itself alone
                        // and is not applied in this pass; if it is already alone, it is applied.
                        if (currentCoupon.individual_use == true) {
                            if (coupons.size > 1) {
                                coupons.clear()
                                coupons.add(currentCoupon)
                            } else {
                                Logger.debug("IndividualUseCase", "Only one coupon code this one")
                                applyCoupon(
                                    currentCoupon,
                                    type
                                )
                            }
                        } else {
                            // applyCoupon works only on appliedProducts, attaching or stripping
                            // this coupon per product.
                            applyCoupon(currentCoupon, type)
                        }
                    }

                    // Products that still carry at least one coupon after every rule has run.
                    val activeProductsWithCoupons =
                        appliedProducts.filter { it.coupons.size > 0 }
                    var youSaved = 0.0

                    // When no product qualifies, the most recently recorded code is removed from
                    // coupons and appliedCodes, an error names it in upper case, and every product
                    // loses all its coupons.
                    if (activeProductsWithCoupons.isEmpty()) {
                        val lastApplied = appliedCodes.last()
                        if (lastApplied.isNotEmpty()) {
                            val index =
                                coupons.indexOfFirst { it.code == lastApplied }
                            if (index >= 0) {
                                removeCoupon(index, lastApplied)
                            }
                            showError(
                                lastApplied.uppercase(Locale.ROOT) + " can not be applied",
                            )
                            appliedProducts.forEach { product ->
                                product.removeAllCoupons()
                            }
                            couponAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        // Counts attached fixed_cart coupons; any at all switches the saving to
                        // the coupon amount instead of per-product maths.
                        var count = 0
                        activeProductsWithCoupons.forEach { product ->
                            product.coupons.forEach { appliedCoupon ->
                                if (appliedCoupon.type == "fixed_cart"
                                ) {
                                    count++
                                }
                            }
                        }
                        if (count > 0) {
                            appliedProducts.forEach { product -> product.basePrice }
                            // One coupon saves its own amount; several save the largest amount.
                            // For example amounts "10" and "25" give youSaved 25.0.
                            youSaved = if (coupons.size == 1) {
                                coupons[0].youSaved
                                coupons[coupons.size - 1].amount?.toDouble()!!
                            } else {
                                (coupons.map { it.amount?.toDouble() } as List<Double>)
                                    .maxOrNull()!!
                            }
                            showCoupons()
                        } else {
                            // No fixed_cart coupon: the saving is summed over products for the
                            // newest coupon only, which is the last entry in coupons.
                            showCoupons()
                            var discountedCoupon = 0.0
                            activeProductsWithCoupons.forEach { product ->

                                if (product.coupons.size > 0) {
                                    product.coupons.forEach { appliedCoupon ->
                                        if (appliedCoupon.code == coupons[coupons.size - 1].code) {
                                            // A discountedPrice of 0.0 marks a product that has
                                            // not yet been discounted in this pass.
                                            if (product.discountedPrice == 0.0) {
                                                when (appliedCoupon.type) {
                                                    "percent" -> {
                                                        // For example basePrice 80 and amount "25" give
                                                        // discountedPrice 60 and add 20 to discountedCoupon.
                                                        // The coupon's amount is then overwritten with the
                                                        // running total, formatted to two decimals and
                                                        // converted through Float ("20.0").
                                                        product.discountedPrice =
                                                            product.basePrice - product.basePrice * (appliedCoupon.amount
                                                                .toDouble() / 100)
                                                        discountedCoupon += product.basePrice - product.discountedPrice
                                                        appliedCoupon.amount = String.format(
                                                            Locale.ENGLISH,
                                                            "%.2f",
                                                            discountedCoupon.toFloat(),
                                                        ).toFloat().toString()
                                                    }

                                                    "fixed_product" -> {
                                                        // For example basePrice 80 and amount "5" give
                                                        // discountedPrice 75 and add 5; the amount again
                                                        // becomes the running total as text.
                                                        product.discountedPrice = product.basePrice - appliedCoupon.amount
                                                            .toDouble()
                                                        discountedCoupon += product.basePrice - product.discountedPrice
                                                        appliedCoupon.amount =
                                                            discountedCoupon.toString()
                                                    }

                                                    "fixed_cart" -> {
                                                        Logger.debug(
                                                            "Coupon Type: ",
                                                            appliedCoupon.type,
                                                        )
                                                    }

                                                    else -> Logger.debug(
                                                        "--------->",
                                                        "Logic is wrong",
                                                    )
                                                }
                                            } else {
                                                // A product already carrying a discounted price adds
                                                // its full basePrice to the running total, and the
                                                // amount is overwritten as above.
                                                discountedCoupon += product.basePrice
                                                Logger.debug(
                                                    "---------->>>",
                                                    discountedCoupon.toString(),
                                                )
                                                appliedCoupon.amount =
                                                    discountedCoupon.toString()
                                            }
                                        }
                                    }
                                }
                            }

                            youSaved = discountedCoupon
                        }
                    }

                    // The saving is stored under the newest coupon's code for removeCoupon and
                    // copied onto that coupon.
                    if (coupons.size > 0) discountAmounts[coupons[coupons.size - 1].code!!.toString()] =
                        youSaved
                    if (coupons.isNotEmpty()) coupons[coupons.size - 1].youSaved = youSaved
                    // Merges into the shared list; contains uses the model's equals, so a coupon
                    // that is already present is not added again.
                    if (cartViewModel.coupons != null && cartViewModel.coupons!!.isNotEmpty()) {
                        for (i in coupons.indices) {
                            val currentCoupon = coupons[i]
                            if (!cartViewModel.coupons!!.contains(currentCoupon)) {
                                cartViewModel.coupons!!.add(currentCoupon)
                            }
                        }
                    } else {
                        cartViewModel.coupons!!.addAll(coupons)
                    }

                    cartViewModel.couponModels.value = coupons
                    // Formatting then parsing rounds to two decimals, for example 7.456 becomes
                    // 7.46f.
                    appliedAmounts.add(String.format(Locale.ENGLISH, "%.2f", youSaved.toFloat()).toFloat())
                    val tempAmount = cartViewModel.totalAmount.value ?: 0f
                    // The first lookup adds its saving to the existing total; later ones replace
                    // the total with the sum of all savings. For example a total of 5 plus a first
                    // saving of 10 gives 15, and a second saving of 4 then sets the total to 14.
                    if (appliedAmounts.size > 1) {
                        cartViewModel.totalAmount.value = appliedAmounts.sum()

                    } else {
                        cartViewModel.totalAmount.value =
                            tempAmount + appliedAmounts.sum()
                    }

                    (requireActivity() as HomeActivity).attachFragment(this@ApplyCouponFragment)
                    couponAdapter?.notifyDataSetChanged()
                }

                is Result.Failure -> {
                    // Any failed lookup shows the same invalid-code message with the error styling
                    // and shake.
                    showError("Invalid coupon code.")
                }
                // A null result changes nothing on screen.
                null -> {}
            }
        }


        cartViewModel.couponModels.observe(viewLifecycleOwner) { }
    }

    /**
     * Runs the coupon's restrictions in a fixed order against appliedProducts: sale exclusion,
     * categories, excluded categories, product ids, excluded ids, per-user limit, total usage
     * limit, and e-mail. Steps after the last add step only remove, so those limits and exclusions
     * decide the final result. A coupon with no amount attaches to nothing.
     */
    private fun applyCoupon(
        coupon: CouponModelElement,
        discountType: String?
    ) {
        val couponCode = coupon.code
        val couponAmount = coupon.amount
        // The description is used as the qualify message and falls back to the once_applied string
        // when it is null.
        val couponQualifyMessage =
            coupon.description ?: this.resources.getString(R.string.once_applied)

        if (!couponAmount.isNullOrEmpty()) {

            // With exclude_sale_items set, products whose onSale flag is true lose this code.
            if (coupon.exclude_sale_items!!) {
                appliedProducts.forEach { product ->
                    if (product.onSale) {
                        product.removeCoupons(couponCode!!)
                    }
                }
            }

            // A product gets the coupon if any of its categories matches one of the coupon's
            // category ids.
            if (coupon.product_categories?.size!! > 0) {
                coupon.product_categories.forEach { categoryId ->
                    val filteredProducts = appliedProducts.filter {
                        it.product.categories?.any { category -> category.id == categoryId }!!
                    }
                    filteredProducts.forEach { product ->
                        product.addCoupons(
                            couponCode!!,
                            discountType,
                            couponAmount,
                            couponQualifyMessage,
                        )
                    }
                }
            } else {
                // Without category restrictions, every product gets the coupon.
                appliedProducts.forEach { product ->
                    product.addCoupons(
                        couponCode!!,
                        discountType,
                        couponAmount,
                        couponQualifyMessage,
                    )
                }
            }

            // Products in any excluded category lose the code again.
            if (coupon.excluded_product_categories?.size!! > 0) {
                coupon.excluded_product_categories.forEach { categoryId ->
                    val filteredProducts = appliedProducts.filter {
                        it.product.categories?.any { category -> category.id == categoryId }!!
                    }
                    filteredProducts.forEach { product ->
                        product.removeCoupons(couponCode!!)
                    }
                }
            }

            // Listed product ids get the coupon and every other product loses it; an empty list
            // gives the coupon to all products.
            if (coupon.product_ids?.size!! > 0) {
                appliedProducts.forEach { product ->
                    coupon.product_ids.let {
                        if (it.contains(product.product.id)) {
                            product.addCoupons(
                                couponCode!!,
                                discountType,
                                couponAmount,
                                couponQualifyMessage,
                            )
                        } else {
                            product.removeCoupons(couponCode!!)
                        }
                    }
                }
            } else {
                appliedProducts.forEach { product ->
                    product.addCoupons(
                        couponCode!!,
                        discountType,
                        couponAmount,
                        couponQualifyMessage,
                    )
                }
            }

            // Excluded product ids strip the code from those products.
            if (coupon.excluded_product_ids?.size!! > 0) {
                coupon.excluded_product_ids.forEach { productId ->
                    val filteredProducts = appliedProducts.filter { it.product.id == productId }
                    filteredProducts.forEach { product ->
                        product.removeCoupons(couponCode!!)
                    }
                }
            }

            // Counts the used_by entries equal to the current user's id. For example a limit of 1,
            // used_by ["7","9"] and user 7 give 1 >= 1, so the coupon is removed from every
            // product.
            if ((coupon.usage_limit_per_user ?: 0) > 0) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val userProfile = ApiData.getUserProfileData(requireContext())
                if (coupon.used_by?.isNotEmpty()!! && coupon.used_by.filter { it == userProfile?.id.toString() }.size >= (coupon.usage_limit_per_user
                        ?: 0)
                ) {
                    appliedProducts.forEach { product ->
                        product.removeCoupons(couponCode!!)
                    }
                }
            }

            // A limit of 0 or null never matches because 1..n excludes 0. A limit of 100 with a
            // count of 100 removes the coupon, while a count of 99 keeps it.
            if ((coupon.usage_limit
                    ?: 0) in 1..(coupon.usage_count ?: 0)
            ) {
                appliedProducts.forEach { product ->
                    product.removeCoupons(couponCode!!)
                }
            }
            if (coupon.email_restrictions?.size!! > 0) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val userProfileData = ApiData.getUserProfileData(requireContext())
                val billingEmail = userProfileData?.billing?.email
                if (!billingEmail.isNullOrEmpty()) {
                    // Every restriction must occur in the billing e-mail, otherwise the coupon is removed
                    for (restriction in coupon.email_restrictions) {
                        // Stars are stripped from each restriction and the rest must appear in the
                        // billing e-mail as a case-sensitive substring.
                        if (!billingEmail.contains(
                                restriction.replace("*", ""),
                                false,
                            )
                        ) {
                            appliedProducts.forEach { product ->
                                product.removeCoupons(couponCode!!)
                            }
                            break
                        }
                    }
                } else {
                    // Without a billing e-mail only the sign-in error is shown, and the coupon
                    // stays on the products it was attached to.
                    showError("Please sign in to apply coupon")
                }
            }
        }
    }

    /**
     * Lists the coupons attached to the first applied product. A removal passes that list's
     * position, which removeCoupon then uses as an index into coupons and appliedCodes.
     */
    private fun showCoupons() {
        couponAdapter = CouponAdapter(
            context = requireContext(),
            data = appliedProducts[0].coupons,
            onCouponRemoved = { item, position ->
                removeCoupon(position, item)
            },
        )
        binding.rvCoupons.apply {
            layoutManager = LinearLayoutManager(requireContext())
            isNestedScrollingEnabled = true
            adapter = couponAdapter
        }
        binding.tvCouponStatus.visibility = View.VISIBLE
        HtmlUtils.resolveText(binding.tvCouponStatus.resources.getString(R.string.applicable)) { text ->
            binding.tvCouponStatus.text = text
        }
        // The colour is resolved against a fresh theme from the view's resources.
        binding.tvCouponStatus.setTextColor(
            binding.tvCouponStatus.resources.getColor(
                R.color.in_stock,
                binding.tvCouponStatus.resources.newTheme(),
            ),
        )
        binding.ivCouponStatus.setImageResource(R.drawable.ic_correct)
    }

    /**
     * Shows the message in the invalid colour with the incorrect icon and shakes the apply button;
     * other code may call it.
     */
    fun showError(message: String) {
        binding.tvCouponStatus.visibility = View.VISIBLE
        message?.let { text ->
            HtmlUtils.resolveText(text) { text -> binding.tvCouponStatus.text = text }
        }
        binding.tvCouponStatus.setTextColor(
            binding.tvCouponStatus.resources.getColor(
                R.color.invalid,
                binding.tvCouponStatus.resources.newTheme(),
            ),
        )
        binding.ivCouponStatus.setImageResource(R.drawable.ic_incorrect)
        // Load animation
        val animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)

        binding.btnApplyCoupon.startAnimation(animation)
    }

    /**
     * A negative position does nothing. Otherwise the entry at that index leaves both coupons and
     * appliedCodes, and every product loses the code. The total drops by the saving stored for the
     * code, for example 15.0 - 10.0 = 5.0, or is set to 0 when no saving was stored.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun removeCoupon(
        position: Int,
        removedCode: String,
    ) {
        if (position >= 0) {
            coupons.removeAt(position)
            appliedCodes.removeAt(position)
            val tempAmount = cartViewModel.totalAmount.value ?: 0f
            if (discountAmounts.containsKey(removedCode)) {
                cartViewModel.totalAmount.value = String.format(
                    Locale.ENGLISH, "%.2f", (tempAmount - discountAmounts[removedCode]!!).toFloat(),
                ).toFloat()
            } else {
                cartViewModel.totalAmount.value =
                    String.format(Locale.ENGLISH, "%.2f", 0f).toFloat()
            }
            appliedProducts.forEach { product ->
                product.removeCoupons(removedCode)
            }
            coupons.size
            couponAdapter?.notifyDataSetChanged()
        }
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }


    override fun onSearchTextChanged(textValue: String) {

    }

    /**
     * Routing through the dispatcher makes the title bar's back button go through the callback
     * registered in onCreate.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    fun onRefresh() {

    }

    override fun onTitleClick() {
    }

    /**
     * Hides the keyboard first. While a request is pending it only shows "Please wait...";
     * otherwise it clears the previous result, locks the button and fetches the trimmed code.
     */
    private fun applyClick(button: AMSButtonComposeView) {
        ToastUtils.hideKeyboard(this)
        if (!couponsReady) {
            binding.tvCouponStatus.visibility = View.VISIBLE
            binding.tvCouponStatus.text = "Please wait..."
            binding.tvCouponStatus.setTextColor(Color.GRAY)
            return
        }
        viewModel.clearCoupons()
        couponsReady = false
        button.isEnabled = false
        val couponCode = binding.etCoupon.text?.trim()
        if (!couponCode.isNullOrEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
            // The coupon is looked up by its code on the store's coupons route.
            val couponsUrl = ApiData.getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_coupons?.apiUrl
            // The trimmed code is appended as the code query parameter to the coupons route from
            // the default API data.
            viewModel.getCoupon("$couponsUrl?code=$couponCode")
        }
    }
}
