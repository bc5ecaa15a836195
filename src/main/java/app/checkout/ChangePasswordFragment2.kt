/*
 * Shows a change-password form whose submission goes to ProfileViewModel, and builds its view
 * binding by hand. onViewCreated loads default and login data from ApiData, fills a
 * ChangePasswordModel with labels and error texts, and makes this fragment the form's listener. It
 * also observes passwordLiveData. submitChangePassword shows the progress bar and calls
 * changePassword with an endpoint URL from defaultData and an authorization value from loginData.
 * The observer hides the bar and passes a success or failure message to HtmlUtils.resolveText.
 * Network callbacks switch the form between available and unavailable.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.obvomex.baselibrary.changePassword.AMSChangePasswordView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import core.ApiHelper
import core.BaseFragment
import com.obvomex.baselibrary.changePassword.ChangePasswordListener
import com.obvomex.baselibrary.changePassword.ChangePasswordModel
import cysalix.genesismatrimony.android.databinding.ChangePasswordFragmentBinding
import app.util.HtmlUtils
import app.repository.ProfileRepository
import app.di.ServiceLocator
import app.util.Utils
import app.viewmodel.ProfileViewModel
import network.ApiService
import network.Result
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.network.response.ErrorBody

class ChangePasswordFragment2 : BaseFragment<ProfileViewModel, ChangePasswordFragmentBinding, ProfileRepository>(), ChangePasswordListener {

    /**
     * Stays null until onViewCreated reads it; while it is null, submitChangePassword sends
     * nothing.
     */
    var loginData: LoginData? = null
    /**
     * Must be set in onViewCreated before submitChangePassword reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    override fun getApp(): Application = requireActivity().application

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): ChangePasswordFragmentBinding {
        // Inflated without attaching to parent, because the binding is built from the root view
        // below.
        val view = inflater.inflate(
            R.layout.fragment_change_password_compose,
            parent,
            false
        )

        // Holds the ID of the view being checked, so the exception names the first missing one.
        // For example, if change_password_view is found but iv_no_internet is not, id ends as
        // iv_no_internet.
        var id = R.id.change_password_view
        val changePassView: AMSChangePasswordView? =
            ViewBindings.findChildViewById<AMSChangePasswordView>(view, R.id.change_password_view)

        if (changePassView != null) {
            id = R.id.iv_no_internet
            // iv_no_internet must be present, but it is not passed to the binding.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_no_internet) != null) {
                id = R.id.progress_bar
                val progress_bar: ProgressBar? =
                    ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                if (progress_bar != null) {
                    // The layout root must be a RelativeLayout, or this cast throws
                    // ClassCastException.
                    return ChangePasswordFragmentBinding(
                        view as RelativeLayout,
                        changePassView,
                        progress_bar
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        // Reached when any of the three required views is absent.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Creates a new repository on each call, with a service that ServiceLocator builds from the
     * base class's helper.
     */
    override fun getRepository(): ProfileRepository = ProfileRepository(ServiceLocator.create(helper) as ApiService)

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes sure the shared ApiData instance exists before data is read through it.
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        loginData = ApiData.getLoginData(requireContext())

        // Labels and messages of the change password form
        val cpm = ChangePasswordModel()
        // Through this listener, the form calls submitChangePassword on this fragment.
        cpm.setListener(this)
        cpm.setTitle(getString(R.string.title_change_password))
        cpm.setOldPasswordLabel(getString(R.string.old_password))
        cpm.setOldPasswordError(getString(R.string.enter_old_password_error))
        cpm.setNewPasswordLabel(getString(R.string.new_password))
        cpm.setNewPasswordError(getString(R.string.new_password_error))
        // Resolved but not passed on to the form
        getString(R.string.invalid_password_length, 8)
        cpm.setPasswordSameAsOldError(getString(R.string.old_new_same_password_error))
        cpm.setReenterPasswordLabel(getString(R.string.re_enter_new_password))
        cpm.setReenterPasswordError(getString(R.string.re_enter_password_error))
        cpm.setPasswordsDidNotMatchError(getString(R.string.passwords_did_not_match))
        cpm.setSaveButtonLabel(getString(R.string.save))
        binding.changePasswordView.changePasswordModel = cpm

        // Only the offline state is set here; onNetworkConnected turns the form back on later.
        if (!Utils.isNetworkConnected(requireContext())) {
            binding.changePasswordView.setNetworkAvailable(false)
        }

        with(viewModel) {
            passwordLiveData.observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(value: Any?) {
                    value?.let {
                        // The progress bar is hidden for every non-null result, including results
                        // that are neither Success nor Failure.
                        binding.progressBar.visibility = View.GONE
                        // The cast is unchecked; only Success and Failure lead to any action.
                        when (val result: Result<HashMap<String?, Any>> = value as Result<HashMap<String?, Any>>) {
                            is Result.Success -> {
                                val successString =
                                    getString(R.string.password_change_success_message)
                                HtmlUtils.resolveText(
                                    successString,
                                    FragmentMessageToast(this@ChangePasswordFragment2)
                                )

                                // After a successful change, the title bar's left button becomes
                                // BACK.
                                setLeftButton(AMSTitleBar.LeftButton.BACK, this@ChangePasswordFragment2)
                            }
                            is Result.Failure -> {
                                val errorBody: ErrorBody? = result.errorBody
                                HtmlUtils.resolveText(
                                    errorBody?.message.toString(),
                                    FragmentToastOnMessage(this@ChangePasswordFragment2)
                                )
                            }
                            else -> {}
                        }
                    }
                }
            })
        }
    }

    /**
     * Passes the clicked title bar button on to the base class's setLeftButton.
     */
    override fun onTitleBarClick(button: AMSTitleBar.LeftButton) {
        setLeftButton(button, this)
    }

    override fun onNetworkConnected() {
        binding.changePasswordView.setNetworkAvailable(true)
    }

    override fun onNetworkDisconnected() {
        binding.changePasswordView.setNetworkAvailable(false)
    }

    override fun submitChangePassword(
        oldPassword: String,
        newPassword: String,
        reenterNewPassword: String
    ) {
        // Without login data, no request is sent and the progress bar stays hidden.
        if (loginData != null) {
            binding.progressBar.visibility = View.VISIBLE
            // The header value is the token type and the access token joined by a space, for
            // example "Bearer abc". If api_version_info or the endpoint entry is null, the !!
            // throws NullPointerException after the progress bar is shown. The body keys are
            // old_password, new_password and confirm_password.
            viewModel.changePassword(
                defaultData.api_version_info?.api_ams_wc_post_user_profile_change_password?.apiUrl!!,
                loginData!!.token_type + " " + loginData!!.access_token,
                hashMapOf(Pair("old_password", oldPassword), Pair("new_password", newPassword), Pair("confirm_password", reenterNewPassword))
            )
        }
    }

}
