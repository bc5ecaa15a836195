package app.checkout

import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

class DefaultDataHandler(private val owner: SplashFragment, private val defaultData: DefaultData) : Function1<Boolean, Unit> {
    /**
     * The Boolean is ignored; the app-open ad check always runs with the captured data.
     */
    override fun invoke(flag: Boolean) {
        owner.checkAppOpenAd(defaultData)
    }
}
