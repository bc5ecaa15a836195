package app.checkout

import android.content.Intent
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity
import app.theme.AppTheme
import app.theme2.AppConfig

/**
 * Applies the chosen theme mode, then restarts the UI from AnimationActivity.
 */
internal class StartAnimationLambda(
    private val fragment: AppearanceFragment) : Function1<AppTheme.ThemeMode, Unit> {
    override fun invoke(
        p1: AppTheme.ThemeMode
    ) {
        // The mode is applied before the new activity starts, so that activity is created under
        // it.
        AppConfig.setThemeMode(p1, this.fragment.requireContext())
        this.fragment.startActivity(Intent(this.fragment.requireContext(), AnimationActivity::class.java))
        // Ends every activity in this task so none keeps the old theme.
        this.fragment.requireActivity().finishAffinity()
    }
}
