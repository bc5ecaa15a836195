package app.checkout

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import androidx.viewbinding.ViewBinding
import core.ApiHelper
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.LanguageBinding
import app.language.LanguageContent
import app.language.TitleBarCallbacks
import app.language.TitleBarConfig
import app.language.TitleBarConfigListener
import app.listeners.DismissListener
import app.repository.SplashRepositoryImpl
import app.di.ServiceLocator
import app.theme.AppTheme
import app.theme.ThemeColors
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.util.HtmlUtils
import app.util.Utils
import app.viewmodel.SplashViewModel
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.ui.activities.AnimationActivity
import network.ApiService
import com.obvomex.baselibrary.language.AMSLanguageView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

class LanguageFragment : BaseFragment<SplashViewModel, LanguageBinding, SplashRepositoryImpl>(), Animation.AnimationListener, TitleBarListener,
    TitleBarCallbacks {


    override fun onCloseClick() {
    }

    override fun onLeftButtonPressed(bVar: AMSTitleBar.LeftButton?) {
        bVar?.let { onLeftButtonClick(it) }
    }

    override fun onLeftButtonClick(bVar: AMSTitleBar.LeftButton) {
        setLeftButton(bVar, this)
    }

    override fun getApp(): Application {
        return requireActivity().getApplication()
    }

    override fun onTextValueChanged(textValue: String) {
    }

    /**
     * Inflates the layout without attaching it to the parent; the fragment base class attaches it.
     */
    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): LanguageBinding {
        val inflate = layoutInflater!!.inflate(
            R.layout.fragment_language_compose, viewGroup, false
        )
        val findViewById = ViewBindings.findChildViewById<View>(inflate, R.id.ams_language_view)
        // The layout must contain the language view, otherwise binding fails at once with the
        // resource name in the message.
        if (findViewById == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.getResources().getResourceName(R.id.ams_language_view)
                )
            )
        } else {
            return LanguageBinding(
                inflate as ConstraintLayout,
                findViewById as AMSLanguageView
            )
        }
    }

    override fun onLanguageSelected(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onCancel: Function0<Unit>?,
        onLanguageChangeConfirm: Function0<Unit>
    ) {
        // The confirmation sheet is shown only while online; offline the user gets a translated
        // toast and no sheet.
        if (Utils.isNetworkConnected(requireContext())) {
            val settingsBottomSheet = SettingsBottomSheet()
            val bundle = Bundle()
            bundle.putString(
                "bottom_sheet_screen",
                "language"
            )
            settingsBottomSheet.setArguments(bundle)
            // The sheet is shown before its dismiss listener is set, so the listener must be in
            // place before any button in the sheet can be pressed.
            settingsBottomSheet.show(
                requireActivity().getSupportFragmentManager(),
                settingsBottomSheet.getTag()
            )
            // The confirm and cancel callbacks are passed through so the sheet's buttons decide
            // whether the language change goes ahead.
            settingsBottomSheet.dismissListener = LanguageSelectionCallback(
                onLanguageChangeConfirm,
                settingsBottomSheet,
                this,
                languageCode,
                languageName,
                onCancel
            )
            // Returning here keeps the offline toast from also showing.
            return
        }
        HtmlUtils.resolveText(getString(R.string.network_offline)) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getRepository(): SplashRepositoryImpl {
        return SplashRepositoryImpl(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val languageBinding = binding
        val titleBarConfig = TitleBarConfig()
        titleBarConfig.listener = this
        titleBarConfig.leftButton = AMSTitleBar.LeftButton.BACK
        val string = getResources().getString(R.string.language)
        titleBarConfig.heading = string

        // A missing saved language reads as an empty string rather than null.
        val language = requireContext().getSharedPreferences(
            "CMS_SHARED_PREFERENCES", 0
        ).getString("language", "").toString()
        titleBarConfig.language = language

        languageBinding.languageView.apply {
            amsTitleBar.apply {
                initialize()
                // With no left button configured, the title bar shows none.
                setLeftButton(titleBarConfig.leftButton ?: AMSTitleBar.LeftButton.NONE)
                setTitleBarHeading(titleBarConfig.heading)
                setTitleBarListener(TitleBarConfigListener(titleBarConfig))
            }
            // Colors follow the current theme mode; any mode other than dark uses the light
            // palette.
            screenBackgroundColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK)
                ThemeColors.colorGray30 else ThemeColors.colorGray249
            primaryTextColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK)
                ThemeColors.colorWhite else ThemeColors.colorGray26
            secondaryTextColor = if (ThemeColors.themeMode == AppTheme.ThemeMode.DARK)
                ThemeColors.colorGray176 else ThemeColors.colorGray111
            // The compose content is set last, after the title bar and colors, so it sees the
            // configured values.
            amsComposeView.setContent {
                LanguageContent(this, titleBarConfig)
            }
        }
    }

    override fun onRightButtonClick(cVar: AMSTitleBar.RightButton) {
    }

    override fun onTitleClick() {
    }

    /**
     * Dismiss listener for the language confirmation sheet, holding the chosen language until the
     * user confirms or cancels.
     */
    class LanguageSelectionCallback(
        private val onConfirm: Function0<Unit>,
        private val sheet: SettingsBottomSheet,
        private val fragment: LanguageFragment,
        private val languageCode: String,
        private val languageName: String,
        private val onCancel: Function0<Unit>?
    ) : DismissListener {

        override fun onConfirm() {
            onConfirm.invoke()

            // The listener is cleared before dismissing so dismissing the sheet does not call back
            // into this listener again.
            sheet.dismissListener = null
            sheet.dismiss()
            // Reloads the stored language code into the shared translation state before the new
            // activity starts.
            HtmlUtils.languageCode = fragment.requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                0
            ).getString("selected_language_code", "").toString()
            val fragmentActivation = Intent(Intent(fragment.requireContext(), AnimationActivity::class.java))
            fragmentActivation.putExtra(
                "selected_language_code",
                languageCode.split("-")[0]
            )
            fragmentActivation.putExtra("selected_language_name", languageName)
            fragment.startActivity(fragmentActivation)
        }

        override fun onDismiss() {
            // Cancel may have no handler; then it does nothing.
            onCancel?.invoke()
        }
    }
}
