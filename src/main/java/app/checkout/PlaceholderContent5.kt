/*
 * Compose slot content that renders a single Text with an empty string.
 */
package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

val PlaceholderContent5: @Composable () -> Unit = { Text("") }
