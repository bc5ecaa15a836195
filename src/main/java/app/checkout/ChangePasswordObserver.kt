package app.checkout

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.util.HtmlUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.changePassword.ChangePasswordData
import network.Result

/**
 * Handles the change-password result of [ChangePasswordFragment]: a success shows the
 * confirmation and leaves the screen through the title bar's back handling; a refusal (wrong old
 * password, mismatch) shows the server's message and keeps the form. A null value is the reset
 * that follows each result and is ignored.
 */
class ChangePasswordObserver(private val fragment: ChangePasswordFragment) : Observer<Result<ChangePasswordData?>?> {

    override fun onChanged(value: Result<ChangePasswordData?>?) {
        val result = value ?: return
        fragment.binding.progressBar.visibility = View.GONE
        when (result) {
            is Result.Success -> {
                HtmlUtils.resolveText(fragment.getString(R.string.password_change_success_message)) { toast(it) }
                fragment.setLeftButton(AMSTitleBar.LeftButton.BACK, fragment)
            }
            is Result.Failure -> HtmlUtils.resolveText(result.errorBody?.message.toString()) { toast(it) }
        }
    }

    private fun toast(message: String) {
        if (fragment.isAdded) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
