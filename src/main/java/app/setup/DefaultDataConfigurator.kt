package app.setup

import android.content.Context
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData

/**
 * Makes a freshly loaded configuration (/api/default) the app's current one: screens read it
 * from AppConfig.defaultData (date format, list layout, endpoints).
 */
object DefaultDataConfigurator {
    @JvmStatic
    fun configure(defaultData: DefaultData, context: Context) {
        AppConfig.defaultData = defaultData
    }
}
