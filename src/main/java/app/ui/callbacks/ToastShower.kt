/*
 * Shows each received string as a short toast in the home activity.
 */
package app.ui.callbacks

import android.widget.Toast
import cysalix.genesismatrimony.android.ui.activities.HomeActivity

internal class ToastShower(
    private val activity: HomeActivity,
) : (String) -> Unit {
    override fun invoke(value: String) {
        Toast.makeText(activity, value, Toast.LENGTH_SHORT).show()
    }
}
