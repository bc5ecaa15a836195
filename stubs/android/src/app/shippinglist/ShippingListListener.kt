// Stand-in for the base library's shipping-method list callbacks, written from the app's calls.
package app.shippinglist

/** What the shipping-method list reports to its screen. */
interface ShippingListListener {
    /** A method was tapped. */
    fun onShippingMethodSelected(shippingMethodId: ShippingMethodItem)
}
