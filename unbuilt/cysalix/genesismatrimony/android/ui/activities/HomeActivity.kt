package cysalix.genesismatrimony.android.ui.activities

import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import webview.WebViewFragment
import app.theme.ShimmerViewModel
import chat.FloatingChatValue
import cysalix.genesismatrimony.android.base.BaseActivity
import cysalix.genesismatrimony.android.network.models.defaultData.BottomMenuItems
import cysalix.genesismatrimony.android.network.models.defaultData.DashboardItems
import cysalix.genesismatrimony.android.network.models.defaultData.DefaultData
import databinding.HomeActivityBinding
import config.AppConfig
import navigation.HomeNavigationListener
import com.obvomex.baselibrary.viewFragment.BottomMenuAdapter
import listeners.BottomBarListener

class HomeActivity : BaseActivity(), BottomBarListener {

    val viewModel: ShimmerViewModel by viewModels()
    /**
     * Built at construction with the activity's supportFragmentManager, so it exists before
     * onCreate runs.
     */
    val bottomMenuAdapter = BottomMenuAdapter(supportFragmentManager)
    val fragments = ArrayList<Fragment>()
    /**
     * Nullable, starting at -1, so it can hold a value that matches no page before a page is
     * chosen.
     */
    var currentPage: Int? = -1
    lateinit var mBinding: HomeActivityBinding

    var webViewFragment: WebViewFragment? = null
    var navigator: HomeNavigationListener? = null

    var selectedIndex = DEFAULT_INDEX

    var dataLoaded = false
    var currentFragment: Fragment? = null
    var defaultData: DefaultData? = null

    val bottomMenuList = ArrayList<BottomMenuItems>()
    val menuItemsByPosition = HashMap<Int, BottomMenuItems>()
    val dashboardItems = ArrayList<DashboardItems>()
    var allItemsValid = true
    /**
     * -1 stands for "not set" until a real id is assigned.
     */
    var badgeBaseId: Int = -1

    /**
     * Requires mBinding to be assigned first; calling this earlier throws because the property is
     * lateinit.
     */
    fun hideBottomBar() {
        mBinding.O.setBottomBarVisibility(View.GONE)
    }

    var bottomBarState = FloatingChatValue()

    // Snapshot of the config flag taken when the activity is created
    var isBottomMenuAllowed = AppConfig.bottomMenuAllowed

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun hasBlackIcon(item: BottomMenuItems) =
            try {
                // The explicit null check is redundant with the equality test, since Kotlin's ==
                // is null-safe; any exception thrown while reading the property makes the result
                // false.
                item.item_icon_flaticon_color != null && item.item_icon_flaticon_color == "black"
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
    }
}
