package app.theme

import androidx.compose.ui.graphics.Color

// The theme colours as top-level values, for screens that import them by name.
val disabledColor: Color
    get() = ThemeColors.disabledColor

val dividerSurface: Color
    get() = ThemeColors.dividerSurface

val secondaryBackground: Color
    get() = ThemeColors.secondaryBackground
