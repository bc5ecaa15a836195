package com.obvomex.baselibrary.custompost

import androidx.compose.runtime.MutableState
import app.productlist.ListSettings

/**
 * Sets the state and the [ListSettings.isActive] property to [show].
 */
class SetExpandedFlag(
    val _is_active_text: MutableState<Boolean>,
    val settings: ListSettings
) :
    Function1<Boolean, Unit> {
    override operator fun invoke(show: Boolean) {
        // Compose state and the settings object are written together so the screen and the stored
        // setting agree.
        _is_active_text.value = show
        settings.isActive = show
    }
}
