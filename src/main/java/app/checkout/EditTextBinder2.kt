/*
 * Callback that puts a string into the text field, then passes the same string on to the second
 * callback.
 */
package app.checkout

import com.google.android.material.textfield.TextInputEditText

internal class EditTextBinder2(val textField:TextInputEditText, val kernels:(String)->Unit):Function1<String,Unit>{

    override operator fun invoke(it: String){
        with(textField){
            setText(it)
        }
        kernels(it)
    }
}
