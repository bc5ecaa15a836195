/*
 * On confirmation, opens the settings bottom sheet on its "delete" screen if the network check
 * passes; otherwise it shows the offline message as a toast once resolveText returns it.
 */
package app.checkout

import android.os.Bundle
import android.widget.Toast
import app.util.resolveText
import cysalix.genesismatrimony.android.R

// Lambda wrapper for delete confirm callback
class DeleteConfirmLambda(private val fragment: ProfileFragment) :
    () -> Unit {
    override fun invoke() {
        val owner = fragment
        if (owner.ensureNetwork(owner.requireContext(), owner)) {
            val sheet = SettingsBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("bottom_sheet_screen", "delete")
                }
            }
            sheet.show(owner.requireActivity().supportFragmentManager, sheet.tag)
            // DismissSheetLambda calls this listener after closing the sheet, which hands control
            // to DeleteUserRequest for this profile.
            sheet.dismissListener = DeleteUserRequest(owner)
        } else {
            owner.getString(R.string.network_offline).resolveText { t ->
                Toast.makeText(owner.requireContext(), t, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
