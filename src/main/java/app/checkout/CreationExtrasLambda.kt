/*
 * A no-argument provider of CreationExtras that defers to ViewUtils.requireCreationExtras, passing
 * the fragment and a fixed label string.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras =
        ViewUtils.requireCreationExtras(
            fragment,
            "requireActivity().defaultViewModelCreationExtras"
        )
}
