// Stand-in for the base library's shipping-method list item, written from the app's calls.
package app.shippinglist

/** One shipping method as the shipping-method list shows it. */
class ShippingMethodItem(var id: String = "", var title: String = "")
