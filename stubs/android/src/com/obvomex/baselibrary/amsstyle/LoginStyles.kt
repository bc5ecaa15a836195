// Stand-in for the base library's LoginStyles, written from the app's calls.
package com.obvomex.baselibrary.amsstyle

/** Look of the login screen. */
enum class LoginStyles { DEFAULT }
