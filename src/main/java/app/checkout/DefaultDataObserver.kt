/*
 * Reacts to results of loading default data for GettingStartedFragment. On success the value goes
 * to processDefaultData. A non-network failure shows an error toast and hides the progress bar. A
 * network failure shows the progress bar instead. If a connection is available, it then starts a
 * fresh request and watches cachedDefaultData with DefaultDataObserver2. Offline, it reads the
 * stored default data through ApiData and processes that.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import app.extensions.ToastUtils
import app.theme2.AppConfig
import app.util.Utils
import app.viewmodel.defaultDataV1Continuation
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.viewmodel.SplashViewModel
import cysalix.genesismatrimony.android.databinding.GettingStartedBinding
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import network.Result

class DefaultDataObserver(
    private val fragment: GettingStartedFragment
) : Observer<Result<DefaultData>?> {
    override fun onChanged(result: Result<DefaultData>?) {
        when {
            // Null and any Result other than Success or Failure leave the screen unchanged.
            result == null -> Unit
            result is Result.Success -> {
                val data = result.value
                fragment.processDefaultData(data)
            }
            result is Result.Failure -> {
                if (result.isNetworkError) {
                    val progressBar = fragment.binding.progressBar
                    progressBar.visibility = View.VISIBLE
                    val isConnected = Utils.isNetworkConnected(fragment.requireContext())
                    if (isConnected) {
                        // The fragment's viewModel must be a SplashViewModel, or this cast throws
                        // ClassCastException.
                        val viewModel = fragment.viewModel as SplashViewModel
                        val url = AppConfig.baseUrl + "/api/default"
                        // The request runs on the view model's scope, so it outlives this observer
                        // but is cancelled when the view model is cleared.
                        viewModel.viewModelScope.launch { viewModel.defaultDataV1Continuation(url) }
                        // Observation is bound to the view lifecycle, so updates stop when the
                        // fragment's view is destroyed.
                        fragment.viewModel.cachedDefaultData
                            .observe(
                                fragment.viewLifecycleOwner,
                                DefaultDataObserver2(fragment)
                            )
                    } else {
                        // Offline: fall back to the locally stored default data
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        val defaultData = ApiData.getDefaultData(fragment.requireContext())
                        fragment.processDefaultData(defaultData)
                    }
                } else {
                    val errorMessage = fragment.getString(R.string.some_error_occured)
                    ToastUtils.showToast(fragment, errorMessage)
                    val progressBar = fragment.binding.progressBar
                    progressBar.visibility = View.GONE
                }
            }
            else -> Unit
        }
    }
}
