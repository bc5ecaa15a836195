// Stand-in for the app's AdMob banner helper: the Google Mobile Ads SDK is not part of this build,
// so no banner is ever loaded; the ad slots stay empty and hidden.
package app.util

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import cysalix.genesismatrimony.android.network.models.defaultData.AdModel

/** Shows a page's banner ad (first ad implementation) in its top or bottom slot. */
class AdMobManager private constructor() {

    /** With no ads SDK there is nothing to show: both slots are hidden and [onLoaded] is not called. */
    fun showAdBanner(ad: AdModel, topAdView: LinearLayout, bottomAdView: LinearLayout, activity: Activity, onLoaded: () -> Unit) {
        topAdView.visibility = View.GONE
        bottomAdView.visibility = View.GONE
    }

    companion object {
        private val instance = AdMobManager()

        fun getInstance(): AdMobManager = instance
    }
}
