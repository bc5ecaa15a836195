/*
 * Handles a tap on one attribute value on the product detail screen, using the Long held in
 * previousId as a packed color that records whether this value is currently selected. If that
 * color equals the fragment's accentColor4, the tap deselects the value: it drops its pair from
 * the view model's selectedPairs, clears both selection fields and stores the background color.
 * Otherwise, and only when selecting is true, the tap records this value as the attribute's single
 * pair. Then it re-runs validation and starts variation matching from index 0 once validation
 * passes. The adapter is refreshed in both branches.
 */
package app.checkout

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class AttributeSelectionToggle(
    private val previousId: Ref.LongRef,
    private val fragment: ProductDetailFragment,
    private val attribute: Attribute,
    private val value: String,
    private val selectedValue: MutableState<String>,
    private val selecting: Boolean
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // previousId holds a raw packed color, so this compares packed values; after a deselect it
        // holds backgroundColor.value, so the next tap goes down the select branch.
        var alreadySelected = Color(previousId.element.toULong()) == fragment.accentColor4
        if (alreadySelected) {
            val pairs = ProductDetailFragment.requireViewModel(fragment).selectedPairs
            // Pair equality is by content, so only the entry with exactly this attribute name and
            // value is removed.
            pairs.remove(Pair(attribute.name.toString(), value))
            previousId.element = fragment.backgroundColor.value.toLong()
            selectedValue.value = ""
            attribute.defaultSelectedValue = ""
            val adapter = fragment.attributeAdapter
            if (adapter != null) {
                val attributes = ProductDetailFragment.requireViewModel(fragment).product.attributes
                // Throws if the product has no attributes list.
                adapter.setItems(attributes!!)
            }
        } else if (selecting) {
            selectedValue.value = value
            attribute.defaultSelectedValue = value
            val pairs = ProductDetailFragment.requireViewModel(fragment).selectedPairs
            val matching = ArrayList<Pair<String, String>>()
            // Collects every pair already stored for this attribute name; only the first match is
            // removed, which keeps one pair per name as long as all adds come through here.
            for (pair in pairs) {
                if (pair.first == attribute.name.toString()) {
                    matching.add(pair)
                }
            }
            if (!matching.isEmpty()) {
                val toRemove = matching.get(0)
                pairs.remove(toRemove)
            }
            pairs.add(Pair(attribute.name.toString(), value))
            val adapter = fragment.attributeAdapter
            if (adapter != null) {
                val attributes = ProductDetailFragment.requireViewModel(fragment).product.attributes
                adapter.setItems(attributes!!)
            }
            val viewModel = ProductDetailFragment.requireViewModel(fragment)
            val validation = viewModel.validateAttributes(fragment.requireContext())
            // Matching runs only when the first element of the validation result is true, and it
            // is passed the third element and the view model's selectedOptions.
            if (validation.first) {
                fragment.matchVariationsRecursive(0, validation.third, viewModel.selectedOptions)
            }
        }
    }
}
