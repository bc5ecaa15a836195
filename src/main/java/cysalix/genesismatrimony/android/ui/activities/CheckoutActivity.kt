package cysalix.genesismatrimony.android.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import app.callbacks.MultiTaskHandler
import app.checkout.SplashFragment

import cysalix.genesismatrimony.android.R

class CheckoutActivity : AppCompatActivity() {

    lateinit var clParent: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)

        // Same edge-to-edge setup as AuthActivity, done once in onCreate.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT

        WindowCompat.setDecorFitsSystemWindows(window, false)


        val rect = Rect()
        val window = this.window
        window.decorView.getWindowVisibleDisplayFrame(rect)
        clParent = findViewById(R.id.cl_parent)
        // Window insets for the root layout are handled as in AuthActivity.
        ViewCompat.setOnApplyWindowInsetsListener(clParent, MultiTaskHandler(7))

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Adds SplashFragment only on first creation; after a configuration change the restored
        // copy is kept.
        if (savedInstanceState == null) fragmentTransaction
            .add(
                R.id.container,
                SplashFragment(), null,
            )
            .commit()
    }


    companion object {
        const val DEFAULT_FLAG = 0
    }
}
