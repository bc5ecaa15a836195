package ui.pager

import a0.o0_2
import a0.t0_2
import androidx.lifecycle.r0_2
import d0.f0_2
import s0.p1_2
import z.z0_2
import kotlin.math.max
import kotlin.math.min

/**
 * A state object that can be hoisted to control and observe scrolling.
 *
 * @param currentPage the initial value for [PagerState.currentPage]
 */
class PagerState(
    currentPage: Int = 0
) : t0_2 {
    /**
     * The list state and currentPageState both start at the same page.
     */
    private val scrollState = f0_2(currentPage)

    private val currentPageState = r0_2.B(currentPage)

    /**
     * The index of the current page.
     */
    val currentPage: Int
        get() = currentPageState.value

    /**
     * The page spacing (in pixels) between pages.
     */
    val pageSpacing = r0_2.B(0)

    /**
     * The total item count reported by the underlying list layout.
     */
    val pageCount = r0_2.m {
        scrollState.h().c()
    }

    /**
     * The offset of the current page relative to its size plus [pageSpacing],
     * clamped to -0.5..0.5. It is 0 when the current page is not laid out.
     */
    val currentPageOffset = r0_2.m {
        // If several laid-out items share the current index, the last one is used.
        val currentPageInfo = scrollState.h().e().lastOrNull {
            it.index == this.currentPage
        }
        // Worked example: offset -150, a() 1000 and spacing 0 give 0.15. Results beyond ±0.5 are
        // clamped.
        currentPageInfo?.let {
            ((-it.offset).toFloat() / (it.a() + pageSpacing.value)).coerceIn(-0.5f, 0.5f)
        } ?: 0f
    }

    internal val scrollTarget: p1_2<Int?> = r0_2.B(null)

    internal val animationTarget: p1_2<Int?> = r0_2.B(null)

    override fun b(): Boolean = scrollState.b()

    /**
     * Runs [block] on the underlying list state with the given priority.
     */
    override suspend fun c(
        scrollPriority: z0_2,
        block: suspend o0_2.() -> Unit
    ) {
        scrollState.c(scrollPriority, block)
    }

    override fun f(value: Float): Float = scrollState.f(value)

    /**
     * Same as [currentPage].
     */
    fun getSettledPage(): Int = currentPage

    /**
     * Information for the most visible page. This will be the page which occupies the largest area
     * in the viewport.
     */
    fun getMostVisiblePage(): d0.m_2? = with(scrollState.h()) {
        e().maxByOrNull {
            // Only the part inside 0 until h() - g() counts. Offset -200, a() 1000 and bound 1080
            // give 800. An empty list yields null.
            val top = max(it.offset, 0)
            val bottom = min(it.offset + it.a(), h() - g())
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
        val Saver: b1.m_2<PagerState, *> = s1.c_2.H(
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
