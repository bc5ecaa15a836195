package app.checkout

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

/**
 * Slot content drawing the icon from n0.b_2.a() with an empty content description.
 */
val PlaceholderContent3: @Composable () -> Unit = { Icon(n0.b_2.a(), "") }
