/*
 * Returns a ViewModelStore on request by calling ViewModelSupport.requireViewModelStore with the
 * fragment and a label for the activity's store.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

internal class ViewModelStoreProviderQ(
    private val fragment: Fragment
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {

    override fun invoke(): ViewModelStore =
        ViewModelSupport.requireViewModelStore(fragment, "requireActivity().viewModelStore")
}
