// Stand-in helpers for the base library's list views, written from the app's calls.
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.Gravity
import android.widget.TextView

/** True when the active network has Wi-Fi or cellular transport. */
internal fun isOnline(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
    return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
}

/** The "no connection" notice the list views show instead of their list; a tap retries. */
internal fun offlineNotice(context: Context, onRetry: () -> Unit): TextView = TextView(context).apply {
    text = "No internet connection. Tap to retry."
    gravity = Gravity.CENTER
    visibility = android.view.View.GONE
    setOnClickListener { onRetry() }
}
