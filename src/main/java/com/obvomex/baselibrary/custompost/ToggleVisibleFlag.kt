/*
 * Invoking with true negates both the Compose state and settings.isActive; invoking with false
 * changes nothing.
 */
package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.productlist.ListSettings

/**
 * When [enabled], inverts the state and the [ListSettings.isActive] property.
 */
class ToggleVisibleFlag(
    val _is_active_text: MutableState<Boolean>,
    val settings: ListSettings
) :
    Function1<Boolean, Unit> {
    override operator fun invoke(enabled: Boolean) {
        if (enabled) {
            // The state and isActive flip independently, so if one starts true and the other
            // false, they stay out of step.
            _is_active_text.value = !_is_active_text.value
            settings.isActive = !settings.isActive
        }
    }
}
