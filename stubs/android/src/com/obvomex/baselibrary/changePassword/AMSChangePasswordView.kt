// Stand-in for the base library's AMSChangePasswordView, written from the app's calls.
package com.obvomex.baselibrary.changePassword

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener

/**
 * Change-password form: old, new and repeated new password. Save checks that all are filled, the
 * new one differs from the old one and both new ones match, then hands them to the model's listener.
 */
class AMSChangePasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleBar = AMSTitleBar(context)
    private val oldPassword = passwordField()
    private val newPassword = passwordField()
    private val reenterPassword = passwordField()
    private val offline = TextView(context).apply { text = "No internet connection"; visibility = GONE }
    private val save = Button(context)

    var changePasswordModel: ChangePasswordModel? = null
        set(value) {
            field = value
            if (value != null) apply(value)
        }

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        titleBar.setTitleBarListener(object : TitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
                changePasswordModel?.listenerRef?.onTitleBarClick(leftButton)
            }
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
        })
        addView(offline)
        addView(oldPassword)
        addView(newPassword)
        addView(reenterPassword)
        addView(save)
        save.setOnClickListener { submit() }
    }

    fun setNetworkAvailable(available: Boolean) {
        offline.visibility = if (available) GONE else VISIBLE
        save.isEnabled = available
    }

    private fun apply(model: ChangePasswordModel) {
        titleBar.setTitleBarHeading(model.titleText)
        oldPassword.hint = model.oldPasswordLabelText
        newPassword.hint = model.newPasswordLabelText
        reenterPassword.hint = model.reenterLabelText
        save.text = model.saveLabelText
    }

    private fun submit() {
        val model = changePasswordModel ?: return
        val old = oldPassword.text.toString()
        val new = newPassword.text.toString()
        val again = reenterPassword.text.toString()
        when {
            old.isEmpty() -> oldPassword.error = model.oldPasswordErrorText
            new.isEmpty() -> newPassword.error = model.newPasswordErrorText
            new == old -> newPassword.error = model.sameAsOldErrorText
            again.isEmpty() -> reenterPassword.error = model.reenterErrorText
            again != new -> reenterPassword.error = model.mismatchErrorText
            else -> model.listenerRef?.submitChangePassword(old, new, again)
        }
    }

    private fun passwordField() = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        maxLines = 1
    }
}
