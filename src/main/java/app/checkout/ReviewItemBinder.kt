package app.checkout

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.google.android.material.card.MaterialCardView
import cysalix.genesismatrimony.android.R
import cysalix.genesismatrimony.android.network.models.reviews.ReviewDataItem
import app.util.HtmlUtils
import app.extensions.ToastUtils
import app.util.Utils

/**
 * Binds one review item into its row view, applying the product screen's colors and translating
 * the displayed texts.
 */
class ReviewItemBinder(private val parent: ProductDetailFragment) : Function4<Int, ReviewDataItem, List<*>, View, Unit> {
    override fun invoke(int: Int, reviewDataItem: ReviewDataItem, list: List<*>, view: View) {
        val cvReview = view.findViewById<MaterialCardView>(R.id.cv_review)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvVerified = view.findViewById<TextView>(R.id.tv_verified)
        val rbReviews = view.findViewById<RatingBar>(R.id.rb_reviews)
        val reviewDate = view.findViewById<TextView>(R.id.tv_review_date)
        val description = view.findViewById<TextView>(R.id.tv_description)
        val numberOfReviews = view.findViewById<TextView>(R.id.tv_number_of_reviews)
        val product = parent
        tvName.setTextColor(product.labelColor.toArgb())
        val accentColor = product.accentColor
        tvVerified.setTextColor(accentColor.toArgb())
        reviewDate.setTextColor(accentColor.toArgb())
        val labelColorDarkOn = product.labelColor.toArgb()
        description.setTextColor(labelColorDarkOn)
        numberOfReviews.setTextColor(product.reviewCountColor.toArgb())
        cvReview.setBackgroundColor(product.backgroundColor.toArgb())
        cvReview.setStrokeColor(product.strokeColor.toArgb())
        // The raw reviewer name is shown at once; the translated text replaces it when the
        // translation callback runs.
        tvName.setText(reviewDataItem.reviewer)


        val cleanedText = reviewDataItem.reviewer ?: ""
        HtmlUtils.resolveText(cleanedText,
            TranslationTextSetter2(
                textView = tvName
            ))

        // Only the status "approved" marks the review as verified; any other status hides the
        // label.
        val isApproved = reviewDataItem.status == "approved"
        ToastUtils.setVisible(tvVerified, isApproved)

        rbReviews.setRating(reviewDataItem.rating)

        val source = reviewDataItem.date_created
        val defaultData = parent.defaultData
        // The store's date format setting drives the display format of the review date.
        val dateFormatted = Utils.formatDate(
            source,
            Utils.convertPhpDateFormat(defaultData.date_format ?: "F j, Y"))
        reviewDate.setText(dateFormatted)
        HtmlUtils.resolveText(dateFormatted ?: "",
            TranslationTextSetter2(
                textView = reviewDate
            ))

        val reviewText = reviewDataItem.review ?: ""

        val rating = reviewDataItem.rating
        // The rating is shown with one decimal place, for example 4 becomes "4.0".
        val textRating= ToastUtils.formatDecimal(rating.toString(),"%.1f")
        numberOfReviews.text = textRating.toString()


        // Paragraph tags are removed before cleaning so the review shows as plain text.
        val replace1 = reviewText.replace("<p>", "")
        val firstPageReviews = replace1.replace("</p>", "")

        // When the review spans several lines, only the text before the newline is shown.
        if (firstPageReviews.contains("\n", false)) {
            val endIndex = firstPageReviews.indexOf("\n")
            val reviewText1 = firstPageReviews.substring(0, endIndex)
            description.text = ToastUtils.decodeHtml(reviewText1)
            HtmlUtils.resolveText(ToastUtils.decodeHtml(reviewText1),
                TranslationTextSetter2(
                    textView = description
                ))
        } else {
            description.text = ToastUtils.decodeHtml(firstPageReviews)
            HtmlUtils.resolveText(ToastUtils.decodeHtml(firstPageReviews),
                TranslationTextSetter2(
                    textView = description
                ))

        }
    }
}
