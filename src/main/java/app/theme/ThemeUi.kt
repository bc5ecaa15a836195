/*
 * Turns palette data (CartDetails holding ColorEntry stops) into Compose brushes and ComposeView
 * backgrounds, and supplies a row-wrapping layout. setGradientBrush parses each stop's hex string,
 * 0..1 alpha and percentage location into parallel colour and 0..1 position lists, then builds an
 * AngledGradientBrush or RadialGradientBrush chosen by gradientType. setGradientBrushView does the
 * same from lists the caller has already split, then sets the result as a ComposeView's content.
 * convertCSSColor expands three-digit hex for the single-colour path of setGradientBrush.
 * FlowLayout wraps FlowMeasurePolicy, which packs children into rows and reads AppTheme.isLoaded
 * to decide whether rows are placed from the end.
 */
package app.theme

import android.annotation.SuppressLint
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import brush.AngledGradientBrush
import brush.RadialGradientBrush
import com.obvomex.baselibrary.model.CartDetails
import com.obvomex.baselibrary.model.ColorEntry
import app.logging.Logger
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.roundToInt

object ThemeUi {

    /**
     * BUILD A [Brush] FROM A [CartDetails] PALETTE
     * L - TYPE 1 USES THE FIRST STOP FOR BOTH ENDS (DEFAULT POSITIONS 0% - 100%)
     * L - TYPE 2 USES ALL STOPS WITH THE PALETTE ANGLE, ANY OTHER TYPE A [RadialGradientBrush]
     *
     */
    @SuppressLint("UseKtx", "RestrictedApi")
    fun setGradientBrush(palette: CartDetails): Brush? {
        Logger.log("Base Library", "Inside gradient brush")
        // Fallback brush, a vertical gradient between two fully transparent near-white colours; it
        // is returned when colors is null or parsing fails before a brush is assigned.
        val colors = listOf(
            Color(255, 255, 255, 0),
            Color(235, 235, 235, 0)
        )
        var currentBrush = Brush.verticalGradient(colors)

        // Bad hex, non-numeric locations and an empty stop list with type 1 all throw; they are
        // caught below, so the caller still gets a brush and never an exception.
        try {
            if (palette.colors != null) {
                val angle = palette.angle
                val stops: List<ColorEntry> = palette.colors!!
                val brushType = palette.gradientType
                // Parallel lists filled in stop order; only gradColorListInt and
                // gradPositionListInt are passed to the brushes.
                val gradColorList = ArrayList<String>()
                val gradPositionList = ArrayList<String>()
                val gradAlphaList = ArrayList<Float>()
                val gradColorListInt = ArrayList<Color>()
                val gradPositionListInt = ArrayList<Float>()
                val gradPositionListFloat = ArrayList<Float>()
                // Any type other than 1 walks every stop; type 2 then becomes an angled brush and
                // every other value a radial one.
                if (brushType != 1) {
                    for (x in stops.indices) {
                        // Each stop with a label adds one alpha and one position, so the lists stay
                        // aligned; a missing alpha defaults to 1 and a missing position spreads the
                        // stops evenly.
                        if (stops[x].hex != null) {
                            gradColorList.add(stops[x].hex!!)
                            gradAlphaList.add(stops[x].alpha ?: 1.0f)
                            // x is the index in stops, counting skipped stops, so three stops
                            // without locations get "0.0", "50.0" and "100.0"; a location such as
                            // "40%" becomes "40".
                            gradPositionList.add(
                                (stops[x].location
                                    ?: (if (stops.size > 1) x * 100f / (stops.size - 1) else 0f).toString()).replace(
                                    "%",
                                    ""
                                )
                            )
                        }
                    }

                    for (i in gradColorList.indices) {
                        // Alpha in 0..1 is scaled to 0..255 and rounded, e.g. 0.5 gives 127.5,
                        // which rounds to 128.
                        val alphaFloat = gradAlphaList[i] * 255
                        val color = ColorUtils.setAlphaComponent(
                            AndroidColor.parseColor(
                                gradColorList[i]
                            ), alphaFloat.roundToInt()
                        )
                        gradColorListInt.add(Color(color))
                        // Percentages become fractions for the brush, e.g. "50.0" gives 0.5.
                        gradPositionListInt.add(gradPositionList[i].toFloat() / 100)
                        gradPositionListFloat.add(gradPositionList[i].toFloat())
                    }

                    currentBrush = if (2 == brushType) {
                        AngledGradientBrush(
                            gradColorListInt.toList(),
                            gradPositionListInt.toList(),
                            angle
                        )
                    } else {
                        RadialGradientBrush(gradColorListInt, gradPositionListInt)
                    }
                } else {
                    // Type 1 repeats the first stop twice, so both ends share its colour and
                    // alpha; a location on that stop replaces the default ends 0 and 100, giving
                    // both ends the same position.
                    for (i in 0..1) {
                        // A null hex leaves gradColorList short, so gradColorList[i] in the next
                        // loop throws and the fallback brush is returned.
                        if (stops[0].hex != null) gradColorList.add(stops[0].hex!!)
                        // A null alpha defaults to 1, so indices 0 and 1 are always present.
                        gradAlphaList.add(stops[0].alpha ?: 1.0f)
                        if (stops[0].location != null && stops[0].location!!.isNotEmpty()) gradPositionList.add(
                            stops[0].location!!.replace(
                                "%",
                                ""
                            )
                        )
                        else if (i == 0) gradPositionList.add("0%".replace("%", ""))
                        else gradPositionList.add("100%".replace("%", ""))
                    }

                    for (i in 0..1) {
                        // Color.parseColor does not accept the three-digit form, so a
                        // four-character value such as "#abc" is first expanded to "#aabbcc";
                        // other lengths are parsed as given.
                        val color = if (gradColorList[i].length == 4) {
                            val alphaFloat = gradAlphaList[i] * 255
                            val correctedColor = convertCSSColor(gradColorList[i])
                            ColorUtils.setAlphaComponent(
                                AndroidColor.parseColor(correctedColor),
                                alphaFloat.roundToInt()
                            )
                        } else {
                            val alphaFloat = gradAlphaList[i] * 255
                            ColorUtils.setAlphaComponent(
                                AndroidColor.parseColor(
                                    gradColorList[i]
                                ), alphaFloat.roundToInt()
                            )
                        }
                        gradColorListInt.add(Color(color))
                        if (gradPositionList[i].isNotEmpty()) {
                            gradPositionListInt.add(gradPositionList[i].toFloat() / 100)
                        }
                    }

                    // Uses the palette's own angle with exactly two colours and two positions.
                    currentBrush = AngledGradientBrush(
                        gradColorListInt.toList(),
                        gradPositionListInt.toList(),
                        angle
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return currentBrush
    }

    /**
     * SET A BACKGROUND ON A [ComposeView]
     * L - TYPE 1 - A SINGLE COLOR (FIRST COLOR + FIRST ALPHA)
     * L - TYPE 2 - [GradientBoxContent], TYPE 3 - [GradientBackground]
     *
     */
    @SuppressLint("UseKtx", "RestrictedApi")
    fun setGradientBrushView(
        cView: ComposeView, brushBorderRadius: Float,
        gradColorList: ArrayList<String>, gradPositionList: ArrayList<String>,
        type: Int, gradAlphaList: ArrayList<Float>, angle: Float, isCardSelected: Boolean
    ) {
        val gradColorListInt = ArrayList<Color>()
        val gradPositionListFloat = ArrayList<Float>()

        if (type == 1) {
            // Only the first colour and alpha are read; an empty first string or alpha list leaves
            // the view's content unchanged, while an empty colour list throws at gradColorList[0].
            if (gradColorList[0].length > 0 && gradAlphaList.size > 0) {
                Logger.log("Base Library", "Alpha---- " + gradAlphaList[0])
                // Alphas above 1 are scaled by 100 instead of 255, e.g. 2 gives 200; results
                // above 255 are capped at 255.
                val alphaFloat =
                    if (gradAlphaList[0] > 1) gradAlphaList[0] * 100.toFloat() else gradAlphaList[0] * 255.toFloat()
                val correctedColor =
                    ColorUtils.setAlphaComponent(
                        AndroidColor.parseColor(gradColorList[0]),
                        alphaFloat.roundToInt().coerceAtMost(255)
                    )
                val color = Color(correctedColor)
                // In this branch the angle parameter, not brushBorderRadius, is the corner radius
                // in dp when the card is not selected.
                cView.setContent {
                    Box(
                        modifier = Modifier
                            .clip(if (isCardSelected) IconLoader.cornerShape else RoundedCornerShape(angle.dp))
                            .background(color)
                    )
                }
            }
        } else {
            // Each colour needs an alpha and a position at the same index; shorter lists or
            // non-numeric positions throw, and nothing here catches them.
            for (i in gradColorList.indices) {
                val alphaFloat = gradAlphaList[i] * 255
                val correctedColor =
                    ColorUtils.setAlphaComponent(AndroidColor.parseColor(gradColorList[i]), alphaFloat.roundToInt())
                gradColorListInt.add(Color(correctedColor))
                // Positions arrive as percentage strings without "%" and are turned into
                // fractions, e.g. "25" gives 0.25.
                gradPositionListFloat.add(gradPositionList[i].toFloat() / 100)
            }
            val colorList = gradColorListInt.toList()
            val positionList = gradPositionListFloat.toList()

            // Types other than 2 and 3 build the lists but set no content.
            when (type) {
                2 -> {
                    cView.setContent {
                        // Arguments are positional, so brushBorderRadius fills
                        // GradientBoxContent's angle parameter and this method's angle fills its
                        // alpha parameter, which becomes the corner radius.
                        GradientBoxContent(
                            colorList,
                            positionList,
                            brushBorderRadius,
                            isCardSelected,
                            angle
                        )
                    }
                }

                3 -> {
                    cView.setContent {
                        GradientBackground(
                            colorList,
                            positionList,
                            isCardSelected,
                            angle
                        )
                    }
                }
            }
        }
    }

    /**
     * EXPAND A SHORTHAND HEX COLOR (#RGB) TO #RRGGBB
     *
     */
    @SuppressLint("UseKtx", "RestrictedApi")
    fun convertCSSColor(color1: String): String? {
        var correctedColor = color1
        // Only four-character input is rewritten; a four-character string that does not match #RGB
        // goes through replaceAll unchanged.
        if (correctedColor.length == 4) {
            val hexPattern: Pattern =
                Pattern.compile("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])")
            val matcher: Matcher = hexPattern.matcher(color1)

            // Replace shorthand hex with full hex
            correctedColor = matcher.replaceAll("#$1$1$2$2$3$3")
        }
        // Returns the input unchanged when it is not four characters long, so the result is never
        // null despite the nullable return type.
        return correctedColor
    }

    /**
     * LAYS OUT CHILDREN IN ROWS, STARTING A NEW ROW WHEN THE MAX WIDTH IS REACHED
     *
     */
    @SuppressLint("ViewConstructor")
    class FlowMeasurePolicy(
        private val horizontalGap: Dp,
        private val verticalGap: Dp,
        private val alignment: Alignment.Horizontal
    ) : MeasurePolicy {

        /**
         * Each child is measured exactly once; rows are then placed top to bottom, with
         * verticalGap between rows and horizontalGap between children.
         */
        @SuppressLint("SuspiciousIndentation")
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            val horizontalGapInPixels = horizontalGap.roundToPx()
            val verticalGapInPixels = verticalGap.roundToPx()

            val rows = mutableListOf<MeasuredRow>()
            // Dropping minWidth stops a parent's minimum width from being forced onto every child,
            // while maxWidth still bounds each child.
            val looseConstraints = constraints.copy(minWidth = 0)

            measurables.forEach { measurable ->
                val placeable = measurable.measure(looseConstraints)
                val currentRow = rows.lastOrNull()

                // A child joins the last row only if row width plus gap plus child width fits
                // maxWidth, e.g. maxWidth 300, row 200, gap 8 and child 100 give 308, so a new row
                // starts; the first child always starts a row.
                if (currentRow != null && currentRow.width + horizontalGapInPixels + placeable.width <= constraints.maxWidth) {
                    currentRow.items.add(placeable)
                    currentRow.width += horizontalGapInPixels + placeable.width
                    currentRow.height = max(currentRow.height, placeable.height)
                } else {
                    rows.add(
                        MeasuredRow(
                            items = mutableListOf(placeable),
                            width = placeable.width,
                            height = placeable.height
                        )
                    )
                }
            }

            // Width is the widest row; height sums the row heights plus one gap per row boundary,
            // e.g. rows of 40 and 50 with gap 8 give 98, and coerceAtLeast keeps zero rows from
            // adding a negative gap.
            val layoutWidth = rows.maxOfOrNull { it.width } ?: 0
            val layoutHeight =
                rows.sumOf { it.height } + ((rows.size - 1) * verticalGapInPixels).coerceAtLeast(0)

            // Clamping to the incoming constraints can make the layout smaller than its rows, and
            // the rows then overflow it.
            val width = layoutWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
            val height = layoutHeight.coerceIn(constraints.minHeight, constraints.maxHeight)

            return layout(
                width,
                height
            ) {
                var y = 0
                rows.forEach { row ->
                    var x = when (alignment) {
                        Alignment.Start -> 0
                        // Centres the row in the clamped width, e.g. width 300 and row width 200
                        // give x = 50.
                        Alignment.CenterHorizontally -> (width - row.width) / 2
                        Alignment.End -> width - row.width
                        else -> {
                            // Only Start, CenterHorizontally and End are handled; any other
                            // horizontal alignment throws while placing.
                            throw Exception("unsupported alignment")
                        }
                    }

                    // Reversed order: the row is aligned to the end and its children are placed backwards
                    if (AppTheme.isLoaded) {
                        x = width - row.width
                        // Items are reversed in place before placing, so the last measured child
                        // is placed first at the left of the end-aligned row.
                        row.items.reverse()
                    }

                    row.items.forEach { placeable ->
                        placeable.placeRelative(x = x, y = y)
                        x += placeable.width + horizontalGapInPixels
                    }

                    // Each row advances y by its tallest child plus the vertical gap.
                    y += row.height + verticalGapInPixels
                }
            }
        }
    }

    /**
     * ONE ROW OF MEASURED CHILDREN WITH ITS WIDTH AND HEIGHT
     *
     */
    data class MeasuredRow(
        val items: MutableList<Placeable>,
        var width: Int,
        var height: Int
    )

    /**
     * FLOW LAYOUT WITH HORIZONTAL / VERTICAL GAPS AND A HORIZONTAL ALIGNMENT
     *
     */
    @SuppressLint("ViewConstructor")
    @Composable
    fun FlowLayout(
        modifier: Modifier = Modifier,
        alignment: Alignment.Horizontal = Alignment.Start,
        verticalGap: Dp = 0.dp,
        horizontalGap: Dp = 0.dp,
        content: @Composable () -> Unit
    ) {
        /**
         * Children are emitted by content and arranged entirely by FlowMeasurePolicy, with the
         * given gaps and alignment.
         */
        Layout(
            content = content,
            modifier = modifier,
            measurePolicy = FlowMeasurePolicy(
                horizontalGap = horizontalGap,
                verticalGap = verticalGap,
                alignment = alignment,
            )
        )
    }

    // Buttons follow the app's shape setting (sharp, round, midround).
    fun getButtonShape(): androidx.compose.ui.graphics.Shape = IconLoader.cornerShape
}
