/*
 * Passes each received value, cast to String, to the coupon fragment's setTranslationText method.
 */
package app.checkout

class ApplyTranslation (
    private val fragment: ApplyCouponFragment,

):Function1<Any, Unit> {

    override fun invoke(input: Any) {
        val translation = input as String
        fragment.setTranslationText(translation)
    }
}
