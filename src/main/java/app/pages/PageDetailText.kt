/*
 * Renders one text block of a detail page inside a padded Column, using the padding and text style
 * held by the detail view. The given text is shown at once. Whatever resolveText passes back
 * through its callback then replaces that text in state, and the Text recomposes with the new
 * value.
 */
package app.pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.obvomex.baselibrary.custompages.AMSPageDetailView

import app.util.HtmlUtils.resolveText

/**
 * alignment places the full-width Text inside the Column, and textAlign aligns the lines within
 * the Text.
 */
@Composable
fun PageDetailText(view: AMSPageDetailView, text: String, alignment: Alignment.Horizontal, textAlign: TextAlign) {
    // Apply padding modifier
    val paddingModifier = Modifier.fillMaxSize()
        .padding(
            start = view.textPaddingStart,
            top = view.textPaddingTop,
            end = view.textPaddingEnd,
            bottom = view.textPaddingBottom
        )

    // Apply padding modifier to Column
    Column(paddingModifier) {
        // Holds the text that is displayed
        val parsedText = remember { mutableStateOf(text) }

        // This call runs on every recomposition. The state write in its callback is what changes
        // the displayed string.
        resolveText(text) { updatedText ->
            // Update text when data changes
            parsedText.value = updatedText
        }

        //  Apply alignment to Modifier
        val modifier = Modifier.fillMaxWidth().align(alignment)
        // Display the parsed text with proper alignment
        Text(
            text = parsedText.value,
            modifier = modifier,
            textAlign = textAlign,
            style = view.textStyle
        )
    }
}
