package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the activity's default creation extras, matching the activity-scoped store.
 */
internal class ViewModelExtrasProvider1(private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
