// Stand-in for the app's ad loader: the Google Mobile Ads SDK is not part of this build, so no ad is
// ever requested; the screens' ad slots stay empty and hidden.
package app.util

import android.app.Activity
import android.view.View
import android.widget.LinearLayout

/** Fills a screen's top and bottom ad slots. */
class AdLoader(private val activity: Activity) {

    /**
     * The screen's ads of the monetization settings in data (DefaultData or SettingsData), looked up
     * under key ("cart", "page_list", ...). Without an ads SDK both slots are hidden.
     */
    fun load(activity: Activity, data: Any?, key: String, topAdView: LinearLayout, bottomAdView: LinearLayout) {
        hide(topAdView, bottomAdView)
    }

    /** Same as [load]; some screens call it under this name. */
    fun loadAds(activity: Activity, data: Any?, key: String, topAdView: LinearLayout, bottomAdView: LinearLayout) {
        hide(topAdView, bottomAdView)
    }

    /**
     * One banner (adUnitId) in the slot that adPosition names. Without an ads SDK both slots are
     * hidden and onLoaded is not called.
     */
    fun load(
        activity: Activity,
        adUnitId: String?,
        adPosition: String?,
        topAdView: LinearLayout,
        bottomAdView: LinearLayout,
        onLoaded: () -> Unit
    ) {
        hide(topAdView, bottomAdView)
    }

    private fun hide(topAdView: LinearLayout, bottomAdView: LinearLayout) {
        topAdView.visibility = View.GONE
        bottomAdView.visibility = View.GONE
    }

    companion object {
        /** True when the app's monetization settings in data switch ads off; with no ads SDK in this build, always true. */
        fun areAdsDisabled(data: Any?): Boolean = true

        /** One interstitial (adUnitId); with no ads SDK none is shown and onDone runs at once so the caller's ad walk goes on. */
        fun showInterstitial(activity: Activity, adUnitId: String, onDone: () -> Unit) = onDone()

        /** A custom ad's script; with no ads SDK nothing is loaded. */
        fun loadCustomScript(context: android.content.Context, script: String) {}

        /** One banner (adUnitId) in the slot adPosition names; with no ads SDK both slots are hidden and onDone runs at once. */
        fun showBanner(activity: Activity, adUnitId: String, adPosition: String, topAdView: LinearLayout, bottomAdView: LinearLayout, fitFullWidth: Boolean, onDone: () -> Unit) {
            topAdView.visibility = View.GONE
            bottomAdView.visibility = View.GONE
            onDone()
        }
    }
}
