package app.checkout

import android.app.Application
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.viewModelScope
import app.di.ServiceLocator
import app.repository.ForgotPasswordRepository
import app.viewmodel.ForgotPasswordFetch
import app.viewmodel.ForgotPasswordViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import core.BaseFragment
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.databinding.FragmentForgotPasswordBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import kotlinx.coroutines.launch
import network.ApiService

/**
 * Asks for a password reset: the e-mail typed here is posted to the forgot-password endpoint;
 * ForgotPasswordObserver shows the server's message and leaves the screen on success.
 * Opened from the login screen's "forgot password" link.
 */
class ForgotPasswordFragment :
    BaseFragment<ForgotPasswordViewModel, FragmentForgotPasswordBinding, ForgotPasswordRepository>(),
    TitleBarListener {

    lateinit var defaultData: DefaultData

    override fun getViewModelClass(): Class<ForgotPasswordViewModel> = ForgotPasswordViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentForgotPasswordBinding =
        FragmentForgotPasswordBinding.inflate(inflater, container, false)

    override fun getRepository(): ForgotPasswordRepository =
        ForgotPasswordRepository(ServiceLocator.create(helper) as ApiService)

    override fun getApp(): Application = requireActivity().application

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                close()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarHeading(getString(R.string._forgot_password))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        viewModel.forgotPasswordLiveData.observe(viewLifecycleOwner, ForgotPasswordObserver(this))
        binding.btnSubmit.setOnClickListener {
            val email = binding.etEmail.text?.toString()?.trim() ?: ""
            when {
                email.isEmpty() -> binding.tilEmail.error = getString(R.string._email_empty)
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> binding.tilEmail.error = getString(R.string.valid_email)
                else -> {
                    binding.tilEmail.error = null
                    binding.progressBar.visibility = View.VISIBLE
                    val url = defaultData.api_version_info?.api_ams_wc_forgot_password?.apiUrl!!
                    viewModel.viewModelScope.launch { ForgotPasswordFetch(viewModel, url, email).fetch() }
                }
            }
        }
    }

    /** Back to the login screen: through HomeActivity inside it, else the activity's back stack. */
    private fun close() {
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).attachFragment(this)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        close()
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {}
}
