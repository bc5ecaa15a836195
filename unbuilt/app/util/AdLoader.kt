// Stand-in for the app's banner-ad loader of the second ad implementation (implementation_version
// other than "1"): the ads SDK is not part of this build, so no banner is ever loaded and the ad
// slots stay empty and hidden. (Waits in unbuilt/ with DefaultData; its place is stubs/android/src.)
package app.util

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

/** Loads the banner ads configured for one page ("post_list", "page_list", "cart" ...) into its top and bottom slots. */
class AdLoader(private val activity: Activity) {

    /** With no ads SDK there is nothing to show: both slots are hidden. */
    fun loadAds(activity: Activity, defaultData: DefaultData, page: String, topAdView: LinearLayout, bottomAdView: LinearLayout) {
        topAdView.visibility = View.GONE
        bottomAdView.visibility = View.GONE
    }
}
