/*
 * Callbacks a list screen fires; two of them receive the affected row's settings.
 */
package app.productlist

interface PostListCallbacks {
    fun onItemSelected(settings: ListSettings)
    fun onItemUpdated(settings: ListSettings)

    fun onLoad()
    fun onRefresh()
    fun onClose()
    fun onUpdate()
}
