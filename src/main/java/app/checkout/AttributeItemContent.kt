package app.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import cysalix.genesismatrimony.android.network.models.asyncDashboard.Attribute

@Composable
@NonSkippableComposable
fun AttributeItemContent(owner: ProductDetailFragment, attribute: Attribute): Unit {
    // Delegates to the fragment so that attribute drawing stays with ProductDetailFragment.
    owner.drawAttributes(attribute)
}
