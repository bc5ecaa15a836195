/*
 * Presets a product's variation attributes and shows them in a list. Each attribute's value and
 * chosen pair are first cleared. They are then filled from the view model's selected SKU string
 * when one is set, else from the product's default attributes, which also triggers validation and
 * variation matching. When there are attributes, a fresh ItemAdapter is bound to the variations
 * list. With none, the list is hidden. Either way, the add-to-cart controls are shown unless the
 * cart is hidden.
 */
package app.checkout

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.viewmodel.ProductDetailsViewModel
import app.logging.Logger
import app.util.Utils
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import cysalix.genesismatrimony.android.network.models.asyncDashboard.DefaultAttribute
import core.ItemAdapter
import cysalix.genesismatrimony.android.databinding.ProductDetailBinding

class VariationsLoader(
    private val fragment: ProductDetailFragment
) : () -> Unit {
    override fun invoke() {
        // Logs the current selectedOptions under the fragment's class name before anything
        // changes.
        val msg = "Array of attributes is ----------------------" + fragment.viewModel.selectedOptions
        Logger.log(ProductDetailFragment::class.java.name, msg)
        val variationAttributes: List<Attribute> =
            fragment.viewModel.getVariationAttributes()

        if (variationAttributes.isNotEmpty()) {
            val iterator: Iterator<Attribute> = variationAttributes.iterator()
            while (iterator.hasNext()) {
                val valueToSet: Attribute = iterator.next()
                // Cleared first (its value and its chosen pair) so an attribute with no match ends up with no preset value.
                valueToSet.defaultSelectedValue = ""
                fragment.viewModel.selectedPairs.removeAll { it.first == valueToSet.name.toString() }

                // Any non-empty SKU string takes this path. The continue below then skips the
                // default-attribute path and the validation for this attribute.
                if (fragment.viewModel.selectedSku != null &&
                    !fragment.viewModel.selectedSku.isNullOrEmpty()
                ) {
                    // The SKU is read as comma-separated name:value parts. For example, with
                    // "Color:Red, Size: M" and an attribute named "size", the part " Size: M"
                    // matches on the trimmed name, ignoring case. The value becomes "M" and
                    // ("size", "M") is added to selectedPairs.
                    val parts: List<String>? =
                        fragment.viewModel.selectedSku?.split(",")
                    if (parts != null) {
                        for (s in parts) {
                            // split always returns at least one element, so a part with no colon
                            // still passes the check. subParts[1] then throws, the catch prints
                            // it, and the attribute keeps "". If several parts name the same
                            // attribute, each adds a pair and the last value stays set.
                            val subParts: List<String> = s.split(":")
                            if (subParts.isNotEmpty() && valueToSet.name.toString().equals(
                                    subParts[0].trim(),
                                    ignoreCase = true
                                )
                            ) {
                                try {
                                    valueToSet.defaultSelectedValue =
                                        subParts[1].trim()
                                    fragment.viewModel.selectedPairs.add(
                                        Pair<String, String>(
                                            valueToSet.name.toString(),
                                            valueToSet.defaultSelectedValue
                                        )
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    continue
                }

                val checkDefaultAttributes = fragment.viewModel
                    .product
                    .default_attributes

                if (checkDefaultAttributes != null && checkDefaultAttributes.isNotEmpty()) {
                    // Default attributes are matched by exact name equality, unlike the
                    // case-insensitive SKU match above.
                    val selectedDefaultAttributes = ArrayList<DefaultAttribute>()
                    val attributeInterator = checkDefaultAttributes.iterator()
                    while (attributeInterator.hasNext()) {
                        val nextAttribute: DefaultAttribute = attributeInterator.next()
                        if (nextAttribute.name == valueToSet.name) {
                            selectedDefaultAttributes.add(nextAttribute)
                        }
                    }

                    // Only the first matching default attribute's option is compared. The first
                    // option that checkIfExists accepts for it becomes the preset value and is
                    // added as a pair.
                    if (selectedDefaultAttributes.isNotEmpty()) {
                        val optionsIterator = valueToSet.options.iterator()
                        val optionsToSet = ArrayList<String>()
                        while (optionsIterator.hasNext()) {
                            val option = optionsIterator.next() as String
                            val matches = Utils.checkIfExists(
                                option,
                                selectedDefaultAttributes.first().option
                            )
                            if (matches) {
                                optionsToSet.add(option)
                            }
                        }

                        if (optionsToSet.isNotEmpty()) {
                            valueToSet.defaultSelectedValue = optionsToSet.first()
                            fragment.viewModel.selectedPairs.add(
                                Pair<String, String>(
                                    valueToSet.name.toString(),
                                    valueToSet.defaultSelectedValue
                                )
                            )
                        }
                    }

                    // Runs once for each attribute on this path whose product has default
                    // attributes, even when no default matched it. Only when the Triple's first
                    // value is true does variation matching start at index 0 with its third value
                    // and the current selectedOptions.
                    val validationErrors: Triple<Boolean, String, ArrayList<Pair<String, String>>> =
                        fragment.viewModel
                            .validateAttributes(fragment.requireContext())
                    if (validationErrors.first) {
                        fragment.matchVariationsRecursive(
                            0,
                            validationErrors.third,
                            fragment.viewModel.selectedOptions
                        )
                    }
                }
            }

            val variationsRecycler = fragment.binding.rvVariations
            variationsRecycler.visibility = View.VISIBLE
            // A new adapter is created on each run, over the same attribute objects whose preset
            // values were just set, with rows bound by VariationItemBinder.
            fragment.attributeAdapter = ItemAdapter(
                R.layout.layout_item_variation,
                variationAttributes,
                false,
                VariationItemBinder(fragment)
            )

            val binding = fragment.binding as ProductDetailBinding
            val layoutManager = LinearLayoutManager(fragment.requireContext())
            val recyclerView = binding.rvVariations
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = fragment.attributeAdapter
            // With nested scrolling off, the list scrolls along with its parent instead of on its
            // own.
            recyclerView.isNestedScrollingEnabled = false
        } else {
            val variationsRecycler = fragment.binding.rvVariations
            variationsRecycler.visibility = View.GONE
        }

        // The add-to-cart button and its background are only ever shown here. Nothing hides them
        // when cartHidden is true.
        if (!fragment.cartHidden) {
            fragment.binding.btnAddCart.visibility = View.VISIBLE
            fragment.binding.acvAddCartBackground.visibility = View.VISIBLE
        }
    }
}
