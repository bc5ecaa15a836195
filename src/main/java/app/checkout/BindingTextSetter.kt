package app.checkout

import cysalix.genesismatrimony.android.databinding.FragmentTransactionBinding

/**
 * Sets the received text on the text view of the [TransactionFragment]'s binding.
 */
class BindingTextSetter(
    private val host: TransactionFragment
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        // The cast fails with ClassCastException if the fragment's binding is not a
        // FragmentTransactionBinding.
        val b = host.binding as FragmentTransactionBinding
        b.tvMessage.setText(text)
    }
}
