/*
 * Draws a themed, full-width button with Compose inside a layout inflated from ams_common_layout.
 * The background brush, text colour and fonts are read once, when the view is built, so later
 * theme changes do not reach an existing instance. Nothing shows until setComposeContent runs,
 * either directly or through the text property or setText. Each of these calls replaces the whole
 * composition with one built from the given ButtonState. composeView is only assigned in init, so
 * setComposeContent must not run before construction finishes.
 */
package com.obvomex.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.buttonmodel.ButtonState
import cysalix.genesismatrimony.android.R
import app.theme.AppTheme
import theme.BrushUtils
import app.theme.ThemeColors
import app.theme.ThemeUi

class AMSButtonComposeView(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet) {

    lateinit var composeView: ComposeView
    /**
     * Brush built once from the theme's button background; renderContent paints the box with it.
     */
    private val sharedState = BrushUtils.toBrush(AppTheme.buttonBackground())

    /**
     * Takes only the first entry of the theme text colours; if textColor, its colors or the list
     * is null or empty, getIconColor receives null.
     */
    private val tvColor = ThemeColors.getIconColor(AppTheme.textColor?.colors?.firstOrNull())

    /**
     * Light, Normal and Medium all point at the same regular font file, and only Bold uses the
     * bold file. This must stay declared above fontStyle, since property initializers run top to
     * bottom.
     */
    val poppinsFamily: FontFamily = FontFamily(
        Font(R.font.axiforma_regular, FontWeight.Light),
        Font(R.font.axiforma_regular, FontWeight.Normal),
        Font(R.font.axiforma_regular, FontWeight.Medium),
        Font(R.font.axiforma_bold, FontWeight.Bold)
    )

    /**
     * renderContent uses only h1 at 16 sp Normal; h2 to h4 are defined but not read in this class.
     */
    val fontStyle = Typography(
        h1 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = poppinsFamily),
        h2 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = poppinsFamily),
        h3 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = poppinsFamily),
        h4 = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = poppinsFamily,
            textAlign = TextAlign.Center
        )
    )

    init {
        fitsSystemWindows = true

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With attachToRoot true, the inflated views become children of this layout, so the
        // findViewById below can find cv_main.
        inflater.inflate(R.layout.ams_common_layout, this, true)
        composeView = findViewById(R.id.cv_main)
    }

    /**
     * Reads brush, colour and style from the view passed in rather than from this;
     * setComposeContent passes itself.
     */
    @Composable
    private fun renderContent(amsButtonComposeView: AMSButtonComposeView, parameters: ButtonState)
    {
        // The background is drawn in the button shape, and the clip that follows applies to the
        // content drawn after it, the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(amsButtonComposeView.sharedState, ThemeUi.getButtonShape())
                .clip(ThemeUi.getButtonShape())
        ) {
            // The 15 dp top and bottom padding around the 16 sp h1 text sets the button's height.
            Text(
                text = parameters.text,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(0.dp, 15.dp, 0.dp, 15.dp),
                color = amsButtonComposeView.tvColor,
                style = amsButtonComposeView.fontStyle.h1
            )
        }

    }

    fun setComposeContent(parameters: ButtonState)
    {
        // setContent replaces any earlier composition, so the most recent call decides what is
        // shown.
        composeView.setContent {
            // setContent's lambda has no receiver, so this is still the AMSButtonComposeView.
            renderContent(this, parameters)
        }
    }

    /** The button's label; setting it redraws the button with the new text. */
    var text: String = ""
        @JvmName("getLabelText") get
        /**
         * The setter is renamed because its default JVM name would clash with the explicit
         * setText(String) below.
         */
        @JvmName("setLabelText") set(value) {
            field = value
            // A fresh ButtonState carrying only the text, so values from an earlier
            // setComposeContent call are not kept.
            setComposeContent(ButtonState().apply { this.text = value })
        }

    /** Shows text as the button's label. */
    fun setText(text: String) {
        // Goes through the property setter so the stored label and the drawn button stay in step.
        this.text = text
    }
}
