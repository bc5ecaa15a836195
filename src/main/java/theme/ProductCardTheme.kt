package theme

import androidx.compose.ui.graphics.Color
import app.theme.ThemeColors

// The product cards' theme values, as custompost/ProductListItem and ProductItemContent read them.

/** The hex colour (light theme) or the dark/light default, as ThemeColors.pickHexColor picks it. */
fun colorFromHex(dark: Color, light: Color, hex: String?): Color = ThemeColors.pickHexColor(dark, light, hex)

/** The theme's image placeholder drawable. */
fun placeholderImage(): Int = ThemeColors.placeholderImageRes

val defaultDiscountBackground: Color = ThemeColors.colorRed
val defaultDiscountTextColor: Color = ThemeColors.colorWhite
val inStockTextColor: Color = ThemeColors.colorGreen
val outOfStockTextColor: Color = ThemeColors.colorRed

/** The stock label's background: a light tint of its text colour. */
fun stockBackgroundColor(inStock: Boolean): Color = (if (inStock) inStockTextColor else outOfStockTextColor).copy(alpha = 0.1f)
