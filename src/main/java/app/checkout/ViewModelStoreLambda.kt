/*
 * Supplies a ViewModelStore by deferring to ViewModelSupport.requireViewModelStore with the
 * fragment and a fixed label.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLambda(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        ViewModelSupport.requireViewModelStore(fragment, "requireActivity().viewModelStore")
}
