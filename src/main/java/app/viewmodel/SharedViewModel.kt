package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cysalix.genesismatrimony.android.network.models.login.LoginData
import network.Result

/**
 * Activity-wide state shared with the login screen: whether a login goes on to a fresh home
 * screen (true) or back to the screen that asked for it (false), and an e-mail login result
 * delivered from elsewhere, saved by the login screen like its own.
 */
class SharedViewModel : ViewModel() {
    val isHomeFlow = MutableLiveData<Boolean>()
    val login_email = MutableLiveData<Result<LoginData>>()
}
