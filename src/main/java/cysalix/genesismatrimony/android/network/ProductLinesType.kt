/*
 * Gives Gson the ArrayList<CountryDataItem?> type that the country getters parse into.
 */
package cysalix.genesismatrimony.android.network

import com.google.gson.reflect.TypeToken
import cysalix.genesismatrimony.android.network.models.countries.CountryDataItem

class ProductLinesType : TypeToken<ArrayList<CountryDataItem?>?>()
