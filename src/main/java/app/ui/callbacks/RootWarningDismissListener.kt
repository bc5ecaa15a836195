package app.ui.callbacks

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface

/**
 * Positive button of MainActivity's rooted-device dialog: the app does not run on such a device,
 * so the button closes it.
 */
class RootWarningDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The dialog's context wraps the activity that showed it.
        var context: Context? = (dialog as? Dialog)?.context
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        (context as? Activity)?.finishAffinity()
    }
}
