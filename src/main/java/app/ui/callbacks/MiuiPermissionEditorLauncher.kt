/*
 * Opens the MIUI security center's permissions editor for this app when invoked with true. False
 * starts nothing.
 */
package app.ui.callbacks

import android.content.Intent
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

internal class MiuiPermissionEditorLauncher(
    private val activity: HomeActivity,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
                setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity",
                )
                // This app's own package name is passed as extra_pkgname.
                putExtra("extra_pkgname", activity.packageName)
            }
            activity.startActivity(intent)
        }
    }
}
