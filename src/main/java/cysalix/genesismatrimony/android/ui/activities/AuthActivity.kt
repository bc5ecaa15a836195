package cysalix.genesismatrimony.android.ui.activities

import app.config.AppCredentials

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import app.callbacks.MultiTaskHandler
import app.checkout.GettingStartedFragment
import app.checkout.MyAppsFragment
import cysalix.genesismatrimony.android.databinding.ActivityAuthBinding

import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.services.LoginService

/**
 * Entry screen that picks the first fragment by whether an admin token is stored.
 */
class AuthActivity : AppCompatActivity() {
    lateinit var mBinding: ActivityAuthBinding
    private lateinit var parent: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val appMaster = application as BaseApplication

        val encryptedSharedPrefs = appMaster.encryptedSharedPrefs

        // A missing token reads as empty and so leads to GettingStartedFragment.
        val adminToken = encryptedSharedPrefs.sharedPreferences.getString("admin_token", "").orEmpty()

        // Stored globally before the fragments are added so they can read it.
        AppCredentials.adminToken = adminToken
        parent = mBinding.clParent
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // First launch uses add; with a token, replace clears anything already in the container.
        if (adminToken.isEmpty()) {
            if (savedInstanceState == null) fragmentTransaction.add(
                R.id.container,
                GettingStartedFragment(), null,
            )
                .commit()

        } else {
            fragmentTransaction.replace(
                R.id.container,
                MyAppsFragment()
            )
                .commit()
        }

    }

    override fun onDestroy() {
        val serviceIntent = Intent(
            this,
            LoginService::class.java
        )
        // LoginService is stopped when this activity is destroyed, including on a configuration
        // change.
        if (isMyServiceRunning(LoginService::class.java))
            stopService(serviceIntent)
        super.onDestroy()

    }

    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // getRunningServices is deprecated and only lists this app's own services on newer Android
        // versions, which is enough for this check.
        @Suppress("DEPRECATION")
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        // Lays content out edge to edge behind a transparent status bar with dark icons; insets
        // are handled by the listener below.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT

        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rect = Rect()
        val window = this.window
        // The rect is filled but never read afterwards.
        window.decorView.getWindowVisibleDisplayFrame(rect)
        ViewCompat.setOnApplyWindowInsetsListener(parent, MultiTaskHandler(7))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
