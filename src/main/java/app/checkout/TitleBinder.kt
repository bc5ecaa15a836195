/*
 * Callback that writes each received string into the transaction label of the given fragment's
 * binding.
 */
package app.checkout

import cysalix.genesismatrimony.android.databinding.FragmentTransactionBinding

internal class TitleBinder(val screen:TransactionFragment):Function1<String, Unit>{
    override operator fun invoke(it: String) {
        with(screen) {
            binding.tvTransactionLabel.setText(it)
        }
    }
}
