/*
 * Receives translated text and sets the rating label to it, followed by the rating count in
 * parentheses, e.g. "Reviews (12)".
 */
package app.checkout

import cysalix.genesismatrimony.android.network.models.asyncDashboard.Value

class RatingTextLambda(
    private val owner: ProductDetailFragment,
    private val rating: Value
) : (String) -> Unit {
    override fun invoke(translatedText: String) {
        owner.binding.ratingCountText.text = "${translatedText} (${rating.rating_count})"
    }
}
