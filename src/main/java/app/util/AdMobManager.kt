package app.util

import android.app.Activity
import android.widget.LinearLayout
import cysalix.genesismatrimony.android.network.models.defaultData.AdModel

/** Shows a page's banner ad (first ad implementation) in its top or bottom slot. */
class AdMobManager private constructor() {

    /** The ad's banner in the slot its ad_position names; onLoaded once it is in. */
    fun showAdBanner(ad: AdModel, topAdView: LinearLayout, bottomAdView: LinearLayout, activity: Activity, onLoaded: () -> Unit) {
        AdLoader(activity).load(activity, ad.ad_unit_id, ad.ad_position, topAdView, bottomAdView, onLoaded)
    }

    companion object {
        private val instance = AdMobManager()

        fun getInstance(): AdMobManager = instance
    }
}
