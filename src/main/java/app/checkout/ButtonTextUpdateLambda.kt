package app.checkout

import com.obvomex.baselibrary.button.AMSButtonComposeView
import com.obvomex.baselibrary.buttonmodel.ButtonState

/**
 * Each call builds a fresh ButtonState holding only the new text, then redraws the view with it.
 */
internal class ButtonTextUpdateLambda(
    private val view: AMSButtonComposeView
): Function1<String, Unit> {
    override fun invoke(p1: String) {
        val state = ButtonState()
        state.text = p1
        view.setComposeContent(state)
    }
}
