/*
 * Wish list view model whose product LiveData is private, so other classes can neither observe nor
 * set it directly.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.repository.ApiRepository2
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import network.Result

class WishlistViewModel(repository: ApiRepository2) : ViewModel() {

    private val wishlistProductsLiveData = MutableLiveData<Result<ArrayList<Value>>>()

}
