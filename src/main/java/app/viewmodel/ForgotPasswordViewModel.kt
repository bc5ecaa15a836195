/*
 * Holds the latest forgot-password result for observers; nothing here starts a request, so its
 * value is set from outside.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ForgotPasswordRepository
import cysalix.genesismatrimony.android.network.models.forgotPassword.ForgotPasswordData
import network.Result

class ForgotPasswordViewModel(val repository: ForgotPasswordRepository) : ViewModel() {

    val forgotPasswordLiveData =
        MutableLiveData<Result<ForgotPasswordData>>()
}
