package app.sidemenu

/**
 * One entry of a side menu as its close button sees it: whether a tap plays haptic feedback.
 */
class MenuValue {
    @JvmField
    var hapticEnabled: Boolean = false
}
