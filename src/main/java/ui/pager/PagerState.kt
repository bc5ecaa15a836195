package ui.pager

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import kotlin.math.max
import kotlin.math.min

/**
 * A state object that can be hoisted to control and observe scrolling.
 *
 * @param currentPage the initial value for [PagerState.currentPage]
 */
class PagerState(
    currentPage: Int = 0
) : ScrollableState {
    /**
     * The list state starts at the given page.
     */
    private val scrollState = LazyListState(currentPage)

    /**
     * The index of the current page.
     */
    val currentPage: Int
        get() = getMostVisiblePage()?.index ?: scrollState.firstVisibleItemIndex

    /**
     * The page spacing (in pixels) between pages.
     */
    val pageSpacing = mutableStateOf(0)

    /**
     * The total item count reported by the underlying list layout.
     */
    val pageCount = derivedStateOf {
        scrollState.layoutInfo.totalItemsCount
    }

    /**
     * The offset of the current page relative to its size plus [pageSpacing],
     * clamped to -0.5..0.5. It is 0 when the current page is not laid out.
     */
    val currentPageOffset = derivedStateOf {
        // If several laid-out items share the current index, the last one is used.
        val currentPageInfo = scrollState.layoutInfo.visibleItemsInfo.lastOrNull {
            it.index == this.currentPage
        }
        // Worked example: offset -150, size 1000 and spacing 0 give 0.15. Results beyond ±0.5 are
        // clamped.
        currentPageInfo?.let {
            ((-it.offset).toFloat() / (it.size + pageSpacing.value)).coerceIn(-0.5f, 0.5f)
        } ?: 0f
    }

    internal val scrollTarget: MutableState<Int?> = mutableStateOf(null)

    internal val animationTarget: MutableState<Int?> = mutableStateOf(null)

    override val isScrollInProgress: Boolean
        get() = scrollState.isScrollInProgress

    /**
     * Runs [block] on the underlying list state with the given priority.
     */
    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) {
        scrollState.scroll(scrollPriority, block)
    }

    override fun dispatchRawDelta(value: Float): Float = scrollState.dispatchRawDelta(value)

    /**
     * Same as [currentPage].
     */
    fun getSettledPage(): Int = currentPage

    /**
     * Information for the most visible page. This will be the page which occupies the largest area
     * in the viewport.
     */
    fun getMostVisiblePage(): LazyListItemInfo? = with(scrollState.layoutInfo) {
        visibleItemsInfo.maxByOrNull {
            // Only the part inside 0 until viewportEndOffset - afterContentPadding counts. Offset
            // -200, size 1000 and bound 1080 give 800. An empty list yields null.
            val top = max(it.offset, 0)
            val bottom = min(it.offset + it.size, viewportEndOffset - afterContentPadding)
            bottom - top
        }
    }

    override fun toString(): String {
        return "PagerState(" +
                "pageCount=${pageCount.value}, " +
                "currentPage=$currentPage, " +
                "currentPageOffset=${currentPageOffset.value}" +
                ")"
    }

    companion object {
        /**
         * Only currentPage is saved. pageSpacing and both targets reset to their defaults on
         * restore.
         */
        val Saver: Saver<PagerState, *> = listSaver(
            {
                listOf(
                    it.currentPage
                )
            },
            {
                // Element 0 must be the Int written by the save lambda above.
                PagerState(currentPage = it[0] as Int)
            }
        )
    }
}
