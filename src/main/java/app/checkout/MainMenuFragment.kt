package app.checkout

import android.app.Application
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.di.ServiceLocator
import app.repository.MenuRepository
import app.viewmodel.MenuViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import core.BaseFragment
import cysalix.genesismatrimony.android.databinding.FragmentMainMenuBinding
import cysalix.genesismatrimony.android.network.ApiData
import cysalix.genesismatrimony.android.network.models.defaultData.CustomProMenus
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import cysalix.genesismatrimony.android.ui.activities.HomeActivity
import network.ApiService

/**
 * The side menu: one row per item of the configuration's primary menu (its custom menu when no
 * primary menu is set); a tap opens the item's screen through HomeActivity's menu routing
 * (createFragment). Opened by the title bar's menu button or as the "main_menu" page.
 */
class MainMenuFragment : BaseFragment<MenuViewModel, FragmentMainMenuBinding, MenuRepository>(), TitleBarListener {

    lateinit var defaultData: DefaultData

    override fun getViewModelClass(): Class<MenuViewModel> = MenuViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMainMenuBinding =
        FragmentMainMenuBinding.inflate(inflater, container, false)

    override fun getRepository(): MenuRepository =
        MenuRepository(ServiceLocator.create(helper) as ApiService, database, networkManager)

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
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: "")
        // As the bottom bar's "main_menu" page the menu stays; opened over a screen it can be closed.
        binding.amsTitleBar.setLeftButton(
            if (arguments?.getBoolean("fromBottom") == true) AMSTitleBar.LeftButton.NONE else AMSTitleBar.LeftButton.CLOSE
        )
        val menu = defaultData.theme?.app_settings?.menu
        val items = menu?.primary_menu?.takeIf { it.isNotEmpty() } ?: menu?.custom_pro_menus ?: emptyList()
        showItems(items)
    }

    private fun showItems(items: List<CustomProMenus>) {
        binding.menuItems.removeAllViews()
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (item in items) {
            val row = TextView(requireContext())
            row.text = item.item_name ?: item.item_title
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            row.setPadding(padding, padding, padding, padding)
            row.setOnClickListener { openItem(item) }
            binding.menuItems.addView(row)
        }
    }

    /** The item's screen, made by HomeActivity's menu routing; an item it has no screen for does nothing. */
    private fun openItem(item: CustomProMenus) {
        val home = activity as? HomeActivity ?: return
        val fragment = home.createFragment(item, false) ?: return
        home.showFragment(fragment, true)
    }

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
