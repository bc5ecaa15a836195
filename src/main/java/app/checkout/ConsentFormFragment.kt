package app.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData

/**
 * Consent form of the start routing (consent_form_feature on, form_bool 1): shown until the user
 * agrees, which is stored as "consentData"; then the routing goes on (login first or home).
 */
class ConsentFormFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(getString(R.string.consent_form_message))
                    Button(onClick = { onAgree() }, modifier = Modifier.padding(top = 24.dp)) {
                        Text(getString(R.string.consent_form_agree))
                    }
                }
            }
        }

    private fun onAgree() {
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putBoolean("consentData", true).apply()
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        routeNextScreen(ApiData.getDefaultData(requireContext()))
    }
}
