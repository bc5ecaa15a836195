/*
 * Each invoke creates a new PagerState starting at initialPage.
 */
package ui.pager

class PagerStateFactory(private val initialPage : Int) : Function0<PagerState> {
    override fun invoke(): PagerState {
       return PagerState(initialPage)
    }
}
