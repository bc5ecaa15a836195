/*
 * Wraps the fragment's ProfileContent composable so it can be passed on as a content lambda.
 */
package app.checkout

import androidx.compose.runtime.Composable

class ProfileContent(private val owner: ProfileFragment) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        owner.ProfileContent()
    }
}
