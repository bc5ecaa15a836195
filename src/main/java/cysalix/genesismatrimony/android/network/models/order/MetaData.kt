/*
 * One metadata entry: id, key, value and their display forms, all strings.
 */
package cysalix.genesismatrimony.android.network.models.order

data class MetaData (
        var id:String = "", var key: String = "",var value:String = "",
        var display_key: String = "", var display_value: String = "")
