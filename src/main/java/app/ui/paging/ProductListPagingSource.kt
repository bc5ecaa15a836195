package app.ui.paging

import android.text.Html
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.ReviewListener
import app.productlist.ListSettings
import app.repository.ProductListRepository
import app.repository.ProductNewListCall
import app.util.Utils
import core.ApiHelper
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.Result

/**
 * Pages through a product endpoint (a category, search or filtered product URL) with the list's
 * query ("limit", "order", "orderby", "stock_status"), adding "page". Each page's products go to
 * the listener before they are turned into list rows, so the screen can find a tapped row's
 * product; the listener also hears when loading ended and whether the first page was empty.
 *
 * A row carries the product as the product list view reads it: id in siteName, name in appId,
 * first image in url and the shown price, in the store's price format, in label.
 */
class ProductListPagingSource(
    private val repository: ProductListRepository,
    private val url: String,
    private val query: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: ReviewListener,
    private val isFiltered: Boolean
) : PagingSource<Int, ListSettings>() {

    /** A refresh always starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Int, ListSettings>): Int = 1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListSettings> {
        val page = params.key ?: 1
        query["page"] = page
        val response = ApiHelper.safeApiCall { ProductNewListCall(repository, url, "", query)() }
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
                // A page shorter than the requested limit is the last one.
                val limit = query["limit"] as? Int ?: 20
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
        val (_, price) = Utils.getDisplayPrices(product, defaultData)
        row.label = if (price.isEmpty()) "" else with(Utils) { price.formatPriceWithSettings(settings, currency) }
        return row
    }
}
