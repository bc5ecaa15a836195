/*
 * Composable object that, when invoked, renders a Text with an empty string.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object EmptyContentOne {
    @Composable
    operator fun invoke() {
        Text(text = "")
    }
}
