/*
 * Supplies a ViewModelProvider.Factory on each call by calling
 * AppStartupHelpers.activityViewModelFactory with the fragment and a label for the activity's
 * default factory.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

internal class ViewModelFactoryProviderP(
    private val fragment: Fragment
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        AppStartupHelpers.activityViewModelFactory(fragment, "requireActivity().defaultViewModelProviderFactory")
}
