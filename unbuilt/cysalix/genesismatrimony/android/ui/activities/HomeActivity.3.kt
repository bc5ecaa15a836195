package cysalix.genesismatrimony.android.ui.activities

import app.checkout.MainMenuFragment
import fragments.WebViewFragment
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import chat.FloatingChatValue
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DashboardDataItem
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import listeners.BottomBarListener

class HomeActivity : BaseActivity(), BottomBarListener {

    var dataLoaded = false;
    var webViewFragment: WebViewFragment? = null
    var defaultData: DefaultData? = null
    var selectedIndex = 0

    val fragments = ArrayList<Fragment>()
    val dashboardItems = ArrayList<DashboardDataItem>()

    lateinit var bottomBarState: FloatingChatValue

    fun isHeaderEnabled(): Boolean {
        // A missing is_enable_header value counts as enabled, so the header shows by default; only
        // an explicit value other than 1 hides it.
        return defaultData?.theme?.dashboard_screen?.is_enable_header == null || defaultData?.theme?.dashboard_screen?.is_enable_header == 1;
    }

    // The menu shows when it is enabled with a primary or secondary menu, or, without a primary menu,
    // when a menu type is set or customer information is enabled.
    fun shouldShowMenu(): Boolean {


        return if (defaultData?.theme?.app_settings?.menu?.enable_menu == 1 && (defaultData?.theme?.app_settings?.menu?.primary_menu_status == 1
                    || defaultData?.theme?.app_settings?.menu?.secondary_menu_status == 1)
        )
            true
        else {
            if (defaultData?.theme?.app_settings?.menu?.primary_menu == null)
                // This branch is reached only when the first check failed, so a set primary menu
                // means no menu; a null or empty menu_type is false here.
                return defaultData?.theme?.app_settings?.menu?.menu_type?.isEmpty() == false
                        ||
                        defaultData!!.theme!!.app_settings!!.customer_information?.enable_customer_information_bool == 1

            else
                false
        }
    }

    /**
     * A web-view layout is a single web_view item, or exactly a home_header followed by a
     * web_view; any other count or order is not.
     */
    fun isWebViewLayout(dashboardItems: List<DashboardDataItem>): Boolean = (dashboardItems.size == 1
            && dashboardItems[0].style.view_type == "web_view") || (dashboardItems.size == 2
            && dashboardItems[0].style.view_type == "home_header"
            && dashboardItems[1].style.view_type == "web_view");

    fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            if (leftButton == AMSTitleBar.LeftButton.BACK) {
                this.attachFragment(fragment)
            } else if (leftButton == AMSTitleBar.LeftButton.MENU) {

                // -1 means no main_menu page exists, so the menu opens as a standalone fragment
                // instead of selecting a page.
                val index = findMenuIndex("main_menu", null);

                if (index == -1) {
                    this.showFragment(MainMenuFragment(), false)
                } else {
                    selectPage(index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
