package app.listeners

import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure side of a translation model download: the model is not ready, so the callback gets false.
 */
class ReadinessFailureListener(private val callback: (Boolean) -> Unit) : OnFailureListener {
    override fun onFailure(e: Exception) {
        callback(false)
    }
}
