package app.checkout

import bindings.TextLayoutBinding

internal class TitleBinder(val screen:TransactionFragment):Function1<String, Unit>{
    override operator fun invoke(it: String) {
        with(screen) {
            (binding as TextLayoutBinding).titleText.setText(it)
        }
    }
}
