// Stand-in for the base library's AMSSettingView, written from the app's calls.
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** Plain settings list; its rows report to [settingsListener]. */
class AMSSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    @JvmField
    var settingsListener: SettingsView? = null

    init {
        orientation = VERTICAL
        addView(row("Language") { settingsListener?.openLanguagePage() })
        addView(row("Notifications") { settingsListener?.openNotificationSettings() })
        addView(row("About") { settingsListener?.openAboutPage() })
    }

    private fun row(label: String, onClick: () -> Unit) = TextView(context).apply {
        text = label
        setPadding(32, 32, 32, 32)
        setOnClickListener { onClick() }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
