package app.viewmodel

import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import kotlinx.coroutines.CoroutineScope

/**
 * The wishlist-add request as a coroutine block (viewModelScope.launch(block = ...)); runs
 * [wishListCoroutine2]. The last constructor argument is the decompiled continuation slot and is unused.
 */
class WishListCoroutine2(
    private val viewModel: HomeViewModel,
    private val url: String,
    private val item: AddWishList,
    private val token: String,
    private val onResponse: (Boolean) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        wishListCoroutine2(viewModel, url, item, token, onResponse)
    }
}
