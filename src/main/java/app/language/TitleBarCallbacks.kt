package app.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the language screen reports: its title bar and the language the user chose. */
interface TitleBarCallbacks {
    fun onLeftButtonPressed(bVar: AMSTitleBar.LeftButton?)
    fun onTextValueChanged(textValue: String)
    fun onCloseClick()

    /**
     * A language was chosen: [onLanguageChangeConfirm] makes it the app's language, [onCancel]
     * puts the previous choice back.
     */
    fun onLanguageSelected(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onCancel: Function0<Unit>?,
        onLanguageChangeConfirm: Function0<Unit>
    )
}
