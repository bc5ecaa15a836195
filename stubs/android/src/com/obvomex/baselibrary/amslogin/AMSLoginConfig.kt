// Stand-in for the base library's AMSLoginConfig, written from the app's calls.
package com.obvomex.baselibrary.amslogin

import com.obvomex.baselibrary.amslayout.LayoutConfig
import com.obvomex.baselibrary.amsstyle.LoginStyles
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry

/** What the login screen shows: texts, colours, background, which buttons, and where the form sits. */
class AMSLoginConfig {
    var loginStyle: LoginStyles = LoginStyles.DEFAULT
    var loginPageBackground: String = ""
    var backgroundType: LayoutConfig.VerticalAlignment = LayoutConfig.VerticalAlignment.CENTER
    var primaryButtonColor: CartDetails? = null
    var primaryButtonTextColor: ColorEntry? = null
    var primaryTextColor: ColorEntry? = null
    var secondaryTextColor: ColorEntry? = null
    var showFacebookButton = false
    var showGoogleButton = false
    var showIdentifierButton = true
    var useCombinedView = false
    var shouldShowSocialButton = false
    var isEmailLoginEnabled = true
    var showTermsAndCondition = false
    var allowGuestBrowsing = true
    /** 1 circle, 2 square, 3 oval, 4 rectangle. */
    var socialButtonGroupShape = 1
    var socialButtonsStacked = false
    var i18nIdentifierLabel = "Email"
    var i18nContinue = "Continue"
    var i18nPassword = "Password"
    var i18nNewPassword = "New password"
    var i18nForgotPassword = "Forgot password?"
    var i18nByCreating = "By creating an account you agree to our"
    var i18nTermsCondition = "Terms & Conditions"
    var i18nAnd = "and"
    var i18nPrivacy = "Privacy Policy"
    var i18nIdentifierError = "Please enter your email"
    var i18nIdentifierPatternError = "Please enter a valid email"
    var i18nPasswordError = "Please enter your password"
}
