package app.checkout

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable

/**
 * Slot content drawing the drop-down arrow icon with an empty content description.
 */
val PlaceholderContent3: @Composable () -> Unit = { Icon(Icons.Filled.ArrowDropDown, "") }
