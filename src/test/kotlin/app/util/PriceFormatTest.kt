package app.util

import app.util.Utils.formatPriceWithSettings
import cysalix.genesismatrimony.android.network.models.settings.SettingsData
import cysalix.genesismatrimony.android.network.models.settings.SettingsDataItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Prices in the catalogue, cart and orders go through the store's price settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriceFormatTest {
    private fun settings(vararg pairs: Pair<String, String>) =
        SettingsData().apply { pairs.forEach { add(SettingsDataItem(it.first, it.second)) } }

    @Test
    fun groupsThousandsAndPadsDecimalsWithTheStoreSeparators() {
        val store = settings(
            "woocommerce_price_num_decimals" to "2",
            "woocommerce_price_thousand_sep" to ".",
            "woocommerce_price_decimal_sep" to ",",
            "woocommerce_currency_pos" to "right_space"
        )
        assertEquals("1.234.567,50 €", "1234567.5".formatPriceWithSettings(store, "€"))
        assertEquals("123.456,00 €", "123456".formatPriceWithSettings(store, "€"))
    }

    @Test
    fun cutsExtraDecimalsAndDropsThemWhenTheStoreShowsNone() {
        assertEquals("$85.56", "85.567".formatPriceWithSettings(null, "$"))
        val noDecimals = settings("woocommerce_price_num_decimals" to "0", "woocommerce_price_thousand_sep" to ",")
        assertEquals("$1,999", "1999.99".formatPriceWithSettings(noDecimals, "$"))
    }
}
