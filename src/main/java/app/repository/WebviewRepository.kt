/*
 * Serves webview content, all with token-less headers: custom API data, page details from an id
 * and optional title, and post details from a caller-supplied map. Each method builds its suspend
 * lambda with a null completion and calls it as a no-argument suspend function. That works because
 * each lambda implements Function1 over a Continuation; the unchecked cast only names the result
 * type.
 */
package app.repository

import core.ApiHelper
import network.ApiService
import cysalix.genesismatrimony.android.network.models.postDetailResponse.PostDetailResponse
import cysalix.genesismatrimony.android.network.models.pageDetailResponse.PageDetailResponse
import cysalix.genesismatrimony.android.network.models.customApi.webview.CustomApiWebview

public class WebviewRepository(
  public val apiInterface: ApiService,
) : ApiHelper() {

  /** The requests below run their suspend lambdas (…Continuation), which call [apiInterface]. */
  @Suppress("UNCHECKED_CAST")
  public suspend fun getCustomApiData(url: String): CustomApiWebview =
      (GetCustomApiDataContinuation(this, url, null) as suspend () -> CustomApiWebview)()

  @Suppress("UNCHECKED_CAST")
  public suspend fun getPageDetails(url: String, pageId: String, pageTitle: String): PageDetailResponse =
      (GetPageDetailsContinuation(this, url, pageId, pageTitle, null) as suspend () -> PageDetailResponse)()

  @Suppress("UNCHECKED_CAST")
  public suspend fun getPostDetails(url: String, postData: HashMap<String, Any>): PostDetailResponse =
      (GetPostDetailsContinuation(this, url, postData, null) as suspend () -> PostDetailResponse)()
}
