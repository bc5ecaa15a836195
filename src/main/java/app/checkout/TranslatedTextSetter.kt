package app.checkout

import cysalix.genesismatrimony.android.databinding.OrderDetailsBinding
import app.extensions.ToastUtils
import kotlin.jvm.internal.Lambda

/** Shows the formatted translated text in the order details binding. */
class TranslatedTextSetter(private val fragment: OrderDetailsFragment) : Lambda<Unit>(1), Function1<String, Unit> {
    /**
     * The binding is read at call time, so this must run while the view exists.
     */
    override fun invoke(text: String) {
        val binding: OrderDetailsBinding = fragment.binding
        val formatted = ToastUtils.decodeHtml(text)
        binding.textView.setText(formatted)
    }
}
