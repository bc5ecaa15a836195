package app.checkout

import android.widget.ImageView
import l6.f_2
import l6.o_2

// Image loader callback
class ImageMinHeightCallback(private val view: ImageView) : f_2.b_2 {
    override fun b(request: f_2, result: o_2) {
        // Make the image at least as tall as it is wide
        view.minimumHeight = view.width
    }
}
