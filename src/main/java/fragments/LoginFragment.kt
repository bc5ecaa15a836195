/*
 * Drives the app's login screen. In onViewCreated it reads DefaultData from ApiData and turns the
 * theme settings into an AMSLoginConfig for the login view. It also sets up Facebook's
 * LoginManager and callback manager on the host BaseActivity, and starts observing view model
 * results. The view calls back through the AMSLoginListener methods, which show the progress bar
 * and send requests to the view model using URLs taken from defaultData. A successful login result
 * is passed to saveLoginData, which stores it and then fetches auth cookies. Google sign-in comes
 * back through onActivityResult. Because defaultData is lateinit and is only set in onViewCreated,
 * every listener method relies on that step having run first.
 */
package fragments

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels

import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson

import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.facebook.FacebookLogin
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import cysalix.genesismatrimony.android.ui.activities.MainActivity

import com.obvomex.baselibrary.amslayout.LayoutConfig.VerticalAlignment
import com.obvomex.baselibrary.amslogin.AMSLoginConfig
import com.obvomex.baselibrary.amslogin.AMSLoginListener
import com.obvomex.baselibrary.amsstyle.LoginStyles
import network.ApiService
import app.di.ServiceLocator
import core.BaseFragment
import core.FacebookLoginCallback
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.FragmentLoginBinding
import handler.ProgressHandler
import app.util.HtmlUtils
import app.repository.LoginRepository
import app.viewmodel.AuthViewModel2
import app.viewmodel.SharedViewModel
import app.viewmodel.ToggleStateViewModel
import app.checkout.ForgotPasswordFragment
import app.checkout.LoginResultObserver2
import app.checkout.LoginResultObserver4
import app.checkout.ResultObserver
import app.checkout.SimpleWebViewFragment
import android.util.Log
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import network.Result

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class LoginFragment() : BaseFragment<AuthViewModel2, FragmentLoginBinding, LoginRepository>(), AMSLoginListener,
    ProgressHandler {
    /**
     * Set by the result observers just before saveLoginData, because fetchUserAuthCookies reads
     * token_type and access_token from it.
     */
    lateinit var loginData: LoginData
    lateinit var defaultData: DefaultData

    // Receives activity results for the Facebook sign in flow
    var facebookCallbackManager: CallbackManagerImpl? = null
    /**
     * Starts as true and follows sharedViewModel.isHomeFlow. navigateToHome uses it to choose
     * between starting a fresh HomeActivity and reattaching inside the current one.
     */
    var isHomeFlow = true
    val sharedViewModel by activityViewModels<SharedViewModel>()
    val toggleStateViewModel by activityViewModels<ToggleStateViewModel>()

    private fun hideKeyboard() {
        view?.let { rootView ->
            activity?.let {
                val imm: InputMethodManager =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(rootView.windowToken, 0)
            }
        }
    }

    override fun onEmptyCallback() {}


    /**
     * The result goes to the Facebook callback manager first, then to super, and only then is it
     * checked for Google sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookCallbackManager?.onActivityResult(requestCode, resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)

        // Only results under request code 102 are read as a Google sign-in.
        if (requestCode == 102) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed. The catch below then logs the
                // status code, and the progress bar is never shown.
                val account = task.getResult(ApiException::class.java)

                binding.progressBar.visibility = View.VISIBLE
                // The login URL must be present; !! throws NullPointerException otherwise, and the
                // ApiException catch does not handle that.
                val apiUrl = defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!
                val map = HashMap<String, String>()
                map["username"] = account.email ?: ""
                map["password"] = ""
                // Login type codes used in this file: 0 for email, 1 for Facebook and 2 for
                // Google. Social logins send an empty password together with the provider token
                // and id.
                map["login_type"] = "2"
                map["social_access_token"] = account.idToken ?: ""
                map["social_id"] = account.id ?: ""
                viewModel.login(apiUrl, map)
            } catch (e: ApiException) {
                e.printStackTrace()
                Log.w(LoginFragment::class.java.name, "signInResult:failed code=" + e.statusCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Guest browsing counts as allowed when the setting is missing and otherwise
                    // only when it equals 1. If defaultData is not set yet, the lateinit read
                    // throws and the catch below swallows it, so back does nothing.
                    val guest_browsing_allowed_bool =
                        defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.let { it == 1 } ?: true

                    // Inside HomeActivity with guests allowed, back calls attachFragment with this
                    // fragment instead of leaving. In every other case finishAffinity closes all
                    // activities in this task.
                    if (requireActivity() is HomeActivity && guest_browsing_allowed_bool) {
                        (requireActivity() as HomeActivity).attachFragment(this@LoginFragment)
                    } else {
                        requireActivity().finishAffinity()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    /**
     * Builds the authorization value from the saved login, for example a token type "Bearer" and
     * token "abc" give "Bearer abc". loginData must already be assigned, or the lateinit read
     * throws.
     */
    fun fetchUserAuthCookies() {
        viewModel.getUserAuthCookies(
            defaultData.api_version_info?.api_ams_wc_get_user_auth_cookies?.apiUrl!!,
            "${loginData.token_type} ${loginData.access_token}"
        )
    }

    override fun getRepository(): LoginRepository {
        return LoginRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass(): Class<AuthViewModel2> {
        return AuthViewModel2::class.java
    }

    /**
     * onStart and onResume both hide the bottom bar and the floating chat button. This keeps them
     * hidden after returning from another screen as well as on first show.
     */
    override fun onResume() {
        super.onResume()
        if (requireActivity() is HomeActivity) {

            (activity as HomeActivity).hideBottomBar()

            (activity as HomeActivity).mBinding.relChatFloat.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        if (requireActivity() is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()

            (activity as HomeActivity).mBinding.relChatFloat.visibility = View.GONE
        }
    }

    /**
     * Restores the bottom bar on leaving. The chat button comes back only when both conditions
     * below hold.
     */
    override fun onStop() {
        super.onStop()
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).showBottomBar()

            // True only if at least one customer support module has module_status 1. Any null
            // along the chain gives false.
            val chatModuleEnabled =
                (activity as HomeActivity).defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data?.any { it.module_status == 1 } == true
            val chatIconEnable =
                (activity as HomeActivity).defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1
            if (chatModuleEnabled && chatIconEnable)
                (activity as HomeActivity).mBinding.relChatFloat.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (requireActivity() is MainActivity) {
            (activity as MainActivity).imagesGroup.visibility = View.GONE
        }
        // Keeps isHomeFlow in step with the shared activity-scoped value for as long as this view
        // lives.
        sharedViewModel.isHomeFlow.observe(viewLifecycleOwner) {
            isHomeFlow = it
        }
        try {
            // Registers this fragment as the activity's progress handler. Failures while doing so
            // are only printed.
            if (requireActivity() is BaseActivity) {
                (requireActivity() as BaseActivity).progressHandler = this
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The ApiData singleton is created on demand, before defaultData is read from it.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // initalize defaultData
        defaultData = ApiData.getDefaultData(requireContext())

        val render_path =
            if (defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image != null) "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.loginRegister?.LoginLogo?.Logo}${defaultData.theme?.loginSignupScreen?.login_screen_app_logo_image}" else ""

        // Uses the login screen's own user_id unless it is null or 0. For example, a theme user_id
        // of 0 falls back to defaultData.user_id.
        val user_id =
            if (defaultData.theme?.loginSignupScreen?.user_id != null && defaultData.theme?.loginSignupScreen?.user_id != 0) defaultData.theme?.loginSignupScreen?.user_id else defaultData.user_id

        // Joins the parts with slashes, except that the directory and image name are joined
        // directly. For example, aws_url A, user 5, app 9, directory "D/" and image "bg.png" give
        // "A/5/9/D/bg.png". A null part appears as the text "null".
        val loginBackground = "${defaultData.aws_url}/${user_id}/${(defaultData.app_id)}/${defaultData.aws_directory?.loginRegister?.LoginBackground?.Background}${(defaultData.theme?.loginSignupScreen?.login_screen_bg_image)}"

        // A null or empty layout means CENTER. "up" maps to TOP, "down" and "bottom" both map to
        // BOTTOM, and any other value maps to CENTER.
        val backgroundType: VerticalAlignment = if (defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()) VerticalAlignment.CENTER else
            when (defaultData.theme?.loginSignupScreen?.login_screen_layout) {
            "up" -> VerticalAlignment.TOP
            "down" -> VerticalAlignment.BOTTOM
            "bottom" -> VerticalAlignment.BOTTOM
            else -> VerticalAlignment.CENTER
        }

        // Shape codes: 1 circle, 2 square, 3 oval, 4 rectangle
        val socialShape = when (defaultData.theme?.loginSignupScreen?.login_screen_social_icons_shape) {
            "circle" -> 1
            "square" -> 2
            "oval" -> 3
            "rectangle" -> 4
            else -> 1
        }

        // Only the value 1 makes the social buttons stacked; a missing value counts as 0.
        val socialIconsStack =
            defaultData.theme?.loginSignupScreen?.login_screen_social_icons_stack_status ?: 0

        val generalSettings = defaultData.theme?.app_settings?.general_settings

        // Comparing a nullable value with == 1 gives false when general settings or the flag are
        // missing, so each button is hidden by default.
        val isGoogleAvailable =
            generalSettings?.social_login_google_allowed_bool == 1

        val isFacebookAvailable =
            generalSettings?.social_login_fb_allowed_bool == 1

        // The enable_login_with_email flag is used only when general settings exist and a layout
        // is set. Otherwise email login is on. For example, a null layout gives true whatever the
        // flag says.
        val enableLoginWithEmail =
            if (generalSettings != null && !defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()) {
                generalSettings.enable_login_with_email == 1
            } else true

        val isGoogleEnabled =
            generalSettings?.social_login_google_allowed_bool

        val isFacebookEnabled =
            generalSettings?.social_login_fb_allowed_bool

        // True when general settings exist and the two flags are not both 0. A null flag is not 0,
        // so Facebook 0 with Google null still gives true.
        val hideSocialLogin =
            generalSettings != null && !((isFacebookEnabled == 0 && isGoogleEnabled == 0))
        // The combined view is used only when email login and social buttons are both on.
        val showLoginWithEmailOrSocialLogin =
            enableLoginWithEmail && hideSocialLogin

        binding.amsLoginView.setListener(this)
        val loginView = binding.amsLoginView
        val config = AMSLoginConfig()
        config.loginStyle = LoginStyles.DEFAULT
        config.loginPageBackground = loginBackground
        config.i18nAnd = getString(R.string.and)
        // Each color is applied only when its app_data exists. The text color uses the first color
        // of the brush.
        defaultData.theme?.loginSignupScreen?.login_screen_button_color_object?.app_data?.let {
            config.primaryButtonColor = AppConfig.appDataToBrush(it)
        }
        defaultData.theme?.loginSignupScreen?.login_screen_button_text_color_object?.app_data?.let {
            config.primaryButtonTextColor = AppConfig.appDataToBrush(it).colors?.get(0)
        }
        config.i18nContinue = getString(R.string.continue_)
        config.i18nIdentifierLabel = getString(R.string.email)
        config.i18nForgotPassword = getString(R.string._forgot_password)
        config.showFacebookButton = isFacebookAvailable
        config.showGoogleButton = isGoogleAvailable
        config.showIdentifierButton = enableLoginWithEmail
        config.useCombinedView = showLoginWithEmailOrSocialLogin
        config.shouldShowSocialButton = hideSocialLogin
        // True exactly when the layout is null or empty, which is the same case where
        // enableLoginWithEmail skips the settings flag.
        config.isEmailLoginEnabled = defaultData.theme?.loginSignupScreen?.login_screen_layout.isNullOrEmpty()
        // The terms link is shown only when a terms URL is set, and openTermsScreen requires that
        // URL.
        config.showTermsAndCondition = !defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url.isNullOrEmpty()
        config.backgroundType = backgroundType
        config.i18nNewPassword = getString(R.string.password)
        defaultData.theme?.loginSignupScreen?.opacity_color_object?.app_data?.let { AppConfig.appDataToBrush(it) }?.colors?.firstOrNull()
        config.i18nPassword = getString(R.string.password)
        defaultData.theme?.loginSignupScreen?.login_screen_primary_color_object?.app_data?.let { AppConfig.appDataToBrush(it) }?.colors?.firstOrNull()
        // The primary text color is set only when the header brush has at least one color.
        // Otherwise the config keeps its own default.
        defaultData.theme?.loginSignupScreen?.login_screen_primary_text_color_object?.app_data?.let {
            val colors = AppConfig.headerToBrush(it).colors
            if (colors != null && colors.isNotEmpty()) {
                config.primaryTextColor = colors.first()
            }
        }
        config.i18nPrivacy = getString(R.string.privacy)
        defaultData.theme?.loginSignupScreen?.login_screen_secondary_color_object?.app_data?.let { AppConfig.appDataToBrush(it) }?.colors?.firstOrNull()
        defaultData.theme?.loginSignupScreen?.login_screen_secondary_text_color_object?.app_data?.let {
            val colors = AppConfig.headerToBrush(it).colors
            if (colors != null && colors.isNotEmpty()) {
                config.secondaryTextColor = colors.first()
            }
        }
        // Uses the same guest browsing rule as the back handler, with true when the setting is
        // missing.
        config.allowGuestBrowsing =
            defaultData.theme?.app_settings?.general_settings?.guest_browsing_allowed_bool?.let { it == 1 } ?: true
        config.socialButtonGroupShape = socialShape
        config.socialButtonsStacked = socialIconsStack == 1
        config.i18nTermsCondition = getString(R.string.terms_condition)
        defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.let { AppConfig.appDataToBrush(it) }?.colors?.firstOrNull()
        defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_size
        config.i18nByCreating = getString(R.string.byCreating)
        defaultData.theme?.loginSignupScreen?.login_signup_screen_text
        config.i18nIdentifierError = getString(R.string._email_empty)
        config.i18nIdentifierPatternError = getString(R.string.valid_email)
        config.i18nPasswordError = getString(R.string.empty_password)
        // This later assignment replaces the earlier password label, so the new-password field
        // gets the new_password string.
        config.i18nNewPassword = getString(R.string.new_password)
        config.i18nPassword = getString(R.string.password)
        if (config.isEmailLoginEnabled) {
            defaultData.theme?.loginSignupScreen?.login_signup_screen_text_font_family
        }
        // The view reads the config only when refresh is called, so all fields must be set before
        // that call.
        loginView.config = config
        loginView.refresh()
        // The SDK is initialized before LoginManager.getInstance is called below.
        FacebookSdk.sdkInitialize(requireActivity())
        facebookCallbackManager = CallbackManagerImpl()
        if (requireActivity() is BaseActivity && isAdded) {
            val baseActivity = requireActivity() as BaseActivity
            // startFacebookLogin reads this manager back from the activity. Where the host is not
            // a BaseActivity, it stays unset there and the Facebook button does nothing.
            baseActivity.networkHandler = LoginManager.getInstance()
            baseActivity.activityResultHandler = CallbackManagerImpl()
            val loginManager = baseActivity.networkHandler!!
            val callbackManager = baseActivity.activityResultHandler
            val facebookCallback = FacebookLoginCallback(baseActivity)
            // The manager is created just above as CallbackManagerImpl, so this check only fails
            // if that type changes.
            if (callbackManager !is CallbackManagerImpl) {
                throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
            }
            // Registers the login manager for results under the SDK's Login request code. A result
            // with that code is then handled through loginManager.onActivityResult with a
            // FacebookLoginCallback for this activity.
            val loginRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
            val loginCallback = CallbackManagerImpl.Callback { resultCode, data -> loginManager.onActivityResult(resultCode, data, facebookCallback) }
            callbackManager.registerCallback(loginRequestCode, loginCallback)
        }
        // A cookie response of any kind is stored and the profile is fetched; the profile
        // response hides the progress bar and leaves this screen.
        viewModel.authCookiesResult.observe(viewLifecycleOwner, LoginResultObserver4(this))
        viewModel.userProfileResult.observe(viewLifecycleOwner, ResultObserver(this))
        // The verify result is used only to hide the progress bar; its value is not read here.
        viewModel.verifyUserResult.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
        }
        // Login, registration and shared email-login results are all saved the same way, and
        // saving starts the cookie fetch; a login is kept only under the store's registration
        // rule.
        viewModel.loginResult.observe(viewLifecycleOwner, LoginResultObserver2(this))
        // A failure result only hides the progress bar. A success assigns loginData before saving,
        // because saving goes on to read it.
        viewModel.loginResultAlt.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            (it as? Result.Success)?.value?.let { data ->
                loginData = data
                saveLoginData(this, data)
            }
        }
        // Shows every message the view model posts as a short toast.
        viewModel.toast_message.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        // Email logins finished elsewhere and shared through the activity-scoped view model are
        // saved the same way as a local login.
        sharedViewModel.login_email.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            (it as? Result.Success)?.value?.let { data ->
                loginData = data
                saveLoginData(this, data)
            }
        }
    }

    /**
     * Opens a web view fragment with the terms URL passed under the "url" argument key.
     */
    override fun openTermsScreen() {
        val fragment = SimpleWebViewFragment()
        val bundle = Bundle()
        bundle.putString(
            "url",
            defaultData.theme?.app_settings?.general_settings?.website_terms_conditions_page_url!!
        )
        fragment.arguments = bundle
        // HomeActivity has its own showFragment. Other hosts add the fragment over R.id.container
        // on the back stack, so back returns here.
        if (requireActivity() is HomeActivity) {
            showFragment(fragment)
        } else {
            requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment).addToBackStack(null).commit()
        }
    }

    /**
     * Opens ForgotPasswordFragment in the same way openTermsScreen opens its page.
     */
    override fun openRegisterScreen() {
        hideKeyboard()
        val fragment = ForgotPasswordFragment()
        if (requireActivity() is HomeActivity) {
            showFragment(fragment)
        } else {
            requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment).addToBackStack(null).commit()
        }
    }


    override fun getApp(): Application = requireActivity().application


    /**
     * Runs only while the fragment is attached. It assumes the host is a BaseActivity, and it does
     * nothing when no login manager was stored there.
     */
    override fun startFacebookLogin() {
        if (isAdded) {
            val baseActivity = requireActivity() as BaseActivity
            val loginManager = baseActivity.networkHandler
            if (loginManager != null) {
                // Only read permissions are requested, for the email address and the public
                // profile.
                val permissions = listOf("email", "public_profile")
                // The SDK's read-permission login: it refuses publish or manage permissions, builds
                // the login request, logs its start and opens FacebookActivity for a result under
                // the Login request code, throwing when that activity cannot be started.
                loginManager.logInWithReadPermissions(baseActivity, permissions)
            }
        }
    }

    /**
     * Only the password is checked here: whitespace-only input shows the valid_password message
     * after HtmlUtils resolves it. The email is sent as given.
     */
    override fun signUpWithEmail(email: String, password: String) {
        hideKeyboard()
        if ((password.trim().isNotEmpty()) == true) {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.register(
                defaultData.api_version_info?.api_ams_wc_register?.apiUrl!!,
                email, password
            )
        } else {
            HtmlUtils.resolveText(resources.getString(R.string.valid_password)) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * Same request as Google sign-in but with login_type 1 and the token and id taken from the
     * Facebook result.
     */
    override fun onFacebookLogin(
        facebookLogin: FacebookLogin
    ) {
        try {
            binding.progressBar.visibility = View.VISIBLE
            val apiUrl = defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!
            val map = HashMap<String, String>()
            map["username"] = facebookLogin.email ?: ""
            map["password"] = ""
            map["login_type"] = "1"
            map["social_access_token"] = facebookLogin.token ?: ""
            map["social_id"] = facebookLogin.id ?: ""
            viewModel.login(apiUrl, map)
        } catch (e: ApiException) {
            e.printStackTrace()
            Log.w(LoginFragment::class.java.name, "signInResult:failed code=" + e.statusCode)
        }
    }

    /**
     * No validation happens here. The entered credentials are sent with login_type 0 and empty
     * social fields.
     */
    override fun loginWithEmail(email: String, password: String) {
        hideKeyboard()
        binding.progressBar.visibility = View.VISIBLE

        val apiUrl = defaultData.api_version_info?.api_ams_wc_login?.apiUrl!!
        val map = HashMap<String, String>()
        map["username"] = email
        map["password"] = password
        map["login_type"] = "0"
        map["social_access_token"] = ""
        map["social_id"] = ""

        viewModel.login(apiUrl, map)
    }

    /**
     * The result only hides the progress bar again, through the verifyUserResult observer.
     */
    override fun verifyUser(email: String) {
        hideKeyboard()

        binding.progressBar.visibility = View.VISIBLE

        viewModel.verifyUser(
            defaultData.api_version_info?.api_ams_wc_verify_user?.apiUrl!!, email
        )
    }




    /**
     * Static so that result observer classes holding the fragment can call it. Each call marks the
     * user as logged in under CMS_SHARED_PREFERENCES. It then stores the login as JSON through
     * ApiData and, last, starts the cookie fetch, which needs loginData and defaultData to be set.
     * apply writes the flag in the background.
     */
    companion object {
        @JvmStatic
        fun saveLoginData(fragment: LoginFragment, data: LoginData) {
            val sharedPreferences: SharedPreferences = fragment.requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            val editor = sharedPreferences.edit()
            editor.putBoolean("isLoggedIn", true)
            editor.apply()
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.saveLoginData(fragment.requireContext(), Gson().toJson(data))
            fragment.fetchUserAuthCookies()
        }
    }

    /**
     * In the home flow, a new HomeActivity starts in a new task with CLEAR_TASK, so back cannot
     * return to this screen. Otherwise the host is assumed to be a HomeActivity, and this fragment
     * is passed to its attachFragment.
     */
    override fun navigateToHome() {
        if (isHomeFlow) {
            (requireActivity()).apply {
                startActivity(
                    Intent(
                        this,
                        HomeActivity::class.java
                    ).let {
                        it.apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                    }
                )
            }
        } else (requireActivity() as HomeActivity).attachFragment(this)
    }
}
