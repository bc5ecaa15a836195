/*
 * Runs a change-password screen. When its view is created it loads cached default and login data
 * from ApiData, sets up the title bar with a back button, gives the save button a
 * PasswordClickListener, and observes the view model's passwordLiveData through
 * ChangePasswordObserver. createBinding builds the view binding by hand: it looks up every
 * required child view and fails with the id of the first one it cannot find. The fragment supplies
 * its repository, view-model class and application to BaseFragment, and it handles back-button
 * clicks from the title bar.
 */
package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.repository.ProfileRepository
import app.viewmodel.ProfileViewModel
import core.ApiHelper
import core.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import cysalix.genesismatrimony.android.databinding.ChangePasswordBinding
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import app.productlist.PasswordClickListener
import app.di.ServiceLocator
import network.ApiService
import com.obvomex.baselibrary.titlebar.TitleBarListener

class ChangePasswordFragment : BaseFragment<ProfileViewModel, ChangePasswordBinding, ProfileRepository>(), TitleBarListener {
    /**
     * Stays null until onViewCreated fills it from ApiData's cached default data.
     */
    @JvmField
    var defaultData: DefaultData? = null
    /**
     * Stays null until onViewCreated fills it from ApiData's cached login data.
     */
    @JvmField
    var loginData: LoginData? = null

    /* ************************************************************************************************
    LifeCycle
    * **********************************************************************************************
    */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared ApiData instance if none exists yet, before the cached data is read.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        loginData = ApiData.getLoginData(requireContext())
        // The non-null assertions here throw if binding or viewModel is still null when the view
        // is created.
        binding!!.titleBar.setTitleBarHeading(getString(R.string.change_password))
        binding!!.titleBar.setTitleBarListener(this)
        binding!!.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Save clicks are handled by PasswordClickListener, not by this class.
        binding!!.saveButton.setOnClickListener(PasswordClickListener(this, 4))
        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed; a recreated view registers a new one.
        viewModel!!.passwordLiveData.observe(viewLifecycleOwner, ChangePasswordObserver(this))
    }

    fun onPostResume() {}
    /**
     * The layout is inflated without attaching it to the container. viewId is updated before each
     * lookup, so the failure message names the first missing view. For example, if the title bar
     * and save button are found but confirm_password_input is not, viewId still holds
     * confirm_password_input when the exception is thrown.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChangePasswordBinding {
        val view = inflater.inflate(R.layout.change_password, container, false)
        // Tracks the id of the view being looked up, for the error message
        var viewId = R.id.title_bar
        val titleBar = ViewBindings.findChildViewById<AMSTitleBar>(view, R.id.title_bar)
        if (titleBar != null) {
            viewId = R.id.save_button
            val saveButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.save_button)
            if (saveButton != null) {
                viewId = R.id.confirm_password_input
                val confirmPassword = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.confirm_password_input)
                if (confirmPassword != null) {
                    viewId = R.id.new_password_input
                    val newPassword = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.new_password_input)
                    if (newPassword != null) {
                        viewId = R.id.old_password_input
                        val oldPassword = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.old_password_input)
                        if (oldPassword != null) {
                            viewId = R.id.progress_bar
                            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
                            if (progressBar != null) {
                                viewId = R.id.confirm_password_layout
                                val confirmPasswordLayout =
                                    ViewBindings.findChildViewById<TextInputLayout>(view, R.id.confirm_password_layout)
                                if (confirmPasswordLayout != null) {
                                    viewId = R.id.new_password_layout
                                    val newPasswordLayout =
                                        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.new_password_layout)
                                    if (newPasswordLayout != null) {
                                        viewId = R.id.old_password_layout
                                        val oldPasswordLayout =
                                            ViewBindings.findChildViewById<TextInputLayout>(view, R.id.old_password_layout)
                                        if (oldPasswordLayout != null) {
                                            // The root is cast to ConstraintLayout, which throws
                                            // if the layout root is some other type. The arguments
                                            // must follow the order of the binding's constructor.
                                            return ChangePasswordBinding(
                                                view as ConstraintLayout, confirmPassword, confirmPasswordLayout,
                                                newPassword, newPasswordLayout, oldPassword, oldPasswordLayout,
                                                progressBar, saveButton, titleBar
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
        // Reached only when a lookup returned null. getResourceName gives the fully qualified
        // resource name for the message.
        val resourceName = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }



    override fun getRepository(): ProfileRepository {
        // The cast throws if ServiceLocator returns something that is not an ApiService.
        return ProfileRepository(ServiceLocator.create(helper) as ApiService)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun getApp(): Application {
        // requireActivity throws if the fragment is not attached to an activity.
        return requireActivity().application
    }

    override fun onTitleClick() {}
    /**
     * Only the left button has behaviour here. It is passed on to setLeftButton together with this
     * fragment.
     */
    override fun onLeftButtonClick(value: AMSTitleBar.LeftButton) {
        setLeftButton(value, this)
    }

    override fun onRightButtonClick(value: AMSTitleBar.RightButton) {}
    override fun onSearchTextChanged(value: String) {
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
