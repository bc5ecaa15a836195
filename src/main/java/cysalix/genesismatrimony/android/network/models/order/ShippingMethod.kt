/*
 * One shipping charge: total, title, method id and instance id, all strings.
 */
package cysalix.genesismatrimony.android.network.models.order

data class ShippingMethod(
        var total: String="",var method_title: String="", var method_id: String="", var instance_id: String="")
