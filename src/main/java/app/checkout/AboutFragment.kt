package app.checkout

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.viewbinding.ViewBinding
import app.di.ServiceLocator
import app.repository.ApiRepository2
import app.theme.ThemeColors
import app.util.HtmlUtils
import app.util.Utils
import app.viewmodel.WishlistViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.TitleBarListener
import core.BaseFragment
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.ApiData
import network.ApiService

/**
 * The settings screen's "about" page (opened from the version row): the app's name, its version
 * and the site it shows, which opens in the browser.
 */
class AboutFragment : BaseFragment<WishlistViewModel, ViewBinding, ApiRepository2>(), TitleBarListener {


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        root.addView(AMSTitleBar(requireContext()), LinearLayout.LayoutParams(-1, -2))
        root.addView(ComposeView(requireContext()), LinearLayout.LayoutParams(-1, -1))
        return ViewBinding { root }
    }

    override fun getRepository(): ApiRepository2 =
        ApiRepository2(ServiceLocator.create(helper) as ApiService)

    override fun getViewModelClass(): Class<WishlistViewModel> = WishlistViewModel::class.java

    override fun getApp(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = binding.root as LinearLayout
        root.setBackgroundColor(ThemeColors.contentBackground.toArgb())
        (root.getChildAt(0) as AMSTitleBar).apply {
            initialize()
            setLeftButton(AMSTitleBar.LeftButton.BACK)
            setTitleBarHeading("About")
            HtmlUtils.resolveText("About") { setTitleBarHeading(it) }
            setTitleBarListener(this@AboutFragment)
        }
        val siteUrl = ApiData.getInstance().getDefaultData(requireContext()).site_url.orEmpty()
        (root.getChildAt(1) as ComposeView).setContent {
            var versionLabel by remember { mutableStateOf("Version") }
            LaunchedEffect(Unit) { HtmlUtils.resolveText("Version") { versionLabel = it } }
            Column(Modifier.fillMaxSize().padding(16.dp)) {
                Text(getString(R.string.app_name), color = ThemeColors.primaryLabelColor, fontSize = 20.sp)
                Text("$versionLabel 2.1.22", color = ThemeColors.secondaryLabelColor, modifier = Modifier.padding(top = 8.dp))
                if (siteUrl.isNotEmpty()) {
                    Text(
                        siteUrl,
                        color = ThemeColors.accentColor,
                        modifier = Modifier.padding(top = 8.dp).clickable { Utils.openUrl(requireContext(), siteUrl) },
                    )
                }
            }
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        setLeftButton(leftButton, this)
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
    }
}
