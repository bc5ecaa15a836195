package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import core.ApiHelper
import core.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import databinding.ChangePasswordBinding
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import listeners.IndexedClickListener
import app.di.ServiceLocator
import network.ApiService
import com.obvomex.baselibrary.titlebar.TitleBarListener

/**
 * Screen for changing the account password. It loads the cached default and login data when the
 * view is created and wires the title bar and the save button.
 */
class ChangePasswordFragment : BaseFragment<ChangePasswordBinding?, ProfileViewModel?>(), TitleBarListener {
    @JvmField
    var defaultData: DefaultData? = null
    @JvmField
    var loginData: LoginData? = null

    /* ************************************************************************************************
    LifeCycle
    * **********************************************************************************************
    */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ApiData.instance is created lazily here, so the static getters below always run with an
        // instance in place.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        loginData = ApiData.getLoginData(requireContext())
        binding!!.titleBar.setTitleBarHeading(getString(R.string.change_password))
        binding!!.titleBar.setTitleBarListener(this)
        binding!!.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Index 4 identifies this save button to the shared indexed click listener.
        binding!!.saveButton.setOnClickListener(IndexedClickListener(this, 4))
        // The observer is tied to the view lifecycle, so results stop arriving once the view is
        // destroyed.
        viewModel!!.passwordLiveData.observe(viewLifecycleOwner, ChangePasswordObserver(this))
    }

    override fun onPostResume() {}
    /**
     * Binds each required view by id and fails fast if any is missing from the layout.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)
        // Tracks the id of the view being looked up, for the error message
        var viewId = R.id.ams_title_bar
        // Each lookup first records its id in viewId, so a failed lookup reports exactly the view
        // that was not found.
        val titleBar = androidx.lifecycle.r0_2.o(view, R.id.ams_title_bar) as AMSTitleBar?
        if (titleBar != null) {
            viewId = R.id.btn_save
            val saveButton = androidx.lifecycle.r0_2.o(view, R.id.btn_save) as AppCompatButton?
            if (saveButton != null) {
                viewId = R.id.et_confirm_password
                val confirmPassword = androidx.lifecycle.r0_2.o(view, R.id.et_confirm_password) as TextInputEditText?
                if (confirmPassword != null) {
                    viewId = R.id.et_new_password
                    val newPassword = androidx.lifecycle.r0_2.o(view, R.id.et_new_password) as TextInputEditText?
                    if (newPassword != null) {
                        viewId = R.id.et_old_password
                        val oldPassword = androidx.lifecycle.r0_2.o(view, R.id.et_old_password) as TextInputEditText?
                        if (oldPassword != null) {
                            viewId = R.id.progress_bar
                            val progressBar = androidx.lifecycle.r0_2.o(view, R.id.progress_bar) as ProgressBar?
                            if (progressBar != null) {
                                viewId = R.id.til_confirm_password
                                val confirmPasswordLayout =
                                    androidx.lifecycle.r0_2.o(view, R.id.til_confirm_password) as TextInputLayout?
                                if (confirmPasswordLayout != null) {
                                    viewId = R.id.til_new_password
                                    val newPasswordLayout =
                                        androidx.lifecycle.r0_2.o(view, R.id.til_new_password) as TextInputLayout?
                                    if (newPasswordLayout != null) {
                                        viewId = R.id.til_old_password
                                        val oldPasswordLayout =
                                            androidx.lifecycle.r0_2.o(view, R.id.til_old_password) as TextInputLayout?
                                        if (oldPasswordLayout != null) {
                                            // This is reached only when all nine views were found,
                                            // and the root must be a ConstraintLayout or the cast
                                            // throws.
                                            return ChangePasswordBinding(
                                                view as ConstraintLayout, titleBar, saveButton, confirmPassword,
                                                newPassword, oldPassword, progressBar, confirmPasswordLayout,
                                                newPasswordLayout, oldPasswordLayout
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs only after some lookup returned null, and viewId then holds that view's id.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }



    override fun getRepository(): ApiHelper {
        return ProfileRepository(ServiceLocator.create(apiClient) as ApiService)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun onTitleBarHomeClick() {}
    /**
     * Back and the other left-button actions are delegated to the shared setLeftButton handling.
     */
    override fun onLeftButtonClick(value: AMSTitleBar.LeftButton) {
        setLeftButton(value, this)
    }

    override fun onRightButtonClick(value: AMSTitleBar.RightButton) {}
    override fun onValueChanged(value: String) {
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
