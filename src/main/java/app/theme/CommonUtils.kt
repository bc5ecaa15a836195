/*
 * Holds stateless helpers shared by theme and UI code: HTML stripping, aspect-ratio parsing,
 * mapping shape names to Compose shapes, a shimmer modifier, a Glide image load with a shimmer
 * placeholder, and a test of whether text looks readable. Each function stands alone, and none
 * keeps state between calls.
 */
package app.theme

import android.content.Context
import android.text.Html
import android.widget.ImageView
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import app.ui2.ImageShapeSamples
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import app.logging.Logger

object CommonUtils {

    fun stripHtml(html: String?): String =
        Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_COMPACT).toString()


    /**
     * Named ratios map directly. Any other text is split on ':' and divided, so "3:2" gives 1.5,
     * while text with no ':', such as "wide", throws on parts[1] and falls back to 1.
     */
    fun parseAspectRatio(ratio: String): Float = when (ratio) {
        "16:9"  -> 16f / 9f
        "4:3"   -> 4f / 3f
        "3:4"   -> 3f / 4f
        "9:16"  -> 9f / 16f
        "2:1"   -> 2f / 1f
        else -> try {
            val parts = ratio.split(":")
            parts[0].toFloat() / parts[1].toFloat()
        } catch (_: Exception) { 1f }
    }


    /**
     * Unknown names get the same 20 percent corners as rounded_corner. The Int argument of
     * RoundedCornerShape is a percentage of the shorter side.
     */
    fun createShape(shape: String, aspectRatio: Float): Shape = when (shape) {
        "circle"        -> ImageShapeSamples.AspectRatioShape(aspectRatio)
        "rounded_corner"-> RoundedCornerShape(20)
        "soft_corner"   -> RoundedCornerShape(10)
        "sharp_corner"  -> RectangleShape
        "square"        -> RectangleShape
        else            -> RoundedCornerShape(20)
    }

    fun Modifier.applyShimmerModifier(): Modifier =
        this
            .composed {
                // Wrapped in composed so the shimmer modifier is built inside composition for each
                // element the modifier is applied to.
                ShimmerModifier(
                    angle = 270f,
                    durationMillis = 1000,
                    gradientWidth = 500
                ).composed(this)
            }


    /** Horizontal alignment of content */
    enum class HorizontalAlignment {
        START,
        CENTER
    }

    /** Vertical alignment of content */
    enum class VerticalAlignment {
        TOP,
        CENTER,
        BOTTOM,
        DOWN
    }

    /**
     * Starts an asynchronous Glide load of imageUrl into imageView, showing the shimmer while it
     * loads and the theme placeholder image if the load fails. Exceptions thrown while setting up
     * the request are printed and not rethrown.
     */
    fun loadShimmerImage(
        context: Context,
        imageUrl: String,
        imageView: ImageView,
        cornerRadius: Int
    ) {
        try {

            val shimmerBuilder = Shimmer.ColorHighlightBuilder()
                .setDuration(1800)
                .setBaseAlpha(0.8f) .setHighlightAlpha(0.6f).setDirection(0)
                .setAutoStart(true)
            // Replace only the RGB part of the base color, keeping its alpha
            val baseColor = ImageShapeSamples.pageColor.toArgb()
            shimmerBuilder.setBaseColor(baseColor)
            shimmerBuilder.setHighlightColor(ImageShapeSamples.containerColor.toArgb())
            val shimmer = shimmerBuilder.build()

            val shimmerDrawable = ShimmerDrawable()
            shimmerDrawable.setShimmer(shimmer)

            // A positive cornerRadius adds a RoundedCorners transform in pixels; zero or a
            // negative value loads the image unclipped.
            if (cornerRadius > 0) {
                (Glide.with(context)
                    .load(imageUrl))
                    .transform(RoundedCorners(cornerRadius))
                    .placeholder(shimmerDrawable)
                    .fallback(ThemeColors.placeholderImageRes)
                    .error(ThemeColors.placeholderImageRes)
                    .into(imageView)

            } else {
                (Glide.with(context)
                    .load(imageUrl))
                    .placeholder(shimmerDrawable)
                    .fallback(ThemeColors.placeholderImageRes)
                    .error(ThemeColors.placeholderImageRes)
                    .into(imageView)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts the characters of text, after removing '<', '>' and '/', that are ASCII letters,
     * digits, space or basic punctuation, then divides by the original length. For "Hi <b>", four
     * of six count, which is 66.7 percent, so the result is false. Empty text gives 0/0, which is
     * NaN, and so also false.
     */
    fun isReadableText(text: String): Boolean {
        // Check if a string is readable text based on allowed characters

        val allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,?!'\"() "
        val cleanedText = text.replace("<", "")
            .replace(">", "")
            .replace("/", "")

        val allowedSet = allowedChars.toSet()
        val matchingCount = cleanedText.count { it in allowedSet }
        val matchingPercentage = (matchingCount.toDouble() / text.length.toDouble()) * 100

        Logger.log("Base Library", "--- $matchingCount \n ---- $matchingPercentage")

        return matchingPercentage >= 70
    }
}
