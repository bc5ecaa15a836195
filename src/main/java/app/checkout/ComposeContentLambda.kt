/*
 * Composition callback that renders the profile fragment's ProfileContent through the composer's
 * runComposable, passing 8 instead of the incoming changed value.
 */
package app.checkout

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class ComposeContentLambda(
    private val owner: ProfileFragment
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        composer.runComposable(8) { owner.ProfileContent() }
    }
}
