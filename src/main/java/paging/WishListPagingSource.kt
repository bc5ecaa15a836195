package paging

import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.ReviewListener
import app.productlist.ListSettings
import app.repository.ProductListRepository
import app.util.Utils
import core.ApiHelper
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.Result

/**
 * Pages through the signed-in user's wish list (url, sent with the authorization header) with
 * params, adding "page". As with the product list, each page's products go to the listener before
 * they become rows (id in siteName, name in appId, first image in url, formatted price in label),
 * and the listener hears when loading ended and whether the first page was empty.
 */
class WishListPagingSource(
    private val repository: ProductListRepository,
    private val url: String,
    private val params: HashMap<String, Any?>,
    private val defaultData: DefaultData,
    private val listener: ReviewListener,
    private val authorization: String
) : PagingSource<Int, ListSettings>() {

    /** A refresh always starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Int, ListSettings>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListSettings> {
        val page = params.key ?: 1
        this.params["page"] = page
        val response = ApiHelper.safeApiCall {
            repository.apiInterface.getValues(url, repository.buildHeaders(authorization), this.params)
        }
        return when (response) {
            is Result.Success -> {
                val products = response.value
                val context = withContext(Dispatchers.Main) {
                    listener.addProducts(products)
                    listener.hideProgress()
                    if (page == 1) listener.updateEmptyState(products.isEmpty())
                    listener.getStockFormat().second
                }
                val settings = ApiData.getSettingsData(context)
                val currency = Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                val rows = products.map { product -> toRow(product, settings, currency) }
                // A page shorter than the requested limit (20 when none is set) is the last one.
                val limit = this.params["limit"] as? Int ?: 20
                LoadResult.Page(
                    data = rows,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (products.size >= limit) page + 1 else null
                )
            }
            is Result.Failure -> {
                withContext(Dispatchers.Main) {
                    listener.hideProgress()
                    if (page == 1) listener.updateEmptyState(true)
                }
                LoadResult.Error(Exception("Please try again later"))
            }
        }
    }

    private fun toRow(product: Value, settings: cysalix.genesismatrimony.android.network.models.settings.SettingsData?, currency: String): ListSettings {
        val row = ListSettings()
        row.siteName = product.id.toString()
        row.appId = Html.fromHtml(product.name ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        row.url = product.images?.firstOrNull()?.medium
        row.isWishlisted = true
        val (price, _) = Utils.getDisplayPrices(product, defaultData)
        row.label = if (price.isEmpty()) "" else with(Utils) { price.formatPriceWithSettings(settings, currency) }
        return row
    }
}
