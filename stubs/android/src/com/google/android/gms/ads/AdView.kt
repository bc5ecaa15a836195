// Stand-in for the Google Mobile Ads SDK's banner view (the SDK is not served by the registries this
// build uses): no ad network is reached; a loaded banner shows a plain labelled placeholder naming
// its ad unit. Only the members the app's AdLoader calls.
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

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""

    fun loadAd(request: AdRequest) {
        removeAllViews()
        addView(TextView(context).apply {
            text = "Ad: $adUnitId"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
            minHeight = (50 * resources.displayMetrics.density).toInt()
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
