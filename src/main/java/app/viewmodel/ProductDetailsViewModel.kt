package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.lifecycle.MutableLiveData
import app.listener.ReviewListener
import app.repository.ProductDetailsRepository
import app.ui.paging.ReviewsPagingSource
import app.ui.paging.ProductListPagingSource
import app.repository.ProductListRepository
import cysalix.genesismatrimony.android.network.models.iap.IAPModel
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import kotlinx.coroutines.launch
import rewards.roundPoints
import rewards.toDecimal
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.order.CreateOrderResponse
import cysalix.genesismatrimony.android.network.models.reviews.ReviewData
import cysalix.genesismatrimony.android.network.models.rewards.RewardsData
import cysalix.genesismatrimony.android.network.models.userProfile.UserProfileData
import cysalix.genesismatrimony.android.network.models.variations.VariationsData
import network.Result
import okhttp3.ResponseBody

class ProductDetailsViewModel(
    val repository: ProductDetailsRepository
) : ViewModel() {
    lateinit var product: Value

    val productLiveData = MutableLiveData<Result<Value>>()
    val variationsLiveData = MutableLiveData<Result<VariationsData>>()
    val relatedProductsLiveData =
        MutableLiveData<Result<ArrayList<Value>>>()
    val reviewsLiveData = MutableLiveData<Result<ReviewData>>()
    val rewardsLiveData = MutableLiveData<Result<RewardsData>>()

    var selectedSku: String? = null
    var currency = ""
    var defaultData: DefaultData? = null
    var cartParams = HashMap<String, Any>()

    lateinit var listener: ReviewListener

    // Paged flow cached in this view model's scope; a new ReviewsPagingSource is built whenever one is needed
    val dispatcherScope = run {
        val config = PagingConfig(pageSize = 20)
        val factory: () -> ProductListPagingSource = {
            ProductListPagingSource(ProductListRepository(repository.api), currency, cartParams, defaultData!!, listener, false)
        }
        Pager(config, null, factory).flow.cachedIn(viewModelScope)
    }

    val createOrderLiveData = MutableLiveData<Result<CreateOrderResponse>>()
    val cartLiveData = MutableLiveData<Result<ResponseBody>>()


    val selectedOptions = ArrayList<HashMap<String, Any>>()

    val selectedPairs: ArrayList<Pair<String, String>> = ArrayList()
    val colorOptionsLiveData = MutableLiveData<Result<ArrayList<String>>>()
    val sizeOptionsLiveData = MutableLiveData<Result<ArrayList<String>>>()

    val userProfileLiveData = MutableLiveData<Result<UserProfileData>>()



    fun validateAttributes(context : Context): Triple<Boolean, String, ArrayList<Pair<String, String>>> {
        // This local shadows the selectedPairs property, which stays unchanged here.
        var selectedPairs: ArrayList<Pair<String, String>> = ArrayList()

        for (attribute in getVariationAttributes()) {
            // A value equal to the "choose option" placeholder, ignoring case, counts as not
            // chosen.
            if (attribute.defaultSelectedValue.equals(
                    context.getString(R.string.choose_option_),
                    true)
            ) {
                // Returns the first unselected attribute's name and an empty list.
                return Triple(false, attribute.name.toString(), ArrayList())
            }

            // If not selected, return immediate false
            if (attribute.defaultSelectedValue.isNullOrEmpty()) {
                return Triple(false, attribute.name.toString(), ArrayList())
            }

            // Otherwise, it's selected: store pair
            val selectedPair = attribute.let { Pair(it.name.toString(), it.defaultSelectedValue!!) }
            selectedPairs.add(selectedPair)

        }

        // Now that all are selected, find matching variation
        val match = findMatchingVariation(0, selectedPairs, selectedOptions)
        if (match.second) {
            // Found a match
            return Triple(true, "", selectedPairs)
        } else {
            // Not found
            return Triple(false, match.first, ArrayList())
        }
    }

    /**
     * Recursively narrows the variations by each selected attribute in turn.
     * Returns:
     *   - Pair("", true) if a full match is found
     *   - Pair(attributeName, false) otherwise
     */
    fun findMatchingVariation(
        index: Int,
        selectedPairs: ArrayList<Pair<String, String>>,
        map: ArrayList<HashMap<String, Any>>
    ): Pair<String, Boolean> {
        // With no pairs left every constraint matched; empty selectedPairs matches at once.
        if (index >= selectedPairs.size) {
            // No more constraints; found a full matching variation
            return Pair("", true)
        }

        val pair = selectedPairs[index]

        // Filter variations by the attribute at this index
        val filtered: ArrayList<HashMap<String, Any>> = ArrayList()
        for (varMap in map) {
            // Compares with ==, so the stored value must equal the selected String, not just print
            // alike.
            if (varMap.containsKey(pair.first) && varMap[pair.first] == pair.second) {
                filtered.add(varMap)
            }
        }

        // If no variation matches this attribute, return immediate false and attribute name
        if (filtered.isEmpty()) {
            // Names the first attribute that leaves no variations; earlier ones already matched.
            return Pair(pair.first, false)
        }

        // Otherwise, recurse with next attribute
        return findMatchingVariation(index + 1, selectedPairs, filtered)
    }

    fun getVariationAttributes(): ArrayList<Attribute> {
        // Filters product.attributes in place, dropping non-variation attributes from the product
        // itself.
        val attributes = product.attributes as ArrayList<Attribute>?
        if (attributes != null && attributes.isNotEmpty()) {
            var index = 0
            // The index grows only when nothing was removed, so the next item is not skipped.
            while (index < attributes.size) {
                if (!attributes.get(index).variation) {
                    // remove(element) drops the first equal element, which can be an earlier
                    // duplicate, not this index.
                    attributes.remove(attributes.get(index))
                } else {
                    index++
                }
            }
        }
        // Always returns a list, empty when the product has no variation attributes.
        return if (attributes != null && attributes.isNotEmpty()) attributes else ArrayList<Attribute>()
    }

    /** Where the shown product came from (recently viewed source tag), set with the cached selection. */
    var productSource: String = ""

    fun isProductInitialized(): Boolean = ::product.isInitialized

    // Launchers for the screen's requests; each request's Result goes to its LiveData above.
    fun getProductDetails(url: String) {
        viewModelScope.launch { productDetailsCoroutine(this@ProductDetailsViewModel, url) }
    }

    fun getRelatedProducts(url: String) {
        viewModelScope.launch { ProductRelatedLoader(this@ProductDetailsViewModel, url).load() }
    }

    fun getProductReviews(url: String, queryParams: java.util.HashMap<String, Any>) {
        viewModelScope.launch { productReviewsCoroutine(this@ProductDetailsViewModel, url, queryParams) }
    }

    fun getPrSettings(url: String) {
        viewModelScope.launch { productPointsAndRewardsJob(this@ProductDetailsViewModel, url) }
    }

    fun loadProductVariations(url: String) {
        viewModelScope.launch { productVariationsCoroutine(this@ProductDetailsViewModel, url) }
    }

    fun requestUserProfile(url: String, token: String) {
        viewModelScope.launch { ProductUserProfileLoader(this@ProductDetailsViewModel, url, token).load() }
    }

    /** Adds to the wish list at url; callback hears success, colorOptionsLiveData the returned list. */
    fun addToWishlist(url: String, wishList: AddWishList, token: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch { wishListContinuation(url, wishList, token, callback) }
    }

    /** Removes from the wish list at url; callback hears success, sizeOptionsLiveData the returned list. */
    fun removeFromWishList(url: String, wishList: AddWishList, token: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch { removeFromWishListContinuation2(url, wishList, token, callback) }
    }

    /** Verifies an in-app purchase at url; the answer goes to cartLiveData. */
    fun verifyIapPurchase(url: String, iapModel: IAPModel) {
        viewModelScope.launch { verifyIapPurchaseContinuation2(url, iapModel) }
    }

    /** Creates the order for a verified in-app purchase at url; the answer goes to createOrderLiveData. */
    fun createIapOrder(url: String, order: HashMap<String, Any>, token: String) {
        viewModelScope.launch { createOrderJob(this@ProductDetailsViewModel, url, order, token) }
    }

    /**
     * Points earned on price with the store's earn ratio ("points:amount", e.g. "1:2") and rounding,
     * worked out as the cart does: price / (amount / points), rounded by roundPoints.
     */
    fun getRewardPoints(ratio: String, rounding: String?, price: Double): Int {
        val (points, currencyAmount) = ratio.split(":").let {
            it[0].toDecimal("%.2f") to it[1].toDecimal("%.2f")
        }
        return if (points == currencyAmount) roundPoints(rounding, price)
        else roundPoints(rounding, price / (currencyAmount / points))
    }

    /**
     * The discount of a variable product as worked out from its variations: the largest
     * ams_product_discount_percentage among them (the product's own one when it has no variations),
     * handed to callback.
     */
    fun getProductDiscount(product: Value, variations: VariationsData, callback: (Int) -> Unit) {
        callback(variations.maxOfOrNull { it.ams_product_discount_percentage } ?: product.ams_product_discount_percentage)
    }
}
