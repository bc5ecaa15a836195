package app.checkout

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.listeners.DismissListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import cysalix.genesismatrimony.android.R

/**
 * Confirmation sheet; its argument "bottom_sheet_screen" picks the question: "exit" (leave the app),
 * "language" (restart in the chosen language), "settings" (open the system permission settings) or "delete" (delete the account). Confirm goes to
 * [dismissListener]'s onConfirm, cancel or closing to its onDismiss.
 */
class SettingsBottomSheet : BottomSheetDialogFragment() {

    var dismissListener: DismissListener? = null

    val screen: String
        get() = arguments?.getString("bottom_sheet_screen") ?: "exit"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(48, 48, 48, 48)
        val message = TextView(context)
        message.textSize = 16f
        message.text = when (screen) {
            "settings" -> "Allow the app's permissions in Settings?"
            "delete" -> "Delete your account?"
            "language" -> "Change the app's language? The app starts again in it."
            else -> "Do you want to exit the app?"
        }
        root.addView(message)
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.END
        val cancel = Button(context)
        cancel.setText(if (screen == "exit") R.string.no_ else R.string.cancel)
        cancel.setOnClickListener {
            dismiss()
        }
        val confirm = Button(context)
        confirm.text = when (screen) {
            "settings" -> getString(R.string.settings)
            "delete" -> "Delete"
            else -> getString(R.string.yes)
        }
        confirm.setOnClickListener {
            val listener = dismissListener
            dismissListener = null
            listener?.onConfirm()
            if (isAdded) dismiss()
        }
        buttons.addView(cancel)
        buttons.addView(confirm)
        root.addView(buttons)
        return root
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        val listener = dismissListener
        dismissListener = null
        listener?.onDismiss()
    }

    companion object {
        // Read by the sheet's text-state setters.
        const val INITIAL_VALUE = 0
    }
}
