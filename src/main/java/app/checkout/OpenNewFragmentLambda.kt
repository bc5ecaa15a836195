/*
 * A no-argument callback that opens a new MyOrdersFragment through the ProfileFragment's
 * showFragment.
 */
package app.checkout

class OpenNewFragmentLambda(
    private val owner: ProfileFragment
) : Function0<Unit> {
    override fun invoke() {
        val myOrdersFragment = MyOrdersFragment()
        owner.showFragment(myOrdersFragment)
    }
}
