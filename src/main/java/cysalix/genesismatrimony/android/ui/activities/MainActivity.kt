/*
 * Starts the app by choosing the server environment from launch extras or stored credentials,
 * starting Sentry with that environment and scope data, and then showing either a blocking
 * rooted-device dialog or the splash fragment. Launch extras that carry notification fields are
 * copied into a NotificationHandler stored on Utils. The companion's applyEnvironment rewrites
 * global AppConfig and AppCredentials values, so it must run before anything reads those
 * endpoints. After creation, configureSystemUi re-applies the edge-to-edge window settings on
 * every resume, and the network callbacks push an offline fragment onto the back stack and hand
 * its removal to dialogHelper.
 */
package cysalix.genesismatrimony.android.ui.activities

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import android.os.SystemProperties
import app.checkout.DefaultDataFragment
import app.checkout.SplashFragment
import app.callbacks2.PurchaseListener
import app.crypto.CryptoKeyHandler
import app.ui.callbacks.RootWarningDismissListener
import app.util.Utils
import app.theme2.AppConfig
import app.config.AppCredentials
import app.util.HtmlUtils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.models.notifications.NotificationHandler
import insets.InsetsListener
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import io.sentry.Sentry
import app.logging.Logger
import app.listeners.HomeNavigationListener
import kotlin.jvm.internal.Ref
import reporting.StatusEventHandler
import java.io.File

class MainActivity : BaseActivity() {

    companion object {
        const val ZERO_VALUE: Int = 0

        // Points the API endpoints at the servers of the given environment
        @JvmStatic
        fun applyEnvironment(environment: String) {
            // Each known name sets all seven values, so a switch never leaves a mix of old and new
            // endpoints; any other string falls to the empty branch and leaves the current values
            // as they are.
            when (environment) {
                "dev" -> {
                    AppConfig.wordpressApiUrl = "https://dev.wordpress.api.builder.example"
                    AppConfig.wordpressV2ApiUrl = "https://dev.v2.wordpress.api.builder.example"
                    AppConfig.wordpressBaseUrl = "https://dev.wordpress.api.builder.example"
                    AppConfig.wordpressV2BaseApiUrl = "https://dev.v2.wordpress.api.builder.example/api"
                    AppConfig.adminApiUrl = "https://dev.admin.builder.example/api/"
                    AppCredentials.appUrl = "https://dev.app.builder.example/"
                    AppCredentials.appKey = "YOUR_DEV_APP_KEY"
                }
                "live" -> {
                    AppConfig.wordpressApiUrl = "https://wordpress.api.builder.example"
                    AppConfig.wordpressV2ApiUrl = "https://v2.wordpress.api.builder.example"
                    AppConfig.wordpressBaseUrl = "https://wordpress.api.builder.example"
                    AppConfig.wordpressV2BaseApiUrl = "https://v2.wordpress.api.builder.example/api"
                    AppConfig.adminApiUrl = "https://admin.builder.example/api/"
                    AppCredentials.appUrl = "https://app.builder.example/"
                    AppCredentials.appKey = "YOUR_LIVE_APP_KEY"
                }
                "test" -> {
                    AppConfig.wordpressApiUrl = "https://test.wordpress.api.builder.example"
                    AppConfig.wordpressV2ApiUrl = "https://test.v2.wordpress.api.builder.example"
                    AppConfig.wordpressBaseUrl = "https://test.wordpress.api.builder.example"
                    AppConfig.wordpressV2BaseApiUrl = "https://test.v2.wordpress.api.builder.example/api"
                    AppConfig.adminApiUrl = "https://test.admin.builder.example/api/"
                    AppCredentials.appUrl = "https://test.app.builder.example/"
                    AppCredentials.appKey = "YOUR_DEV_APP_KEY"
                }
                "stage" -> {
                    AppConfig.wordpressApiUrl = "https://stage.wordpress.api.builder.example"
                    AppConfig.wordpressV2ApiUrl = "https://stage.v2.wordpress.api.builder.example"
                    AppConfig.wordpressBaseUrl = "https://stage.wordpress.api.builder.example"
                    AppConfig.wordpressV2BaseApiUrl = "https://stage.v2.wordpress.api.builder.example/api"
                    AppConfig.adminApiUrl = "https://stage.admin.builder.example/api/"
                    AppCredentials.appUrl = "https://stage.app.builder.example/"
                    AppCredentials.appKey = "YOUR_DEV_APP_KEY"
                }
                else -> {
                }
            }
        }
    }

    /**
     * While this is null, handleNetworkAvailable does nothing.
     */
    var dialogHelper: HomeNavigationListener? = null
    /**
     * These views are bound in onCreate right after setContentView; reading them earlier, for
     * example by calling setProgressVisible before onCreate, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imagesGroup: Group
    lateinit var clParent: ConstraintLayout
    lateinit var progressbar: RelativeLayout
    /**
     * This is read once when the activity object is built, before onCreate runs, so credentials
     * saved during this same launch raise customCredentialsSet only after the value was taken.
     */
    val shouldCheckRoot: Boolean = !AppCredentials.customCredentialsSet
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (intent != null) {
                if (intent.extras != null) {
                    // A credential launch needs both AmsClientID and AmsClientSecret to be
                    // non-empty; if either is empty, nothing is saved and no environment is
                    // applied, not even the stored one. A missing AMSEnvironment makes the !!
                    // throw, the catch below swallows it, and the endpoints stay untouched.
                    if (intent.extras!!.containsKey("AmsClientID")) {
                        val clientId: String? = intent.getStringExtra("AmsClientID")
                        val clientSecret: String? = intent.getStringExtra("AmsClientSecret")
                        val amsEnvironment: String =
                            intent.getStringExtra("AMSEnvironment")!!

                        if (!clientId.isNullOrEmpty() && !clientSecret.isNullOrEmpty()) {
                            Utils.saveCredentials(this, clientId, clientSecret, "")
                            // The Sentry mapping below reads AppCredentials.environment, so
                            // setting it here makes Sentry report this launch's environment.
                            AppCredentials.environment = amsEnvironment
                            AppCredentials.customCredentialsSet = true
                            applyEnvironment(amsEnvironment)
                        }
                    } else {
                        // Launches with extras but no AmsClientID, such as those carrying only
                        // notification fields, use the environment already held in AppCredentials.
                        applyEnvironment(AppCredentials.environment)
                    }
                } else {
                    applyEnvironment(AppCredentials.environment)
                }
            }
        } catch (e: Exception) {
            // Invalid launch extras are ignored
        }

        // Sentry environment name derived from the app environment
        val env: String = when (AppCredentials.environment) {
            "test" -> "test"
            "stage" -> "stage"
            "dev" -> "dev"
            "live" -> "production"
            else -> AppCredentials.environment
        }

        // The options callback reads the environment from the ObjectRef it captured.
        val purchaseListener = PurchaseListener(Ref.ObjectRef<String>().also { it.element = env })
        // Init runs before the configureScope calls below. The captured env is the mapped name:
        // "live" is reported as "production", while "test", "stage", "dev" and any other value
        // pass through unchanged, so "qa" stays "qa".
        SentryAndroid.init(
            this, AndroidLogger(), purchaseListener
        )

        // Puts the "App Info" context (client id, code version) on the Sentry scope.
        val eventHandler = CryptoKeyHandler()
        Sentry.getCurrentScopes().configureScope(eventHandler)

        val statusEventHandler = StatusEventHandler()
        Sentry.getCurrentScopes().configureScope(statusEventHandler)

        // The starting theme has to be set before setContentView, because views that are already
        // inflated keep their old theme; below API 31 neither step runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)
            installSplashScreen()
        }
        setContentView(R.layout.activity_main)

        imagesGroup = findViewById(R.id.images_group)
        clParent = findViewById(R.id.cl_parent)
        progressbar = findViewById(R.id.progress_bar)

        // This call uses clParent, so it must stay after the findViewById calls above.
        configureSystemUi()

        // Each string starts as the raw resource text and is replaced only if resolveText calls
        // back before the dialog is built; a later callback changes the variable but not a dialog
        // that is already shown.
        var errorMessage: String = getString(R.string.rooted_device_found)
        HtmlUtils.resolveText(
            getString(R.string.rooted_device_found)
        ) { errorMessage = it }
        var okButton: String = getString(R.string.close)
        HtmlUtils.resolveText(getString(R.string.close)) { okButton = it }
        // On a rooted device the dialog cannot be cancelled by the back key or an outside tap, and
        // the splash fragment is never added, so nothing loads into R.id.container.
        if (shouldCheckRoot && isRootedDevice()) {
            val dialog: AlertDialog.Builder = AlertDialog.Builder(this).setMessage(errorMessage)
                .setCancelable(false).setPositiveButton(okButton, RootWarningDismissListener())
            dialog.show()
        } else {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.container, SplashFragment(), null)
            fragmentTransaction.commit()
        }
        val bundle = intent.extras
        if (bundle != null) {
            // Every field is set even when its key is absent.
            val notificationHandler = NotificationHandler()
            // A missing key reads as "null" (what String?.toString() gives), not as a crash.
            notificationHandler.item_title = bundle.getString("item_title", "null")
            notificationHandler.item_id = bundle.getString("item_id", "null")
            notificationHandler.slug = bundle.getString("slug", "null")
            notificationHandler.item_type = bundle.getString("item_type", "null")
            notificationHandler.web_view_url = bundle.getString("web_view_url", "null")
            notificationHandler.post_type = bundle.getString("post_type", "null")
            notificationHandler.rest_base = bundle.getString("rest_base", "null")

            // A single key out of the seven is enough. Extras holding only "slug" pass and leave
            // the other six fields as "null", while credential-only extras match none, so Utils is
            // left as it was.
            val requestValid: Boolean =
                bundle.containsKey("item_title") || bundle.containsKey("item_id") || bundle.containsKey(
                    "slug"
                ) || bundle.containsKey("item_type") || bundle.containsKey(
                    "web_view_url"
                ) || bundle.containsKey("post_type") || bundle.containsKey("rest_base")

            if (requestValid) {
                // Both values are stored on Utils rather than on the activity, so they outlive
                // this activity instance.
                Utils.isInitialized = true
                Utils.notificationHandler = notificationHandler
            }
        } else {
            // With no extras, an app that has already loaded keeps its isInitialized value;
            // otherwise the flag is cleared.
            if (Utils.isLoaded) {
                Logger.log("IsFromMultiSite", "do not do anything------------>")
            } else {
                Utils.isInitialized = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This re-applies the window flags each time the activity returns to the foreground;
        // clParent is already bound because onCreate always runs first.
        configureSystemUi()
    }

    override fun handleNetworkLost() {
        // Committing a transaction after onSaveInstanceState throws IllegalStateException, so a
        // loss that arrives in that state is ignored. When custom credentials are set, no offline
        // page is shown. The page goes on the back stack so that popBackStack can bring back the
        // previous fragment.
        if (!supportFragmentManager.isStateSaved && !AppCredentials.customCredentialsSet) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction().apply {
                replace(R.id.container, DefaultDataFragment())
                addToBackStack(null)
                commit()
            }
        }
    }

    override fun handleNetworkAvailable() {
        // The safe call inside the block is still needed, because the field may change before the
        // posted block runs; runOnUiThread runs the block at once on the main thread and posts it
        // otherwise.
        if (dialogHelper != null) {
            // The offline page goes on loading; in this activity it isn't removed by the callback.
            runOnUiThread { dialogHelper?.onDefaultFragmentReady { supportFragmentManager.popBackStack() } }
        }
    }

    /**
     * The bar is set to GONE rather than INVISIBLE, so once hidden it takes no layout space.
     */
    fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            progressbar.visibility = View.VISIBLE
        } else {
            progressbar.visibility = View.GONE
        }
    }


    fun configureSystemUi() {
        // The flags are OR'd onto the current ones, so repeated calls from onCreate and onResume
        // add nothing new and never clear flags set elsewhere; LIGHT_STATUS_BAR asks for dark
        // icons over the transparent bar.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val window = this.window
        window.statusBarColor = Color.TRANSPARENT
        // With decor fitting off, content draws under the system bars, so handling the insets is
        // left to the listener set on clParent.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        ViewCompat.setOnApplyWindowInsetsListener(clParent, InsetsListener())
    }

    /**
     * Returns true at the first positive check, taken in this order: su files, root-manager
     * packages, granted root permissions, launching su, more files, Magisk and Xposed files or
     * properties, and finally build properties. It returns false only when every check fails.
     */
    private fun isRootedDevice(): Boolean {
        // Check common root indicators
        val rootFiles = arrayOf(
            "/system/bin/su", "/system/xbin/su", "/system/app/Superuser.apk",
            "/data/local/bin/su", "/data/local/xbin/su"
        )

        if (anyFileExists(rootFiles)) {
            return true
        }

        // Check if certain packages are installed
        val rootPackages = arrayOf(
            "eu.chainfire.supersu", "com.topjohnwu.magisk"
        )

        for (packageName in rootPackages) {
            try {
                Logger.log(
                    "Base Library",
                    "-----------trying to find package name: $packageName --------------------"
                )
                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed, so reaching the return means the package is present.
                packageManager.getApplicationInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.log(
                    "Base Library",
                    "-----------unable to find package name: $packageName --------------------"
                )
                // Package not installed, continue checking
            }
        }

        // Check whether known root permissions are granted
        val rootPermissions = arrayOf(
            "android.permission.ACCESS_SUPERUSER", "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"
        )
        if (rootPermissions.any {
                ContextCompat.checkSelfPermission(
                    this,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }) {
            return true
        }

        // Use shell commands to check for superuser privileges
        try {
            // exec throws IOException when no su binary can be started; if one starts, the process
            // is destroyed at once without waiting for it or sending it input.
            val process = Runtime.getRuntime().exec("su")
            process.destroy()
            return true // If no exception was thrown, root binary exists
        } catch (e: Exception) {
            // Not found or not executable
        }

        // Check for specific files that might indicate rooted device
        val suspiciousFiles =
            arrayOf("/system/app/Superuser.apk", "/data/data/com.superuser", "/data/local/bin/su")
        if (anyFileExists(suspiciousFiles)) {
            return true
        }

        // Magisk files or property
        val magiskFiles = arrayOf(
            "/system/xbin/magisk",
            "/data/adb/magisk",
            "/sbin/.magisk/",
            "/data/adb/modules/"
        )
        // SystemProperties.get gives an empty string for an unset property, so any non-empty value
        // counts as a hit.
        if (anyFileExists(magiskFiles) || SystemProperties.get("ro.magisk.version")
                .isNotEmpty()
        ) {
            return true
        }


        val xposedFiles = arrayOf(
            "/data/data/de.robv.android.xposed.installer/",
            "/system/framework/XposedBridge.jar",
            "/system/xposed/"
        )
        if (anyFileExists(xposedFiles) || SystemProperties.get("ro.xposed.version.sdk")
                .isNotEmpty()
        ) {
            return true
        }

        // Test-signed, debuggable or insecure builds count as rooted
        val buildTags = SystemProperties.get("ro.build.tags")
        val debuggable = SystemProperties.get("ro.debuggable")
        val secure = SystemProperties.get("ro.secure")
        // For example, tags "release-keys" with debuggable "0" and secure "1" pass, while
        // "test-keys", debuggable "1" or secure "0" each return true on their own.
        if (buildTags.contains("test-keys") || debuggable == "1" || secure == "0") {
            return true
        }

        return false
    }

    /**
     * Stops at the first path that exists; File.exists is also true for directories, so entries
     * such as /data/adb/modules/ match, and an empty array gives false.
     */
    private fun anyFileExists(paths: Array<String>): Boolean = paths.any { File(it).exists() }

}
