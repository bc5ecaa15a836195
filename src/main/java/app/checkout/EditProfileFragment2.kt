package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.EditProfileBinding
import app.di.ServiceLocator
import app.pages.OnClickHandler
import app.repository.ProfileRepository
import com.obvomex.baselibrary.titlebar.TitleBarListener
import app.extensions.ToastUtils.showToast
import app.viewmodel.ProfileViewModel
import app.viewmodel.ToggleStateViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.network.models.login.LoginData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService
import network.Result

/**
 * Edit-profile screen: fills the name and email fields from arguments and reports the save result
 * to the user.
 */
class EditProfileFragment2 : BaseFragment<ProfileViewModel, EditProfileBinding, ProfileRepository>(), TitleBarListener {

    // Shared with the hosting activity
    private val toggleStateViewModel: ToggleStateViewModel by activityViewModels()
    override  fun onDataEmpty() {
    }

    override  fun onSearchTextChanged(textValue:String) {
    }

    var defaultData: DefaultData? = null
    var loginData: LoginData? = null




    override  fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setLeftButton(leftButton,this)
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    override fun getApp(): Application {
        return requireActivity().application
    }

    override  fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EditProfileBinding {
        val view = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        val binding = EditProfileBinding.bind(view)
        return binding
    }

    override  fun getRepository(): ProfileRepository {
        return ProfileRepository(ServiceLocator.create(helper) as ApiService)
    }

    override  fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments become empty strings so setText never receives null.
        val  firstName = arguments?.getString("first_name") ?: ""
        val  lastName = arguments?.getString("last_name") ?: ""
        val email = arguments?.getString("email", "") ?: ""

        // Retrieve data from ApiData
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        defaultData = ApiData.getDefaultData(requireContext())

        // Repeated before each ApiData read, so the read never runs without an instance.
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        loginData = ApiData.getLoginData(requireContext())
        val tt=getString(R.string.my_profle)
        binding.titleBar.setTitleBarHeading(tt)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Save clicks are routed through OnClickHandler with code 6, which selects the action it
        // performs.
        binding.btnSave.setOnClickListener(OnClickHandler(this,6))


        binding.etFirstName.setText(firstName)
        binding.etLastName.setText(lastName)
        binding.etEmail.setText(email)



        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        viewModel.editProfileLiveData.observe(viewLifecycleOwner) { response ->
            response?.let {
                // The spinner is hidden for both success and failure, so it never stays visible
                // after a response.
                binding.progressBar.visibility = View.GONE
                when (response) {
                    is Result.Success<*> -> {

                        showToast(this, getString( R.string.profile_update_success))
                        if (ApiData.getInstance() == null) {
                            ApiData.setInstance(ApiData())
                        }
                        // Stores the whole success value as JSON, replacing the saved profile
                        // data.
                        ApiData.saveUserProfileData(requireContext(), Gson().toJson(response.value))


                        // postValue is used so the flag can be set from any thread; observers get
                        // only the latest value.
                        toggleStateViewModel.flagD.postValue(true)

                        (requireActivity() as HomeActivity).attachFragment(this)
                    }

                    is Result.Failure -> {
                        // When the error body is null, this shows the text "null".
                        showToast(this, response.errorBody?.message.toString())
                    }
                }

            }
        }
    }

    override  fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {

    }

    override  fun onRetryClicked() {

    }



}
