/*
 * Runs two product-list requests over apiInterface. removeFromWishList sends token-based headers
 * along with the wish list, while verifyIapPurchase posts an IAP model with token-less headers.
 * Each call builds its lambda with a null completion and invokes it. removeFromWishList takes
 * token before url.
 */
package app.repository

import core.ApiHelper
import network.ApiService
import okhttp3.ResponseBody
import cysalix.genesismatrimony.android.network.models.wishlist.AddWishList
import cysalix.genesismatrimony.android.network.models.iap.IAPModel

public class ProductListRepository(
  public val apiInterface: ApiService,
) : ApiHelper() {

  /** The requests below run their suspend lambdas (…Continuation), which call [apiInterface]. */
  @Suppress("UNCHECKED_CAST")
  public suspend fun removeFromWishList(token: String, url: String, wishList: AddWishList): ArrayList<String> =
      (RemoveFromWishListContinuation(this, token, url, wishList, null) as suspend () -> ArrayList<String>)()

  @Suppress("UNCHECKED_CAST")
  public suspend fun verifyIapPurchase(url: String, iapModel: IAPModel): ResponseBody =
      (VerifyIapPurchaseContinuation(this, url, iapModel, null) as suspend () -> ResponseBody)()
}
