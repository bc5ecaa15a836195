package app.checkout

import android.widget.ImageView
import coil.request.ImageRequest
import coil.request.SuccessResult

// Image loader callback
class ImageMinHeightCallback(private val view: ImageView) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        // Make the image at least as tall as it is wide
        view.minimumHeight = view.width
    }
}
