/*
 * Shows the appearance settings screen inside a hand-built binding. It reads the stored theme name
 * from shared preferences into a title bar config. It picks light or dark colors for the
 * appearance view from the global ThemeColors mode and sets up the view's title bar. It then hands
 * the config, the three theme choices with their labels and an animation callback to a Compose
 * content drawn in the view's compose host. The overrides give the base fragment its view model
 * class, its repository and its application.
 */
package app.checkout

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.appearance.AMSAppearanceView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import app.theme.AppTheme
import app.theme.ThemeColors
import app.repository.SplashRepositoryImpl
import app.viewmodel.SplashViewModel
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.AppearanceBinding
import app.di.ServiceLocator
import cysalix.genesismatrimony.android.R
import app.appearance.TitleBarConfig
import app.appearance.TitleBarListenerAdapter
import app.appearance.AppearanceContent

class AppearanceFragment : BaseFragment<SplashViewModel, AppearanceBinding, SplashRepositoryImpl>() {


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AppearanceBinding {
        // attachToRoot is false, so the returned view is the layout's own root, not the container.
        // The cast below needs that root to be a FrameLayout, or it throws ClassCastException.
        val view = inflater!!.inflate(R.layout.fragment_appearance, container, false)
        // A missing appearance view fails at once with a NullPointerException naming the resource,
        // rather than failing later on first use.
        val appearanceView = view.findViewById<AMSAppearanceView>(R.id.ams_appearance_view)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.ams_appearance_view)}")
        return AppearanceBinding(view as FrameLayout, appearanceView)
    }

    /**
     * Builds a new repository on every call, wrapping what ServiceLocator.create returns for
     * helper.
     */
    override fun getRepository() = SplashRepositoryImpl(ServiceLocator.create(helper))
    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java
    override fun getApp(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class's onViewCreated runs before the binding is read below.
        super.onViewCreated(view, savedInstanceState)

        val binding = this.binding
        val config = TitleBarConfig().apply {
            leftButton = AMSTitleBar.LeftButton.BACK
            heading = "Appearance"

            // The stored theme name maps as follows: "0" or "Light" gives LIGHT, "Dark" gives DARK
            // and "Default" gives DEFAULT. Anything else gives LIGHT, including the "" default
            // when the key is absent and "null" if getString returns null, since toString turns it
            // into that text.
            val sharedPref = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val apiTheme = sharedPref.getString("api_theme", "").toString()
            themeMode = when (apiTheme) {
                "0", "Light" -> AppTheme.ThemeMode.LIGHT
                "Dark" -> AppTheme.ThemeMode.DARK
                "Default" -> AppTheme.ThemeMode.DEFAULT
                else -> AppTheme.ThemeMode.LIGHT
            }
        }

        // Listed in the same order as the labels below, so index 0 is LIGHT with "Light", 1 is
        // DEFAULT with "Use device theme" and 2 is DARK with "Dark".
        val themeList = listOf(
            AppTheme.ThemeMode.LIGHT,
            AppTheme.ThemeMode.DEFAULT,
            AppTheme.ThemeMode.DARK,
        )
        val themeMode = listOf(
            "Light",
            "Use device theme",
            "Dark"
        )
        // Create callbacks
        val titleBarClickCallback = TitleBarClickCallback(this)
        val startAnimationCallback = StartAnimationLambda(this)
        val appearanceContent = AppearanceContent(
            appearanceView = binding.appearanceView,
            titleBarConfig = config,
            themeList = themeList,
            themeMode = themeMode,
            startAnimationCallback = startAnimationCallback
        )
        // The colors follow ThemeColors.themeMode, not the themeMode read into config above. DARK
        // gives gray 30 background, gray 65 border, white text and black cards. Any other mode
        // gives the light set.
        binding.appearanceView.apply {
            screenBackgroundColor =
                if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray30 else ThemeColors.colorGray249
            borderColor =
                if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorGray65 else ThemeColors.colorGray235
            primaryTextColor =
                if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorWhite else ThemeColors.colorGray26
            cardBackgroundColor =
                if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK) ThemeColors.colorBlack else ThemeColors.colorWhite

            // initialize is called before the button, heading and listener are set on the title
            // bar. A null leftButton falls back to NONE.
            amsTitleBar.initialize()
            amsTitleBar.setLeftButton(config.leftButton ?: AMSTitleBar.LeftButton.NONE)
            amsTitleBar.setTitleBarHeading(config.heading)
            amsTitleBar.setTitleBarListener(TitleBarListenerAdapter(titleBarClickCallback))

            // Runs after screenBackgroundColor is assigned above, so the compose host gets the
            // same background, converted to an ARGB int.
            amsComposeView.setBackgroundColor(screenBackgroundColor.toArgb())
            amsComposeView.setContent {
                appearanceContent()
            }
        }
    }
}
