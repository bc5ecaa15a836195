package app.checkout

import androidx.lifecycle.viewModelScope
import app.viewmodel.performDeleteUser
import app.viewmodel.ProfileViewModel
import cysalix.genesismatrimony.android.network.ApiData
import kotlinx.coroutines.launch
import app.listeners.DismissListener

class DeleteUserRequest(private val fragment: ProfileFragment) : DismissListener {
    override fun onConfirm() {
        // ApiData.instance is created on first use before any call that depends on it.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val context = fragment.requireContext()
        val loginData = ApiData.getLoginData(context)
        fragment.binding.progressBar.setVisibility(0)
        val viewModel = fragment.viewModel as ProfileViewModel
        val apiVersionInfo = fragment.defaultData.api_version_info
        val apiAmsWcDeleteUser = apiVersionInfo?.api_ams_wc_delete_user
        val urlPart1 = apiAmsWcDeleteUser?.apiUrl
        // toString on a null URL gives the text "null", so a missing setting still yields a
        // string.
        val urlPart1Str = urlPart1.toString()
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val userContext = fragment.requireContext()
        val userProfile = ApiData.getUserProfileData(userContext)
        val id = userProfile?.id
        // A missing profile id becomes "null" here, not an empty value.
        val idPart = id.toString()
        val tokenType = loginData?.token_type
        val accessToken = loginData?.access_token
        // Builds the header as "<type> <token>", for example "Bearer abc"; a missing part appears
        // as "null".
        val authHeader = "$tokenType $accessToken"
        // The request runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch { performDeleteUser(viewModel, urlPart1Str, idPart, authHeader) }
    }

    /**
     * Cancelling needs no cleanup.
     */
    override fun onDismiss() {
    }
}
