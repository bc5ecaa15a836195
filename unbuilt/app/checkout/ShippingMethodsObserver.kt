/*
 * Handles the shipping-method load result for the shipping fragment. On success it hides the
 * shimmer. A null or empty list shows an address message and calls b() on the back-pressed
 * dispatcher. Otherwise it appends the methods to the fragment, maps each one to a ShippingOption,
 * builds a themed ShippingOptionStyle and binds both to the methods view. A failure or any other
 * result sends a fixed retry text through HtmlUtils.resolveText with a different toast handler for
 * each case.
 */
package app.checkout

import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.theme2.AppConfig
import cysalix.genesismatrimony.android.databinding.ShippingMethodBinding
import app.shipping.ShippingOption
import app.shipping.ShippingOptionStyle
import app.theme.AppTheme
import app.theme.ThemeColors
import app.util.HtmlUtils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.shipping.ShippingMethodResponse
import gg.w_2
import kotlin.jvm.internal.Ref
import network.Result
import java.math.BigDecimal

class ShippingMethodsObserver(
    private val fragment: ShippingMethodFragment,
    private val taxMode: Ref.ObjectRef<String>
) : Observer<Any> {
    override fun onChanged(result: Any) {
        if (result is Result.Success<*>) {
            val binding = fragment.binding as ShippingMethodBinding
            binding.shimmerView.visibility = View.GONE

            val data = result.value as List<ShippingMethodResponse>?
            if (data.isNullOrEmpty()) {
                val errorMessage = fragment.resources.getString(R.string.change_your_address)
                // The toast appears only while the fragment is added, since requireContext throws
                // otherwise.
                if(fragment.isAdded) {
                    Toast.makeText(fragment.requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                }
                // requireActivity throws here if the fragment has been detached.
                fragment.requireActivity().onBackPressedDispatcher.b()

            } else {
                // addAll appends rather than replaces, so repeated successful results accumulate
                // in the fragment's list.
                fragment.shippingMethods.addAll(data)

                // Map to shipping option UI model
                val options = mutableListOf<ShippingOption>()
                for (method in data) {
                    val item = ShippingOption().apply {
                        id = method.id
                        title = method.title
                        methodId = method.method_id
                        // For example, cost "10.00" and tax "1.50" give "11.50", because
                        // BigDecimal keeps the two-digit scale; a non-numeric cost or tax makes
                        // the constructor throw.
                        cost = if (taxMode.element == "incl") {
                            val cost = BigDecimal(method.cost)
                            val tax = BigDecimal(method.tax)
                            val total = cost.add(tax)
                            total.toString()
                        } else {
                            method.cost
                        }
                        val symbolText = AppConfig.defaultData?.currency_symbol ?: ""
                        // The symbol is read and HTML-decoded for each item, so entities in the
                        // configured symbol become plain characters.
                        currencySymbol = Html.fromHtml(symbolText, Html.FROM_HTML_MODE_COMPACT).toString()
                    }
                    options.add(item)
                }

                val theme = ShippingOptionStyle().apply {
                    // The colour model comes from the current brush, and the palette colours are
                    // set only when the fallback palette has entries.
                    colorModel = ThemeColors.createDefaultColorModel(AppTheme.getCurrentBrush())
                    val paletteColors = AppTheme.getFallbackPalette()?.colorEntries
                    if (!paletteColors.isNullOrEmpty()) {
                        colors = w_2.k0(paletteColors)
                    }
                }

                val title = fragment.resources.getString(R.string.continue_)
                // This runs before the bind below and passes a setter that holds the same style
                // object that is later bound.
                HtmlUtils.resolveText(title, ContinueLabelSetter(theme))

                val binding1 = fragment.binding as ShippingMethodBinding
                binding1.shippingMethodsView.bind(options, theme)
            }

        } else if (result is Result.Failure<*>) {
            val message = "Please try again later!"
            HtmlUtils.resolveText(message, TranslationToast(fragment))

        } else {
            val message = "Please try again later!"
            HtmlUtils.resolveText(message, FragmentToastHandlerAlt(fragment))
        }
    }
}
