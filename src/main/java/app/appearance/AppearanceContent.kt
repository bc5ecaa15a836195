package app.appearance

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import app.theme.AppTheme
import com.obvomex.baselibrary.appearance.AMSAppearanceView

/**
 * The appearance screen's content: one card per theme mode ([themeList] i is labelled
 * [themeMode] i), the one in [titleBarConfig] marked; choosing another hands it to
 * [startAnimationCallback].
 */
class AppearanceContent(
    private val appearanceView: AMSAppearanceView,
    private val titleBarConfig: TitleBarConfig,
    private val themeList: List<AppTheme.ThemeMode>,
    private val themeMode: List<String>,
    private val startAnimationCallback: (AppTheme.ThemeMode) -> Unit,
) {
    @Composable
    operator fun invoke() {
        var selected by remember { mutableStateOf(titleBarConfig.themeMode) }
        val shape = RoundedCornerShape(8.dp)
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            themeList.forEachIndexed { index, mode ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, appearanceView.borderColor, shape)
                        .background(appearanceView.cardBackgroundColor, shape)
                        .clickable {
                            if (selected != mode) {
                                selected = mode
                                titleBarConfig.themeMode = mode
                                startAnimationCallback(mode)
                            }
                        }
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(
                        selected = selected == mode,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(selectedColor = appearanceView.primaryTextColor),
                    )
                    Text(
                        text = themeMode[index],
                        color = appearanceView.primaryTextColor,
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}
