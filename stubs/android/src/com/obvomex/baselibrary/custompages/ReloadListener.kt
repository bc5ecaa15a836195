// Stand-in for the base library's ReloadListener, written from the app's calls.
package com.obvomex.baselibrary.custompages

/** Asked to load the content again after a pull to refresh while online. */
interface ReloadListener {
    fun reload()
}
