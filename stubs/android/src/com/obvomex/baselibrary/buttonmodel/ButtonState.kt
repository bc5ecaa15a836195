// Stand-in for the base library's ButtonState, written from the app's calls.
package com.obvomex.baselibrary.buttonmodel

/** What an AMSButtonComposeView shows: its text. */
class ButtonState {
    var text: String = ""
}
