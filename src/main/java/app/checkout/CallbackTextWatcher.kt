/*
 * Adapts TextWatcher to a single callback that receives the whole current text as a String after
 * each edit, while the other two hooks do nothing.
 */
package app.checkout

import android.text.Editable
import android.text.TextWatcher

class CallbackTextWatcher(private val callback: (String) -> Unit) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
       // A null Editable skips the callback entirely.
       editable?.let { currentEditable ->
           callback.invoke(currentEditable.toString())
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int,
                                   count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int,
                               before: Int, count: Int) {

    }

}
