/*
 * Handles product and post-list refreshes, RGB encoding, wake-lock release, map marker clicks and
 * topic subscription requests through one class built around an untyped target. Each callback
 * casts that target to the type it needs. onRefresh branches on kind: 1 refreshes an
 * AMSPostListView and any other value refreshes a ProductDetailFragment, and both stop the spinner
 * before checking connectivity. The continuation queues an "S" operation for the topic, records a
 * completion source under that operation's serialized value, triggers a topic sync and returns the
 * source's task.
 */
package app.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvomex.baselibrary.custompost.AMSPostListAdapter
import com.obvomex.baselibrary.custompost.AMSPostListView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import databinding.ProductDetailBinding
import fcm.TopicOperation
import fcm.TopicSubscriber
import fcm.WakeLockHelper
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value
import maps.MapNodeApplier
import maps.MarkerGroupNode
import maps.MarkerNode
import app.checkout.ProductDetailFragment
import runnables.SyncRunnable
import app.theme.ThemeColors
import app.logging.Logger
import java.util.ArrayDeque

// Shared listener; kind selects the refresh behaviour for the target it was created with
class ViewActionListener(@JvmField val target: Any?, @JvmField val kind: Int) : ActionHandler,
    SwipeRefreshLayout.OnRefreshListener, SuccessContinuation<Any, Any>, OnCompleteListener<Any>,
    GoogleMap.OnMarkerClickListener {

    override fun onRefresh() {
        when (kind) {
            1 -> {
                val view = target as AMSPostListView
                // The spinner stops first, and pageContext must be non-null or the !! throws.
                view.swipeRefreshLayout?.isRefreshing = false
                val context = view.pageContext!!
                val manager = context.getSystemService("connectivity") as ConnectivityManager
                val activeNetwork = manager.activeNetwork
                // Online means an active network with Wi-Fi (1) or cellular (0) transport
                val capabilities = if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                val online = capabilities != null && (capabilities.hasTransport(1) || capabilities.hasTransport(0))
                if (online) {
                    // Paging is reset and the adapter's items are cleared before loadPosts, so
                    // loading starts from the reset state instead of adding to the old items.
                    view.prepareReload()
                    view.timeoutImage?.visibility = View.GONE
                    view.reloadListener?.reload()
                    view.resetPaging()
                    val message = false.toString()
                    Log.i("Base Library", message)
                    Logger.debug("-------------->", false.toString())
                    // The adapter must be an AMSPostListAdapter; a null or different adapter fails
                    // the cast.
                    val adapter = view.recyclerView?.adapter
                    (adapter as AMSPostListAdapter).resetItems()
                    view.loadPosts()
                } else {
                    // Offline shows only the no-internet image and hides the list, empty and
                    // progress views.
                    view.timeoutImage?.setImageResource(ThemeColors.getNoInternetImageRes())
                    view.timeoutImage?.visibility = View.VISIBLE
                    view.recyclerView?.visibility = View.GONE
                    view.emptyView?.visibility = View.GONE
                    view.progressView?.visibility = View.GONE
                }
            }
            else -> {
                val fragment = target as ProductDetailFragment
                (fragment.requireBinding() as ProductDetailBinding).swipeRefresh.isRefreshing = false
                val context = fragment.requireContext()
                // When offline this branch does nothing beyond stopping the spinner, so the
                // fragment's views are left unchanged.
                if (fragment.isOnline(context, fragment)) {
                    // A fragment opened with a product id reloads that id from its arguments,
                    // using 0 if the key is missing; without arguments nothing loads. Reviews load
                    // only when enabled, and the related-products views are hidden without
                    // consulting the settings.
                    if (fragment.openedWithProductId) {
                        val arguments = fragment.arguments
                        if (arguments != null) {
                            val productId = arguments.getInt("product_id", 0)
                            fragment.resetViews()
                            if (fragment.reviewsEnabled) {
                                fragment.loadReviews(productId)
                            }
                            fragment.loadProduct(productId)
                            val productsView = (fragment.requireBinding() as ProductDetailBinding).productsView
                            productsView.visibility = View.GONE
                            val relatedProducts = (fragment.requireBinding() as ProductDetailBinding).rvRelatedProducts
                            relatedProducts.visibility = View.GONE
                        }
                    } else {
                        // Otherwise the product comes from the shared ApiData state, which is
                        // created on first use. Its data must be a Value, or the cast throws.
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val apiData = ApiData.instance!!
                        val product = apiData.productState().data as Value
                        fragment.resetViews()
                        if (fragment.reviewsEnabled) {
                            fragment.loadReviews(product.id)
                        }
                        // A nonzero parent_id marks a variation: with id 7 and parent_id 42,
                        // variation 7 is selected and product 42 is loaded. A parent_id of 0 or
                        // null loads product 7 itself with its default variation selected.
                        if (product.parent_id != null) {
                            val parentId = product.parent_id
                            if (parentId == null || parentId != 0) {
                                fragment.selectedVariationId = product.id
                                fragment.loadProduct(product.parent_id!!)
                            } else {
                                fragment.selectedVariationId = product.ams_default_variation_id
                                fragment.loadProduct(product.id)
                            }
                        } else {
                            fragment.selectedVariationId = product.ams_default_variation_id
                            fragment.loadProduct(product.id)
                        }
                        // Related products are handled only when theme, app_settings,
                        // product_settings and show_related_products_bool are all present. If any
                        // of them is null, the related views are left as they were.
                        val theme = fragment.defaultData.theme
                        if (theme != null) {
                            val appSettings = theme.app_settings
                            if (appSettings != null) {
                                val productSettings = appSettings.product_settings
                                if (productSettings != null) {
                                    val showRelatedProducts = productSettings.show_related_products_bool
                                    if (showRelatedProducts != null) {
                                        // A flag of 1 loads related products; any other value
                                        // hides both related views.
                                        if (showRelatedProducts.toInt() == 1) {
                                            val filter = productSettings.filter_related_products_by_on_detail_page
                                            // A non-empty filter other than "default" loads
                                            // filtered products, passing true only for "featured".
                                            // A null or empty filter, or "default", falls back to
                                            // the product's related_ids.
                                            if (!(filter == null || filter.length == 0)
                                                && productSettings.filter_related_products_by_on_detail_page != "default"
                                            ) {
                                                fragment.loadFilteredRelatedProducts(
                                                    productSettings.filter_related_products_by_on_detail_page == "featured"
                                                )
                                            } else {
                                                fragment.loadRelatedProducts(product.related_ids)
                                            }
                                        } else {
                                            val productsView = (fragment.requireBinding() as ProductDetailBinding).productsView
                                            productsView.visibility = View.GONE
                                            val relatedProducts = (fragment.requireBinding() as ProductDetailBinding).rvRelatedProducts
                                            relatedProducts.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Here the OETF runs on the raw amount and its output is clamped, the reverse of the EOTF
     * wrapper. For example, with a range of 0 to 1, an encoded 1.3 becomes 1.0.
     */
    override fun transformValue(amount: Double): Double {
        val rgb = target as RgbColorSpace
        return rgb.oetfFunction.transformValue(amount).coerceIn(rgb.min, rgb.max)
    }

    override fun onComplete(task: Task<Any>) {
        // onComplete fires whatever the task's outcome, so the wake lock tied to this Intent is
        // released after both success and failure.
        WakeLockHelper.releaseWakeLock(target as Intent)
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val applier = target as MapNodeApplier
        var handler: ((Marker) -> Boolean)? = null
        // Uses the same lookup as the info-window dispatcher: the first MarkerNode with this
        // marker wins, and a MarkerGroupNode met earlier supplies its group handler. With no
        // handler, the click returns false, leaving the map to apply its default marker behaviour.
        for (node in applier.nodes) {
            if (node is MarkerNode) {
                if (node.marker == marker) {
                    handler = node.onMarkerClick
                    break
                }
            }
            if (node is MarkerGroupNode) {
                handler = node.markerClickHandler.value
            }
        }
        return if (handler != null) handler(marker) else false
    }

    override fun then(result: Any?): Task<Any> {
        val topic = target as String
        val subscriber = result as TopicSubscriber
        val operation = TopicOperation("S", topic)
        val store = subscriber.topicStore
        // The store lock is held while the item collection is locked inside it. Any new code that
        // nests these two locks should take them in the same order.
        synchronized(store) {
            val queue = store.queue
            val value = operation.serializedValue
            // Values containing the queue's separator are not queued
            if (!TextUtils.isEmpty(value) && !value.contains(queue.separator)) {
                // A SyncRunnable with argument 8 is submitted only when add reports the value as
                // newly added, so a value already present does not trigger another run.
                synchronized(queue.items) {
                    if (queue.items.add(value)) {
                        val runnable = SyncRunnable(queue, 8)
                        queue.executor.execute(runnable)
                    }
                }
            }
        }
        val source = TaskCompletionSource<Any>()
        // Each serialized operation maps to a deque of completion sources. Repeated subscriptions
        // to the same topic append to that deque in call order, so two calls for one topic leave
        // two sources under one key.
        synchronized(subscriber.pendingOperations) {
            val key = operation.serializedValue
            val deque: ArrayDeque<TaskCompletionSource<Any>>
            if (subscriber.pendingOperations.containsKey(key)) {
                deque = subscriber.pendingOperations[key] as ArrayDeque<TaskCompletionSource<Any>>
            } else {
                deque = ArrayDeque()
                subscriber.pendingOperations[key] = deque
            }
            deque.add(source)
        }
        val task = source.task
        // syncTopics runs only after the source is registered, so even a quick sync can find it.
        // The returned task stays pending until that source is completed.
        subscriber.syncTopics()
        return task
    }
}
