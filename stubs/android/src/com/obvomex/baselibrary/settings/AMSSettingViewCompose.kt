// Stand-in for the base library's AMSSettingViewCompose, written from the app's calls.
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/**
 * The settings screen: a title bar and the rows the state turns on (notifications, language,
 * chat, terms, offline mode, site, currency) plus the version line. Taps go to the state's listener.
 */
class AMSSettingViewCompose @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    private val composeView = ComposeView(context)
    private val state = mutableStateOf<SettingsViewState?>(null)

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                state.value?.listener?.onTitleBarAction(leftButton)
            }
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
        })
        composeView.setContent { state.value?.let { Rows(it) } }
    }

    /** Shows [viewState]; called again after the state changed, for example on resume. */
    fun setUp(viewState: SettingsViewState) {
        titleBar.setTitleBarHeading(viewState.title)
        titleBar.setLeftButton(viewState.leftButton)
        // The same object comes back changed, so the compose state is reset to redraw it.
        state.value = null
        state.value = viewState
    }

    @Composable
    private fun Rows(s: SettingsViewState) {
        if (!s.isLoaded) return
        val l = s.listener
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            if (s.showPushNotification) SettingRow(s.pushNotificationLabel, if (s.notificationsEnabled) "On" else "Off") { l?.openNotificationSettings() }
            if (s.showLanguage) SettingRow(s.languageLabel) { l?.openLanguagePage() }
            if (s.showChat) SettingRow(s.chatLabel) { l?.openChatPage() }
            if (s.showTerms) SettingRow(s.termsLabel) { l?.openTermsPage() }
            if (s.showOfflineMode) {
                val on = remember(s) { mutableStateOf(s.offlineModeEnabled) }
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(s.offlineModeLabel, Modifier.weight(1f))
                    Switch(checked = on.value, onCheckedChange = {
                        on.value = it
                        s.offlineModeEnabled = it
                        l?.setNetworkStatus(it)
                    })
                }
                HorizontalDivider()
            }
            if (s.showSite) SettingRow(s.siteLabel, s.siteUrl) { l?.openSupportPage() }
            if (s.showCurrency) SettingRow(s.currencyLabel, s.currency) {}
            Text(s.version, Modifier.fillMaxWidth().clickable { l?.openAboutPage() }.padding(16.dp))
        }
    }

    @Composable
    private fun SettingRow(label: String, value: String = "", onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f))
            if (value.isNotEmpty()) Text(value)
        }
        HorizontalDivider()
    }
}
