/*
 * Screen that lists apps from an admin repository and turns user actions into credential changes
 * and navigation to MainActivity. The base class builds the binding, repository and view model
 * from the three overrides at the top. onViewCreated then registers this fragment as listener,
 * feeds view model items into the list adapter and watches the logout result. Choosing an item
 * stores its text fields as credentials and opens MainActivity. A successful logout or a login
 * error clears stored credentials and restarts MainActivity in a fresh task.
 */
package app.checkout

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import cysalix.genesismatrimony.android.BaseApplication
import cysalix.genesismatrimony.android.ui.activities.MainActivity
import app.config.AppCredentials
import app.theme2.AppConfig
import app.logging.Logger
import app.events.ItemListener
import app.events.ItemState
import app.repository.MyAppsRepository
import app.util.Utils
import app.viewmodel.MyAppsViewModel
import app.di.ServiceLocator
import kotlinx.coroutines.launch
import network.Result
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.MyAppsBinding
import listeners.AppEventListener

class MyAppsFragment : BaseFragment<MyAppsViewModel, MyAppsBinding, MyAppsRepository>(), AppEventListener , ItemListener {

  override fun createBinding(inflater: LayoutInflater,container: ViewGroup?): MyAppsBinding { return MyAppsBinding.inflate(inflater!!,container,false) }

  override fun getRepository(): MyAppsRepository {
    return MyAppsRepository(
      ServiceLocator.create(AppConfig.adminApiUrl)
    )
  }

  override fun getViewModelClass(): Class<MyAppsViewModel> {
    return MyAppsViewModel::class.java
  }

  @SuppressLint("NotifyDataSetChanged")

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Registers this fragment with both the view model and the list view, so their events arrive
    // at the overrides below.
    viewModel.listener = this
    binding.myAppsView.setListener(this)
    setupListView()

    // Only a Success result leads to logout; other results are ignored.
    viewModel.logoutResult.observe(viewLifecycleOwner) {
      if (it is Result.Success) {
        logout()
      }
    }
  }

  override fun onOpen() {
    view?.let { v->
      activity?.let {
        val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
      }
    }

    viewModel.searchText = ""
  }

  override fun onWarning() {
    Utils.openUrl(requireContext(),"https://app.obvomex.com/")

  }


  /**
   * Default AppCredentials values are saved only when both client_id and client_secret are
   * missing, empty or "0". A usable value in either one leaves preferences untouched before
   * MainActivity opens.
   */
  override fun onCancel() {
    val sharedPrefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    val clientId = sharedPrefs.getString("client_id", "").toString()
    // Fall back to the default client credentials when none are stored
    if (clientId == "0" || clientId.isEmpty()) {
      val clientSecret = sharedPrefs.getString("client_secret", "").toString()
      if (clientSecret == "0" || clientSecret.isEmpty()) {
        Utils.saveCredentials(requireContext(), AppCredentials.clientId, AppCredentials.clientSecret, "")

      }
    }

    startActivity(Intent(context, MainActivity::class.java))


  }


  override fun setupGridView() {

    lifecycleScope.launch {
      viewModel.items.collect {
        binding.myAppsView.getMainGridAdapter().submitData(it)
      }
    }
  }


  override fun onReset() {
    viewModel.logout()
  }

  override fun setupListView() {
    lifecycleScope.launch {
      // collect suspends until the flow completes or lifecycleScope is cancelled, and each
      // emission replaces the adapter's data.
      viewModel.items.collect {
        binding.myAppsView.getMainListAdapter().submitData(it)
      }
    }
  }

  override fun onItemChanged(amsItem: ItemState?) {

    // The item's subtitle, description and title go in that order as the three saveCredentials
    // arguments, and each must be non-null or the !! throws.
    val contentSite = amsItem!!.subtitle!!
    val authCookies = amsItem.description!!
    val adminToken = amsItem.title!!
    Utils.saveCredentials(requireContext(), contentSite, authCookies, adminToken)

    requireContext().startActivity(Intent(context, MainActivity::class.java))

  }


  override fun onFinish() {
  }

  override fun onEnd() {
  }

  override fun onRetry() {
  }

  override fun onMessage(text: String?) {
    viewModel.searchText = text.orEmpty()
    view?.let { v->
      activity?.let {
        val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
      }
    }
  }

  override fun onLoginError() {
    Logger.log(MyAppsFragment::class.java.name, "-------------inside on login error------------------")

    logout()
  }

  /**
   * Clears the in-memory AppCredentials fields and removes the token and cookie entries from plain
   * and encrypted preferences. It then saves "0" credentials and restarts MainActivity.
   */
  fun logout() {
    Logger.log(MyAppsFragment::class.java.name, "Inside logout success")
    AppCredentials.selectedApp = ""
    AppCredentials.clientId = ""
    AppCredentials.clientSecret = ""
    val sharedPrefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    sharedPrefs.edit().remove("auth_cookies").apply()
    sharedPrefs.edit().remove("admin_token").apply()
    val apps = getApp() as BaseApplication
    apps.encryptedSharedPrefs.editor.remove("admin_token").apply()

    // The nullable context means the save is skipped when the fragment is detached, whereas the
    // requireContext calls around it would throw.
    val mContext = context
    if (mContext != null) {
      Utils.saveCredentials(mContext, "0", "0", "")
    }
    val i = Intent(requireContext(), MainActivity::class.java)
    // NEW_TASK with CLEAR_TASK discards the existing task, so back navigation cannot return here;
    // finish() then closes the current activity.
    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    startActivity(i)
    requireActivity().finish()
  }



  /**
   * logout casts this to BaseApplication to reach the encrypted preferences.
   */
  override fun getApp(): Application {
    return requireActivity().application
  }


}
