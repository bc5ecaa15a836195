// Stand-in for the base library's AMSLoginView, written from the app's calls.
package com.obvomex.baselibrary.login

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.util.Patterns
import android.view.Gravity
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import coil.load
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.obvomex.baselibrary.amslayout.LayoutConfig
import com.obvomex.baselibrary.amslogin.AMSLoginConfig
import com.obvomex.baselibrary.amslogin.AMSLoginListener

/**
 * Login screen drawn from [config]: email first (checked, then passed to verifyUser), then the
 * password with log-in and sign-up; forgot password, terms, Facebook, Google and guest browsing as the
 * config allows. Everything goes to the listener; [refresh] redraws after the config changed.
 */
class AMSLoginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var config = AMSLoginConfig()
    private var listener: AMSLoginListener? = null
    private val background = ImageView(context)
    private val form = LinearLayout(context)

    init {
        background.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(background, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        form.orientation = LinearLayout.VERTICAL
        form.setPadding(48, 48, 48, 48)
        addView(form)
        refresh()
    }

    fun setListener(loginListener: AMSLoginListener?) {
        listener = loginListener
    }

    fun refresh() {
        val c = config
        if (c.loginPageBackground.isNotEmpty()) background.load(c.loginPageBackground)
        form.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, when (c.backgroundType) {
            LayoutConfig.VerticalAlignment.TOP -> Gravity.TOP
            LayoutConfig.VerticalAlignment.CENTER -> Gravity.CENTER_VERTICAL
            LayoutConfig.VerticalAlignment.BOTTOM -> Gravity.BOTTOM
        })
        form.removeAllViews()
        if (c.showIdentifierButton || c.isEmailLoginEnabled) emailStep()
        if (c.shouldShowSocialButton && c.showFacebookButton) {
            form.addView(button("Continue with Facebook", false) { listener?.startFacebookLogin() })
        }
        if (c.shouldShowSocialButton && c.showGoogleButton) {
            form.addView(button("Continue with Google", false) { startGoogleSignIn() })
        }
        if (c.showTermsAndCondition) {
            form.addView(text("${c.i18nByCreating} ${c.i18nTermsCondition} ${c.i18nAnd} ${c.i18nPrivacy}", true) {
                listener?.openTermsScreen()
            })
        }
        if (c.allowGuestBrowsing) form.addView(text("Skip", true) { listener?.navigateToHome() })
    }

    /**
     * Opens Google's account picker from the listening fragment; the fragment receives the
     * signed-in account in onActivityResult under request code [GOOGLE_SIGN_IN_REQUEST].
     */
    private fun startGoogleSignIn() {
        val fragment = listener as? Fragment ?: return
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        fragment.startActivityForResult(GoogleSignIn.getClient(context, options).signInIntent, GOOGLE_SIGN_IN_REQUEST)
    }

    private fun emailStep() {
        val c = config
        val email = field(c.i18nIdentifierLabel, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        form.addView(email)
        val password = field(c.i18nPassword, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        val passwordViews = listOf(
            password,
            button(c.i18nContinue, true) { withPassword(email, password) { e, p -> listener?.loginWithEmail(e, p) } },
            button(c.i18nNewPassword, false) { withPassword(email, password) { e, p -> listener?.signUpWithEmail(e, p) } },
            text(c.i18nForgotPassword, true) { listener?.openRegisterScreen() }
        )
        val next = button(c.i18nContinue, true) {}
        next.setOnClickListener {
            val value = checkedEmail(email) ?: return@setOnClickListener
            listener?.verifyUser(value)
            form.removeView(next)
            var index = form.indexOfChild(email) + 1
            passwordViews.forEach { form.addView(it, index++) }
        }
        form.addView(next)
    }

    private fun checkedEmail(email: EditText): String? {
        val value = email.text.toString().trim()
        when {
            value.isEmpty() -> email.error = config.i18nIdentifierError
            !Patterns.EMAIL_ADDRESS.matcher(value).matches() -> email.error = config.i18nIdentifierPatternError
            else -> return value
        }
        return null
    }

    private fun withPassword(email: EditText, password: EditText, action: (String, String) -> Unit) {
        val e = checkedEmail(email) ?: return
        val p = password.text.toString()
        if (p.isEmpty()) password.error = config.i18nPasswordError else action(e, p)
    }

    private fun field(hint: String, type: Int) = EditText(context).apply {
        this.hint = hint
        inputType = type
        maxLines = 1
        config.primaryTextColor?.let { setTextColor(it.toArgb()) }
    }

    private fun button(label: String, primary: Boolean, onClick: () -> Unit) = Button(context).apply {
        text = label
        setOnClickListener { onClick() }
        if (primary) {
            config.primaryButtonColor?.let { model ->
                background = GradientDrawable().apply { setColor(model.firstArgb()); cornerRadius = 16f }
            }
            config.primaryButtonTextColor?.let { setTextColor(it.toArgb()) }
        }
    }

    private fun text(value: String, link: Boolean, onClick: () -> Unit) = TextView(context).apply {
        text = value
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 0)
        (if (link) config.primaryTextColor else config.secondaryTextColor)?.let { setTextColor(it.toArgb()) }
        setOnClickListener { onClick() }
    }

    companion object {
        /** Request code of the Google sign-in result. */
        const val GOOGLE_SIGN_IN_REQUEST = 102
    }
}
