package app.checkout

import databinding.TextLayoutBinding

/**
 * Sets the received text on the text view of the [TransactionFragment]'s binding.
 */
class BindingTextSetter(
    private val host: TransactionFragment
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        // The cast fails with ClassCastException if the fragment's binding is not a
        // TextLayoutBinding.
        val b = host.binding as TextLayoutBinding
        b.textView.setText(text)
    }
}
