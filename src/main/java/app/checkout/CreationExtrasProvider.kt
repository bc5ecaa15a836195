/*
 * Supplies CreationExtras on demand by calling ViewUtils.requireCreationExtras with the fragment
 * and a label for the activity's default extras.
 */
package app.checkout

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class CreationExtrasProvider(
    private val fragment: Fragment
) : Lambda<CreationExtras>(0), () -> CreationExtras {

    override fun invoke(): CreationExtras =
        ViewUtils.requireCreationExtras(fragment, "requireActivity().defaultViewModelCreationExtras")
}
