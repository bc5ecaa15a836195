// Stand-in for the Google Mobile Ads SDK's banner view (the SDK is not served by the registries this
// build uses): no ad network is reached; a loaded banner shows a plain labelled placeholder naming
// its ad unit, as high as its size. Only the members the app's AdLoader calls. As in the SDK, a
// banner must have its size before loadAd.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

/** A banner's size in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    private var adSize: AdSize? = null

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun loadAd(request: AdRequest) {
        val size = checkNotNull(adSize) { "A banner needs its ad size before loadAd" }
        removeAllViews()
        addView(TextView(context).apply {
            text = "Ad: $adUnitId"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
            minHeight = (size.height * resources.displayMetrics.density).toInt()
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
