/*
 * Opens a tapped dashboard blog post either in an in-app web view of its link or in the native
 * post detail screen, as chosen by the theme's post settings held by the dashboard fragment; each
 * branch builds a fresh fragment, fills a Bundle and passes it to showFragment.
 */
package app.checkout

import android.os.Bundle
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

/**
 * Implements the function type, so an instance can be passed wherever a (Value) -> Unit click
 * callback is expected.
 */
class BlogClickHandler(private val fragment: DashboardFragment) : (Value) -> Unit {
    override fun invoke(blog: Value) {
        with(fragment) {
            // Only the exact value 1 picks the web view; null, which also covers any missing link
            // in the settings chain, and any other value such as 0 open PostDetailFragment with
            // identical arguments.
            when (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool) {
                1 -> {
                    val webViewFragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", blog.link)
                    bundle.putString("postId", blog.id.toString())
                    bundle.putString("postTitle", blog.title.rendered)
                    webViewFragment.arguments = bundle
                    showFragment(webViewFragment)
                }

                null -> {
                    val postDetailFragment = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("postId", blog.id.toString())
                    bundle.putString("postTitle", blog.title.rendered)
                    bundle.putBoolean("fromPost", true)
                    bundle.putBoolean("from_home_screen", true)
                    postDetailFragment.arguments = bundle
                    showFragment(postDetailFragment)
                }

                else -> {
                    val postDetailFragment = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("postId", blog.id.toString())
                    bundle.putString("postTitle", blog.title.rendered)
                    bundle.putBoolean("fromPost", true)
                    bundle.putBoolean("from_home_screen", true)
                    postDetailFragment.arguments = bundle
                    showFragment(postDetailFragment)
                }
            }
        }
    }
}
