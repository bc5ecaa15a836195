package insets

import android.view.WindowInsetsController

/** Dark status-bar icons on a light screen (API 30+), and back. */
object InsetsHelper {
    @JvmStatic
    fun setLightStatusBar(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }

    @JvmStatic
    fun clearLightStatusBar(controller: WindowInsetsController) {
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
    }
}
