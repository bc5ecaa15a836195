/*
 * Mutable item record whose six nullable properties are exposed by JvmField as plain Java fields,
 * without getters or setters.
 */
package app.events

class ItemState {
    @JvmField
    var title: String? = null

    @JvmField
    var subtitle: String? = null

    @JvmField
    var description: String? = null

    @JvmField
    var position: Int? = null

    @JvmField
    var key: String? = null

    @JvmField
    var value: String? = null

}
