/*
 * Shows each string it receives as a short Toast in the HomeActivity it was built with.
 */
package cysalix.genesismatrimony.android.ui.activities

import android.widget.Toast

class HomeErrorToastCallback(private val activity: HomeActivity): Function1<String, Unit> {
    override fun invoke(it: String) {
        Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
    }
}
