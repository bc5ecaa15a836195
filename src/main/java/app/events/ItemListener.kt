/*
 * Callback contract: implementers receive nullable item updates and messages, plus seven
 * argument-free notifications.
 */
package app.events

interface ItemListener {
    fun onItemChanged(item: ItemState?)
    fun onMessage(message: String?)
    fun onWarning()
    fun onEnd()
    fun onCancel()
    fun onFinish()
    fun onRetry()
    fun onOpen()
    fun onReset()
}
