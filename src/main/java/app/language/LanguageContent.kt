package app.language

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import app.util.Utils
import com.obvomex.baselibrary.language.AMSLanguageView

/**
 * The language screen's content: the languages the app can be shown in, the saved one
 * ([TitleBarConfig.language], pref "language") marked. Choosing another asks
 * [TitleBarConfig.listener]; its confirm saves language, selected_language_code and
 * selected_language_name, its cancel marks the previous language again.
 */
@Composable
fun LanguageContent(view: AMSLanguageView, config: TitleBarConfig) {
    val languages = remember { Utils.getCustomerLanguages() }
    var selected by remember { mutableStateOf(config.language) }
    LazyColumn(Modifier.fillMaxSize()) {
        items(languages) { language ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        if (selected == language.name) return@clickable
                        val previous = selected
                        selected = language.name
                        config.listener?.onLanguageSelected(
                            language.name,
                            language.systemCode,
                            language.nativeName,
                            { selected = previous },
                            {
                                config.language = language.name
                                view.context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
                                    putString("language", language.name)
                                    putString("selected_language_code", language.code)
                                    putString("selected_language_name", language.name)
                                }
                            }
                        )
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(language.nativeName, color = view.primaryTextColor)
                    Text(language.name, color = view.secondaryTextColor)
                }
                RadioButton(
                    selected = selected == language.name,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(selectedColor = view.primaryTextColor),
                )
            }
            HorizontalDivider(color = view.secondaryTextColor.copy(alpha = 0.2f))
        }
    }
}
