package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

/** Fills a screen's top and bottom ad slots from the configuration's ad settings (app_monetization). */
class AdLoader(private val activity: Activity) {

    /**
     * The active banners of app_monetization_data whose location names the screen [key] ("cart",
     * "page_list", "home_screen" ...), each in the slot its location's ad_position names. A slot
     * with no banner stays hidden.
     */
    fun load(activity: Activity, data: DefaultData?, key: String, topAdView: LinearLayout, bottomAdView: LinearLayout) {
        clear(topAdView, bottomAdView)
        val monetization = data?.theme?.app_monetization ?: return
        val fitFullWidth = monetization.app_monetization_settings?.fit_banner_ad_in_full_screen == 1
        for (ad in monetization.app_monetization_data ?: return) {
            if (!ad.ad_status.equals("active", ignoreCase = true) || ad.type != "banner") continue
            for (location in ad.location.filter { it.module_name == key }) {
                showBanner(activity, ad.android_ad_unit_id ?: "", location.ad_position ?: "", topAdView, bottomAdView, fitFullWidth) {}
            }
        }
    }

    /** Same as [load]; some screens call it under this name. */
    fun loadAds(activity: Activity, data: DefaultData?, key: String, topAdView: LinearLayout, bottomAdView: LinearLayout) =
        load(activity, data, key, topAdView, bottomAdView)

    /** One banner (adUnitId, first ad implementation) in the slot that adPosition names; onLoaded once it is in. */
    fun load(
        activity: Activity,
        adUnitId: String?,
        adPosition: String?,
        topAdView: LinearLayout,
        bottomAdView: LinearLayout,
        onLoaded: () -> Unit
    ) {
        clear(topAdView, bottomAdView)
        showBanner(activity, adUnitId ?: "", adPosition ?: "", topAdView, bottomAdView, false, onLoaded)
    }

    private fun clear(topAdView: LinearLayout, bottomAdView: LinearLayout) {
        for (slot in listOf(topAdView, bottomAdView)) {
            slot.removeAllViews()
            slot.visibility = View.GONE
        }
    }

    companion object {
        /** True when the configuration has no ad settings at all. */
        fun areAdsDisabled(data: DefaultData?): Boolean = data?.theme?.app_monetization == null

        /** One interstitial (adUnitId); none is shown here, so onDone runs at once and the caller's ad walk goes on. */
        fun showInterstitial(activity: Activity, adUnitId: String, onDone: () -> Unit) = onDone()

        /** A custom ad's script; nothing is loaded for it. */
        fun loadCustomScript(context: Context, script: String) {}

        /** One banner (adUnitId) in the top slot for adPosition "top", else in the bottom one; an empty ad unit shows nothing. */
        fun showBanner(activity: Activity, adUnitId: String, adPosition: String, topAdView: LinearLayout, bottomAdView: LinearLayout, fitFullWidth: Boolean, onDone: () -> Unit) {
            if (adUnitId.isNotEmpty()) {
                val slot = if (adPosition == "top") topAdView else bottomAdView
                val banner = AdView(activity)
                banner.adUnitId = adUnitId
                banner.setAdSize(AdSize.BANNER)
                slot.addView(banner, LinearLayout.LayoutParams(
                    if (fitFullWidth) LinearLayout.LayoutParams.MATCH_PARENT else LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT))
                slot.visibility = View.VISIBLE
                banner.loadAd(AdRequest.Builder().build())
            }
            onDone()
        }
    }
}
