package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.cart.CartProductItem
import cysalix.genesismatrimony.android.network.models.cart.CouponModelElement
import cysalix.genesismatrimony.android.network.models.shipping.Coupons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CartSharedViewModel : ViewModel() {

    val coupons = ArrayList<CouponModelElement>()
    val totalAmount = MutableLiveData<Float>()
    val couponModels = MutableLiveData<ArrayList<CouponModelElement>>()
    val cartItems = MutableLiveData<ArrayList<CartProductItem>>()
    val loading = MutableLiveData<Boolean>()
    val couponApplied = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val savings = MutableLiveData<Float>()
    val messageResult = MutableLiveData<Pair<Boolean, String>>()
    val updating = MutableLiveData<Boolean>()
    val removing = MutableLiveData<Boolean>()
    val updatedQuantity = MutableLiveData<Int>()
    val couponsList = MutableLiveData<List<Coupons>>()
    /** True when the stored cart changed elsewhere, so the cart screen reads it again. */
    val cartUpdated = MutableLiveData<Boolean>()
    /** Id of the product whose cart quantity the cart screen changed last. */
    val changedProductId = MutableLiveData<Int>()
    /** Code of the coupon applied in the cart; empty once the cart changes. */
    val couponCode = MutableLiveData<String>()

    fun setCouponCode(code: String) {
        couponCode.value = code
    }

    /** Asks the cart screens to read the stored cart again (network back, order placed). */
    fun refreshCart() {
        cartUpdated.value = true
    }
    private val cartQuantity = MutableLiveData<Int>()
    fun getCartQuantity() = cartQuantity

    //custom functions
    fun showCouponApplied() {
        couponApplied.value = true
    }

    fun showError(error: String) {
        // The true in the pair marks this message as an error.
        messageResult.value = Pair(true, error)
    }
    fun setCartQuantity(context: Context) {
        // Cart products are read on the IO dispatcher, and the total is posted back on Main
        // because LiveData.value may only be set from the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            // ApiData is lazily created here if no instance exists yet, so this works before
            // anything else has set it up.
            if (ApiData.getInstance() == null) {
                ApiData.setInstance(ApiData())
            }
            val cartItems = ApiData.getCartProducts(context)
            var totalItems = 0
            // Each item's quantity is parsed with toInt, so a non-numeric quantity throws inside
            // the coroutine; the list map is used only for its side effect on totalItems.
            cartItems.map { item -> totalItems += item.quantity.toInt() }
            withContext(Dispatchers.Main) {
                // Two items with quantities 2 and 3 publish 5; an empty cart publishes 0.
                updatedQuantity.value = totalItems
            }
        }
    }

    /** Tells the screens that observe messageResult that source (a screen's name) changed the wish list or cart. */
    fun setCartQuantity(source: String) = resetOnRefresh(source)

    /**
     * Tells the screens observing messageResult that source (a screen's name) changed the user's
     * cart or wish list, so the others refresh; source itself skips the message.
     */
    fun resetOnRefresh(source: String) {
        messageResult.value = Pair(true, source)
    }

    /** Set when the product list screens should rebuild their rows (grid/list and content). */
    val updateProductList = MutableLiveData<Boolean>()

    /** True once the cart count was recomputed for a change made outside the cart screen. */
    var externallyCalled = false
        private set

    fun setIsExternallyCalled() {
        externallyCalled = true
    }

    /** True once the wish list screen updated the user's saved wish list. */
    val wishListChanged = MutableLiveData<Boolean>()
}
