/*
 * Decides on the splash screen whether cached default data can be reused. It compares the server's
 * init_updated_at with the timestamp saved in shared preferences. When they match and default data
 * is cached, it reads that data through ApiData and hands it to onDefaultSuccess. Otherwise it
 * saves the new timestamp and has the fragment load default data again. A non-success result also
 * triggers a fresh load.
 */
package app.checkout

import android.content.Context
import androidx.lifecycle.Observer
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.initData.InitData
import app.util.Utils
import network.Result
import prefs.PrefsStore

class InitDataObserver( val fragment: SplashFragment) :
    Observer<Result<InitData>> {

    override fun onChanged(it: Result<InitData>) {
        it?.let {
            when (it) {
                is Result.Success -> {
                    // The saved value defaults to an empty string when no timestamp has been
                    // stored yet.
                    val previousTimestamp =
                        fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                            .getString("init_timestamp", "")

                    val init_updated_at = it.value.init_updated_at
                    if (previousTimestamp.toString() == init_updated_at) {
                        // A matching timestamp is not enough on its own. The cached default_data
                        // must also be non-empty, or the data is reloaded.
                        if(fragment.requireContext().getSharedPreferences(
                                "CMS_SHARED_PREFERENCES",
                                Context.MODE_PRIVATE
                            )
                                .getString("default_data", "").toString().isNotEmpty()
                        ) {
                            // ApiData is created on first use, before its static getter reads the
                            // cached data.
                            if(ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            val savedDefaultData =
                                ApiData.getDefaultData(fragment.requireContext())
                            // Utils.isReady is set only when api_v2_status is 1. It becomes true
                            // if the wishlist is enabled on either the detail page or the listing
                            // page.
                            if (savedDefaultData.api_v2_status == 1) {
                                Utils.isReady =
                                    (savedDefaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_detail_page == 1 || savedDefaultData.theme?.app_settings?.product_settings?.enable_wishlist_on_listing_page == 1)
                            }


                            if(ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            fragment.onDefaultSuccess(ApiData.getDefaultData(fragment.requireContext()))

                        }else{
                            PrefsStore.putString(
                                fragment.requireContext(),
                                "init_timestamp",
                                it.value.init_updated_at
                            )
                            fragment.loadDefaultData()
                        }
                    } else {
                        // The new timestamp is saved before loading, so the next launch compares
                        // against it.
                        PrefsStore.putString(
                            fragment.requireContext(),
                            "init_timestamp",
                            it.value.init_updated_at
                        )
                        fragment.loadDefaultData()
                    }

                }

                else -> {
                    fragment.loadDefaultData()
                }
            }

        }
    }


}
