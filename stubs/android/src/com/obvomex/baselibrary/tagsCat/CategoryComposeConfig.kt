// Stand-in for the base library's CategoryComposeConfig, written from the app's calls.
package com.obvomex.baselibrary.tagsCat

/** State of a category list: still loading, failed, or with nothing (yet) to show. */
data class CategoryComposeConfig(val loading: Boolean, val error: Boolean, val empty: Boolean)
