/*
 * A callback that puts the given string into the order details header text.
 */
package app.checkout

class HeaderTextSetter(private val fragment: OrderDetailsFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.binding.headerText.text = it
    }
}
