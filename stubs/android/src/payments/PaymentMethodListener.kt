// Stand-in for the base library's payment-method list callbacks, written from the app's calls.
package payments

/** What the payment-method list reports to its screen. */
interface PaymentMethodListener {
    /** A gateway was picked and the continue button tapped. */
    fun onPaymentMethodSelected(paymentMethod: PaymentMethodItem)
    /** The list's retry button was tapped. */
    fun onRetry()
    /** The list's error message was dismissed. */
    fun onErrorDismissed()
}
