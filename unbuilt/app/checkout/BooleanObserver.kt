/*
 * Observer that makes the login fragment collect its data each time true is emitted and ignores
 * false.
 */
package app.checkout

import fragments.LoginFragment
import androidx.lifecycle.Observer

class BooleanObserver(private val fragment: LoginFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val b = value
        if (b) {
            fragment.collectData()
        }
    }
}
