/*
 * Passes each string it receives to the fragment's showError.
 */
package app.checkout

class TranslationSetter(private val owner: ApplyCouponFragment) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        owner.showError(p1)
    }
}
