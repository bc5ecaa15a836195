/*
 * A no-argument provider of the ViewModelProvider.Factory, deferring to
 * AppStartupHelpers.activityViewModelFactory with the fragment and a fixed label string.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLambda(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        AppStartupHelpers.activityViewModelFactory(
            fragment,
            "requireActivity().defaultViewModelProviderFactory"
        )
}
