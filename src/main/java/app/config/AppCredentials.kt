package app.config

/**
 * Credentials and environment of the running app, held in memory for the whole process.
 * MainActivity sets the environment (and appUrl/appKey through applyEnvironment), the app
 * picker and Utils.saveCredentials set the client id and secret, BaseApplication the device id.
 */
object AppCredentials {
    @JvmField
    var clientId: String = ""

    @JvmField
    var clientSecret: String = ""

    // "dev", "live", "test" or "stage"; launch extras may replace it
    @JvmField
    var environment: String = "live"

    // True once client id, secret and environment came from the launch extras
    @JvmField
    var customCredentialsSet: Boolean = false

    @JvmField
    var appUrl: String = ""

    @JvmField
    var appKey: String = ""

    @JvmField
    var adminToken: String = ""

    // Settings.Secure.ANDROID_ID, sent as the UDID header
    @JvmField
    var androidId: String = ""

    @JvmField
    var isDemo: Boolean = false

    @JvmField
    var selectedApp: String = ""

    // Pusher key of the environment: the live key for "live", the test key otherwise
    @JvmStatic
    val pusherKey: String
        get() = if (environment != "live") "YOUR_PUSHER_TEST_KEY" else "YOUR_PUSHER_LIVE_KEY"
}
