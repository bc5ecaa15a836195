/*
 * Observer that hides the progress bar on every emitted value. For a success it opens the order
 * result with true, and for a failure with false.
 */
package app.checkout

import android.view.View
import androidx.lifecycle.Observer
import network.Result

class ProgressObserver2(val owner: ProductDetailFragment):Observer<Any?>{
    override fun onChanged(t:Any?){
        (t as Result<*>).let{
            with(owner.binding.progressBar){
                visibility = View.GONE
            }
            if(t is Result.Success<*>)
                owner.openOrderResult(true)
            else if(t is Result.Failure)
                owner.openOrderResult(false)
        }
    }
}
