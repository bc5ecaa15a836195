/*
 * Starts an ML Kit translation model download when invoked and ignores the Boolean argument. The
 * model is built with email as its language, and the download uses default DownloadConditions with
 * no extra requirements.
 */
package app.ui.callbacks

import app.listeners.ReadinessFailureListener
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity

internal class AuthRequestHandler(
    private val activity: AnimationActivity,
    private val email: String,
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val authService = RemoteModelManager.getInstance()
        val request = TranslateRemoteModel.Builder(email).build()
        val authOptions = DownloadConditions.Builder().build()
        // The caller's callback goes to both the success listener and the failure listener, so it
        // is available whichever way the download task ends.
        authService.download(request, authOptions)
            .addOnSuccessListener(
                LanguageSaveListener(activity, email, callback),
            )
            .addOnFailureListener(ReadinessFailureListener(callback))
    }
}
