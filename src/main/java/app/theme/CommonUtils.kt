package app.theme

import android.content.Context
import android.text.Html
import android.widget.ImageView
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.ui2.ImageShapeSamples
import com.bumptech.glide.Glide
import com.facebook.shimmer.Shimmer
import app.logging.Logger

object CommonUtils {

    /**
     * A null input gives an empty string.
     */
    fun stripHtml(html: String?): String =
        Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_COMPACT).toString()


    fun parseAspectRatio(ratio: String): Float = when (ratio) {
        "16:9"  -> 16f / 9f
        "4:3"   -> 4f / 3f
        "3:4"   -> 3f / 4f
        "9:16"  -> 9f / 16f
        "2:1"   -> 2f / 1f
        else -> try {
            // Missing parts, non-numbers or extra parts collapse to 1; a zero denominator gives
            // Infinity or NaN rather than an exception.
            val parts = ratio.split(":")
            parts[0].toFloat() / parts[1].toFloat()
        } catch (_: Exception) { 1f }
    }


    /**
     * Unknown shape names get the radius-20 rounded corner.
     */
    fun createShape(shape: String, aspectRatio: Float): k1.w0_2 = when (shape) {
        "circle"        -> ImageShapeSamples.AspectRatioShape(aspectRatio)
        "rounded_corner"-> i0.g_2.a(20)
        "soft_corner"   -> i0.g_2.a(10)
        "sharp_corner"  -> k1.r0_2.a
        "square"        -> k1.r0_2.a
        else            -> i0.g_2.a(20)
    }

    /**
     * composed gives each use site its own shimmer state.
     */
    fun Modifier.applyShimmerModifier(): Modifier =
        this
            .composed {
                ShimmerModifier(
                    degrees = 270f,
                    duration = 1000,
                    easing = 500
                )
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

    fun loadShimmerImage(
        context: Context,
        imageUrl: String,
        imageView: ImageView,
        cornerRadius: Int
    ) {
        try {

            val shimmerBuilder = Shimmer.c_2()
                .g(1800)
                .e(0.8f) .h(0.6f).f(0)
                .d(true)
            // Replace only the RGB part of the base color, keeping its alpha
            val baseColor = k1.x_2.i(ImageShapeSamples.pageColor)
            val shimmerConfig = shimmerBuilder.a
            // The equivalent Int operations are: new = (base & 0x00FFFFFF) | (old & 0xFF000000).
            shimmerConfig.e = baseColor and 0xffffff or (shimmerConfig.e and 0xffffff.inv())
            // The highlight color is set directly and keeps its own alpha.
            shimmerBuilder.a.d = k1.x_2.i(ImageShapeSamples.containerColor)
            val shimmer = shimmerBuilder.a()

            val shimmerDrawable = z9.a_2()
            shimmerDrawable.b(shimmer)

            // A radius of zero or less skips the rounded-corner transform.
            if (cornerRadius > 0) {
                (Glide.d(context)
                    .h(imageUrl))
                    .s(j8.x_2(cornerRadius), true)
                    .m(shimmerDrawable)
                    .f(ThemeColors.placeholderImageRes)
                    .e(ThemeColors.placeholderImageRes)
                    .B(imageView)

            } else {
                (Glide.d(context)
                    .h(imageUrl))
                    .m(shimmerDrawable)
                    .f(ThemeColors.placeholderImageRes)
                    .e(ThemeColors.placeholderImageRes)
                    .B(imageView)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isReadableText(text: String): Boolean {
        // Check if a string is readable text based on allowed characters

        val allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,?!'\"() "
        // The brackets and slashes are removed before counting but still counted in the length, so
        // markup lowers the score.
        val cleanedText = text.replace("<", "")
            .replace(">", "")
            .replace("/", "")

        val allowedSet = allowedChars.toSet()
        val matchingCount = cleanedText.count { it in allowedSet }
        // Empty text divides 0 by 0, giving NaN, so the check returns false.
        val matchingPercentage = (matchingCount.toDouble() / text.length.toDouble()) * 100

        Logger.log("Base Library", "--- $matchingCount \n ---- $matchingPercentage")

        // For example 7 allowed characters out of 10 gives 70 and passes.
        return matchingPercentage >= 70
    }
}
