package app.logging

/**
 * Logger used by the activities and services; writes through [Logger].
 */
object AppLogger {

    @JvmStatic
    fun log(tag: String, message: String) {
        Logger.log(tag, message)
    }
}
