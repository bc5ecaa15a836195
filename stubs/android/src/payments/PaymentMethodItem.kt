// Stand-in for the base library's payment-method list item, written from the app's calls.
package payments

/** One payment gateway as the payment-method list shows it. */
class PaymentMethodItem {
    var id: String = ""
    var title: String = ""
}
