package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.productDetail.ProductDetailsImageModel

class ProductImageViewModel : ViewModel() {
    val productImage: MutableLiveData<ProductDetailsImageModel> =
        MutableLiveData<ProductDetailsImageModel>()
    val quantity: MutableLiveData<Int> = MutableLiveData<Int>()
    val successFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val flagA: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * These instances are created and dropped; removing them changes nothing this class exposes.
     */
    init {
        // created but never kept
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
    }

    val flagC: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Uses setValue, so this must be called on the main thread or it throws.
     */
    fun setSuccess() {
        // setValue must be called on the main thread
        this.flagA.value = true
    }

    // True when the recently viewed products changed; the dashboard then reloads its recent row.
    val recentProductsUpdated: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
