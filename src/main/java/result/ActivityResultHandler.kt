package result

import android.content.Intent

/** Sees every activity result before the activity passes it on. */
interface ActivityResultHandler {
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?)
}
