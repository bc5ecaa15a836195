// Stand-in for the base library's ChangePasswordModel, written from the app's calls.
package com.obvomex.baselibrary.changePassword

/** Labels and error texts of the change-password form, and who to tell. */
class ChangePasswordModel {
    internal var listenerRef: ChangePasswordListener? = null
    internal var titleText = ""
    internal var oldPasswordLabelText = ""
    internal var oldPasswordErrorText = ""
    internal var newPasswordLabelText = ""
    internal var newPasswordErrorText = ""
    internal var sameAsOldErrorText = ""
    internal var reenterLabelText = ""
    internal var reenterErrorText = ""
    internal var mismatchErrorText = ""
    internal var saveLabelText = ""

    fun setListener(listener: ChangePasswordListener?) { listenerRef = listener }
    fun setTitle(title: String) { titleText = title }
    fun setOldPasswordLabel(label: String) { oldPasswordLabelText = label }
    fun setOldPasswordError(error: String) { oldPasswordErrorText = error }
    fun setNewPasswordLabel(label: String) { newPasswordLabelText = label }
    fun setNewPasswordError(error: String) { newPasswordErrorText = error }
    fun setPasswordSameAsOldError(error: String) { sameAsOldErrorText = error }
    fun setReenterPasswordLabel(label: String) { reenterLabelText = label }
    fun setReenterPasswordError(error: String) { reenterErrorText = error }
    fun setPasswordsDidNotMatchError(error: String) { mismatchErrorText = error }
    fun setSaveButtonLabel(label: String) { saveLabelText = label }
}
