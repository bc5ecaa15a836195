package app.checkout

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cysalix.genesismatrimony.android.network.models.checkoutFields.MultipleOptionData

/**
 * A dialog listing the options of a multi-select checkout field with check boxes; OK hands the
 * whole list (with each option's isSelected) to the callback.
 */
class MultiSelectDialogFragment : DialogFragment() {
    private var options: ArrayList<MultipleOptionData> = ArrayList()
    private var onDone: ((List<MultipleOptionData>) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, a restarted process), it has lost its options and
        // callback, so it closes; the field opens it again.
        if (onDone == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = options.map { it.name }.toTypedArray()
        val checked = options.map { it.isSelected }.toBooleanArray()
        return AlertDialog.Builder(requireContext())
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> options[which].isSelected = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ -> onDone?.invoke(options) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            options: ArrayList<MultipleOptionData>,
            onDone: (List<MultipleOptionData>) -> Unit
        ) {
            MultiSelectDialogFragment().apply {
                this.options = options
                this.onDone = onDone
            }.show(fragmentManager, "multi_select")
        }
    }
}
