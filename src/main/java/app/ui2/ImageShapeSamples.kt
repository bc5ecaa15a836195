/*
 * Draws Compose skeleton placeholders: cards, rows of bars, lazy lists, grids and image blocks,
 * each usually a Box given a size, a clip, a fill and the modifier imported as shimmerEffect. The
 * three colour fields on the object are shared by every composable here, and many of them call
 * initColors first to reload those fields from ThemeColors, while the rest paint with whatever the
 * last call left. Screen-level composables such as ToggleSection, ToggleRows, TileRow,
 * AspectRatioScreen and TextPlaceholders choose a layout from a Boolean or Int and compose the
 * smaller pieces, often inside LazyColumn or LazyVerticalGrid. AspectRatioShape supplies a centred
 * oval outline with a fixed width-to-height ratio that any of the shape parameters can take.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.logging.Logger
import app.theme.ThemeColors
import app.theme.CommonUtils.applyShimmerModifier as shimmerEffect

/**
 * As a Kotlin object it has a single instance, so the colour vars below are global: a write from
 * initColors in any composable is seen by every other composable here.
 */
object ImageShapeSamples {

/**
 * Fill for every shimmer block and the 1dp border stroke of the AspectRatioItem and
 * CardSkeletonScreen cards. These are plain vars, not Compose snapshot state, so assigning them
 * does not schedule recomposition; a new value shows only when a composable runs again and reads
 * it.
 */
var containerColor: Color = ThemeColors.surfaceColor
/**
 * Backdrop of the full-screen containers in AspectRatioImage, AspectRatioScreen,
 * ImageShapesScreen, TileRow and ToggleSection, and of the TextPlaceholders column.
 */
var pageColor: Color = ThemeColors.mutedTextColor
/**
 * Card and row background behind the blocks; it reads the same theme property as containerColor,
 * so at load time a card's fill and its border stroke get the same colour.
 */
var borderColor: Color = ThemeColors.surfaceColor

// Re-reads the placeholder colors from the current theme.
fun initColors(){
   // Called at the top of a composable so the modifiers built after it use the values current at
   // that composition. ImageCardSkeleton, TextPlaceholders, AlignedRow, ListItemsScreen,
   // ToggleRows, LoadingSkeleton and GridSection skip it and use what the last call anywhere left,
   // or the values from object initialisation if none has run.
   containerColor = ThemeColors.surfaceColor
   pageColor = ThemeColors.mutedTextColor
   borderColor = ThemeColors.surfaceColor

}


// --------------------------------------------------------------
// Grid item skeleton card.
// --------------------------------------------------------------
@Composable
fun AspectRatioItem() {
    // Runs once for each composed card, so each of the six cells in the ToggleSection and
    // ToggleRows grids reloads the shared colours before reading them.
    this.initColors()

    // The clip sits before the padding, so it cuts at the outer bounds, while background and
    // border come after the padding and draw inset by 5dp at the sides and 10dp at the bottom,
    // leaving gaps between neighbouring grid cells. wrapContentHeight lets the card take the
    // height of its stacked bars.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 10.dp)
            .wrapContentHeight()
            .background(borderColor, RoundedCornerShape(10.dp))
            .border(1.dp, containerColor, RoundedCornerShape(10.dp))
    ) {
        // Stacks a 130dp image block over four text bars; each bar's top padding sets its gap from
        // the one above it.
        Column {
            // fillMaxWidth makes the block as wide as the card's padded interior, and its own clip
            // rounds it independently of the card's outer clip.
            Box(
                modifier = Modifier
                    .height(130.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(containerColor)
                    .shimmerEffect()
            )
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, top = 16.dp, end = 10.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(containerColor)
                    .size(114.dp, 9.dp)
                    .shimmerEffect()
            )
            // Padding precedes fillMaxWidth here, so the 10dp side insets shorten the full-width
            // bar instead of adding space around a fixed one.
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, top = 13.dp, end = 10.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(containerColor)
                    .height(7.dp)
                    .fillMaxWidth()
                    .shimmerEffect()
            )
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(containerColor)
                    .height(7.dp)
                    .fillMaxWidth()
                    .shimmerEffect()
            )
            // The fixed 130dp width makes this last line shorter than the two full-width bars
            // above on cards wider than about 150dp, and its 22dp bottom padding is the card's
            // lower margin inside the border.
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 22.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(containerColor)
                    .size(130.dp, 7.dp)
                    .shimmerEffect()
            )
        }
    }
}

// --------------------------------------------------------------
// Generic skeleton card.
// --------------------------------------------------------------
@Composable
fun CardSkeletonScreen() {
    this.initColors()

    // The first padding leaves an unpainted 10dp gap below each card when they are stacked in a
    // list; background and border follow it, and the trailing 14dp padding insets the Row from the
    // border on every side.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
            .background(borderColor, RoundedCornerShape(10.dp))
            .border(1.dp, containerColor, RoundedCornerShape(10.dp))
            .padding(14.dp)
    ) {
        // The all-zero padding and transparent background draw nothing; align(Center) centres the
        // Row in the card when it is narrower than the card.
        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .background(Color.Transparent, RoundedCornerShape(10.dp))
                .align(Alignment.Center)
        ) {
            // weight(1f) gives the text column all the width left after the 80dp thumbnail,
            // keeping the thumbnail at the right edge, and the 10dp end padding holds the bars off
            // it.
            Column(
                modifier = Modifier
                    .padding(start = 0.dp, top = 10.dp, end = 10.dp, bottom = 0.dp)
                    .weight(1f)
            ) {
                Box(
                    modifier = Modifier
                        .padding(bottom = 13.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(containerColor)
                        .size(158.dp, 9.dp)
                        .shimmerEffect()
                )
                // The 250dp bars are clamped to the column's width when it is narrower, because
                // size yields to incoming constraints.
                Box(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(containerColor)
                        .size(250.dp, 7.dp)
                        .shimmerEffect()
                )
                Box(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(containerColor)
                        .size(250.dp, 7.dp)
                        .shimmerEffect()
                )
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(3.dp))
                        .background(containerColor)
                        .size(195.dp, 7.dp)
                        .shimmerEffect()
                )
            }
            // Not weighted, so the Row measures this square first and hands the remaining width to
            // the text column.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(containerColor)
                    .size(80.dp, 80.dp)
                    .shimmerEffect()
            )
        }
    }
}

// --------------------------------------------------------------
// Card skeleton with a square image and text lines.
// --------------------------------------------------------------
@Composable
fun ImageCardSkeleton() {
    // Does not call initColors, so it paints with the shared fields as they were last set; inside
    // ToggleRows nothing reloads them first. The end and bottom padding precede the background, so
    // those 10dp strips stay unpainted.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
            .background(borderColor, RoundedCornerShape(10.dp))
    ) {
        Row(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .background(Color.Transparent, RoundedCornerShape(10.dp))
                .align(Alignment.Center)
        ) {
            // A 124dp square thumbnail on the left; the padding(0.dp) after the sizes adds
            // nothing.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(containerColor)
                    .width(124.dp)
                    .height(124.dp)
                    .padding(0.dp)
                    .shimmerEffect()
            )
            Column(
                modifier = Modifier
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 0.dp)
                    .weight(1f)
            ) {
                // The three text bars are 8.7dp tall with 4dp corners; the two 250dp ones are
                // clamped to the column's width on narrow screens.
                Box(
                    modifier = Modifier
                        .padding(bottom = 13.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(containerColor)
                        .size(250.dp, 8.7.dp)
                        .shimmerEffect()
                )
                Box(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(containerColor)
                        .size(250.dp, 8.7.dp)
                        .shimmerEffect()
                )
                Box(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(containerColor)
                        .size(110.dp, 8.7.dp)
                        .shimmerEffect()
                )
                // The spacer pushes the last bar down: 4 × 8.7 for the bars, 13 + 10 + 10 of bar
                // padding and 30 of spacer give 97.8dp, plus the column's 10dp top padding makes
                // about 108dp of the 124dp thumbnail height.
                Spacer(modifier = Modifier.height(30.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(containerColor)
                        .size(78.dp, 8.7.dp)
                        .shimmerEffect()
                )
            }
        }
    }
}

/**
 * A single full-width block of the given height cut to imageShape; passing AspectRatioShape, for
 * example, gives a centred oval of that ratio with the corners outside it unpainted.
 */
@Composable
fun ImagePlaceholder(height: Dp, imageShape: Shape) {
    this.initColors()
    val placeholderColor = containerColor
    // Clip comes before the background, so both the fill and the shimmer take imageShape.
    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .clip(imageShape)
            .background(placeholderColor)
            .shimmerEffect()
    )
}

    /**
     * Fills the screen with a grid of square cells: imageSize is the column count, and
     * GridCells.Fixed requires it to be positive. image_count picks the number of cells, 12 when
     * it is 3 and 20 otherwise; with three columns that is 4 rows, or 7 rows with a last row of 2.
     */
    @Composable
    fun AspectRatioImage(image_count: Int, width: Float, imageShape: Shape, imageSize: Int) {
        initColors()

        // Writes the width argument to Logger.log under the "Base Library" tag each time this
        // composes.
        Logger.log("Base Library","aspectRatio - ${width}")

        val placeholderColor = containerColor

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pageColor)
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
        ) {
            LazyVerticalGrid(columns = GridCells.Fixed(imageSize)) {
                items(if (image_count == 3) 12 else 20) {
                    // aspectRatio(1f) takes the cell width from the grid and sets the height equal
                    // to it; a grid 328dp wide with imageSize 4 gives 82dp squares, each cut to
                    // imageShape.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(imageShape)
                            .background(placeholderColor)
                            .shimmerEffect()
                    )
                }
            }
        }
    }

    /**
     * Paints the page colour with 16dp padding and hands type to AspectRatioList, where it arrives
     * as the width parameter that picks the spacing preset; aspectRatio and imageShape pass
     * straight through.
     */
    @Composable
    fun AspectRatioScreen(type: Int, aspectRatio: Float, imageShape: Shape) {
        initColors()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pageColor)
                .padding(16.dp)
        ) {
            AspectRatioList(type, aspectRatio, imageShape)
        }
    }

    /**
     * Stacks a header row, a 281dp block, a column of bars and a pair of tiles in one
     * non-scrolling Column. It does not call initColors, so all four pieces paint with the current
     * shared values.
     */
    @Composable
    fun TextPlaceholders() {
        Column(
            modifier = Modifier.background(pageColor)
        ) {
            ListItemsScreen()
            // This block has no clip, so its corners stay square, and the zero padding keeps it
            // flush with the rows above and below.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .background(containerColor)
                    .height(281.dp)
                    .fillMaxWidth()
                    .shimmerEffect()
            )
            AlignedRow()
            LoadingSkeleton()
        }
    }

    /**
     * Composes a fixed sequence of bars ending in a row of three tiles, in a Column aligned to the
     * top centre of a padded full-screen box. Each Spacer carries only padding, so its size is
     * twice that padding: padding(10.dp) makes a 20dp gap and padding(7.dp) a 14dp one.
     */
    @Composable
    fun ImageShapesScreen() {
        initColors()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pageColor)
                .padding(start = 16.dp, top = 27.dp, end = 16.dp, bottom = 16.dp)
        ) {
            Column(
                modifier = Modifier.align(Alignment.TopCenter)
            ) {
                MidWidthSpacer()
                Spacer(modifier = Modifier.padding(10.dp))
                MediumSpacer()
                Spacer(modifier = Modifier.padding(7.dp))
                MediumSpacer()
                Spacer(modifier = Modifier.padding(7.dp))
                WideSpacer()
                Spacer(modifier = Modifier.padding(10.dp))
                SmallSpacer()
                Spacer(modifier = Modifier.padding(10.dp))
                MediumSpacer()
                Spacer(modifier = Modifier.padding(7.dp))
                MediumSpacer()
                Spacer(modifier = Modifier.padding(7.dp))
                MediumSpacer()
                Spacer(modifier = Modifier.padding(7.dp))
                MediumSpacer()
                Spacer(modifier = Modifier.padding(7.dp))
                WideSpacer()
                Spacer(modifier = Modifier.padding(10.dp))

                // The two spacers take 10dp each and the three tiles split the rest equally by
                // weight; with 328dp of row width that leaves 308dp, about 102.7dp per tile.
                Row(
                    modifier = Modifier
                        .height(115.dp)
                        .fillMaxWidth()
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(containerColor)
                            .height(115.dp)
                            .weight(1f)
                            .shimmerEffect()
                    )
                    Spacer(modifier = Modifier.padding(5.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(containerColor)
                            .height(115.dp)
                            .weight(1f)
                            .shimmerEffect()
                    )
                    Spacer(modifier = Modifier.padding(5.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(containerColor)
                            .height(115.dp)
                            .weight(1f)
                            .shimmerEffect()
                    )
                }
            }
        }
    }

    /**
     * Draws a full-width 257dp block with 6dp corners; it reloads the colours itself, so it picks
     * up theme values even when composed alone.
     */
    @Composable
    fun SmallSpacer() {
        initColors()
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(containerColor)
                .height(257.dp)
                .fillMaxWidth()
                .shimmerEffect()
        )
    }

    /**
     * A full-width 9dp bar; in ImageShapesScreen fillMaxWidth makes it span the box's padded
     * width, which widens the wrapping Column to match.
     */
    @Composable
    fun MediumSpacer() {
        initColors()
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(containerColor)
                .height(9.dp)
                .fillMaxWidth()
                .shimmerEffect()
        )
    }

    /**
     * A 250dp by 9dp bar; narrower than the full-width bars, it sits at the Column's start edge
     * under the default alignment.
     */
    @Composable
    fun WideSpacer() {
        initColors()
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(containerColor)
                .height(9.dp)
                .width(250.dp)
                .shimmerEffect()
        )
    }

    /**
     * A 185dp by 11dp bar with 6dp corners, taller than the 9dp bars; ImageShapesScreen uses it to
     * open its sequence.
     */
    @Composable
    fun MidWidthSpacer() {
        initColors()
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(containerColor)
                .height(11.dp)
                .width(185.dp)
                .shimmerEffect()
        )
    }

    /**
     * Puts GridSection in a page-coloured box with 20dp padding and reloads the colours first,
     * which matters because GridSection reads containerColor and borderColor without reloading
     * them.
     */
    @Composable
    fun TileRow(type: Int) {
        initColors()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pageColor)
                .padding(20.dp)
        ) {
            Column {
                GridSection(type)
            }
        }
    }

    /**
     * A column of five bars inside 16dp sides and 33dp above and below; it reads the shared
     * colours without reloading them.
     */
    @Composable
    fun AlignedRow() {
        Column(
            modifier = Modifier.padding(start = 16.dp, top = 33.dp, end = 16.dp, bottom = 33.dp)
        ) {
            // ------------------------------------------------------
            // Aligned shape - Centered bar
            // ------------------------------------------------------
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // fillMaxWidth inside the 79dp side padding makes the bar the Column's content
                // width minus 158dp, for example 170dp when that width is 328dp; the 20dp bottom
                // padding separates it from the full-width bars below.
                Box(
                    modifier = Modifier
                        .padding(start = 79.dp, top = 0.dp, end = 79.dp, bottom = 20.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(containerColor)
                        .height(11.dp)
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .shimmerEffect()
                )
            }
            // The three full-width bars each carry 13dp of bottom padding as the gap to the next
            // bar.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(containerColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .shimmerEffect()
            )
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(containerColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .shimmerEffect()
            )
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 13.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(containerColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .shimmerEffect()
            )
            // The closing bar is inset 46dp on each side, so it is 92dp shorter than the bars
            // above and centred under them.
            Box(
                modifier = Modifier
                    .padding(start = 46.dp, top = 0.dp, end = 46.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(containerColor)
                    .height(9.dp)
                    .fillMaxWidth()
                    .shimmerEffect()
            )
        }
    }


    /**
     * A single row on borderColor; the background is applied before the padding, so the colour
     * also fills the 16dp sides and the 24dp above and below.
     */
    @Composable
    fun ListItemsScreen() {
        Row(
            modifier = Modifier
                .background(borderColor)
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
                .fillMaxWidth()
        ) {
            // weight(1f) takes all the width left after the three fixed pills, so the 80dp bar
            // stays at the start and the pills are pushed to the end.
            Box(
                modifier = Modifier.weight(1f)
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(containerColor)
                        .size(80.dp, 12.dp)
                        .shimmerEffect()
                )
            }
            // The first two pills carry 13dp of end padding as spacing; the last has none, so it
            // ends flush with the row's inner edge.
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 13.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(containerColor)
                    .size(27.dp, 12.dp)
                    .shimmerEffect()
            )
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 13.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(containerColor)
                    .size(27.dp, 12.dp)
                    .shimmerEffect()
            )
            Box(
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(containerColor)
                    .size(27.dp, 12.dp)
                    .shimmerEffect()
            )
        }
    }

    /**
     * isActive picks a two-column grid of six AspectRatioItem cards, three rows, or a lazy list of
     * six CardSkeletonScreen cards; both card types also reload the colours themselves.
     */
    @Composable
    fun ToggleSection(isActive: Boolean) {
        initColors()

        // Grid or list skeleton depending on state
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(pageColor)
                .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 10.dp)
        ) {
            Column {
                if (isActive) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        items(6) {
                            AspectRatioItem()
                        }
                    }
                }
                else {
                    LazyColumn {
                        items(6) {
                            CardSkeletonScreen()
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the same choice as ToggleSection, but without a page background or a colour reload;
     * its list branch uses ImageCardSkeleton, which does not reload either, so that list shows
     * whatever colours were last loaded.
     */
    @Composable
    fun ToggleRows(isActive: Boolean) {
        // Grid or list skeleton depending on state
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp)
        ) {
            Column {
                if (isActive) {
                    LazyVerticalGrid(columns = GridCells.Fixed(2)) {
                        items(6) {
                            AspectRatioItem()
                        }
                    }
                } else {
                    LazyColumn {
                        items(6) {
                            ImageCardSkeleton()
                        }
                    }
                }
            }
        }
    }

    /**
     * Two 167dp tiles of equal weight; each has 5dp padding on both sides, so the tiles sit 10dp
     * apart and the outer edges are 16dp in from the row's bounds, the 11dp row padding plus 5dp.
     */
    @Composable
    fun LoadingSkeleton() {
        Row(
            modifier = Modifier.padding(start = 11.dp, top = 0.dp, end = 11.dp, bottom = 0.dp)
        ) {
            Box(
                modifier = Modifier
                    .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(containerColor)
                    .height(167.dp)
                    .weight(1f)
                    .shimmerEffect()
            )
            Box(
                modifier = Modifier
                    .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(containerColor)
                    .height(167.dp)
                    .weight(1f)
                    .shimmerEffect()
            )
        }
    }

    /**
     * A lazy list of blocks whose heights come from the fixed list below, each clipped to shape,
     * so passing AspectRatioShape draws ovals. width selects a spacing preset from 1 to 5; any
     * other value keeps the starting values, which match preset 1, and presets 4 and 5 set
     * identical values.
     */
    @Composable
    fun AspectRatioList(width: Int, aspectRatio: Float, shape: Shape) {
        initColors()
        val placeholderColor = containerColor
        // Writes the aspectRatio argument to Logger.log under the same tag AspectRatioImage uses.
        Logger.log("Base Library","aspect Ratio - ${aspectRatio}")


        // The item count and heights follow this list: ten entries in dp, so the LazyColumn below
        // has ten rows.
        val imageSizes = mutableStateListOf<Int>()
        imageSizes.addAll(listOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141))

        var topSpacing = 28.dp
        var bottomSpacing = 30.dp
        var horizontalPadding = 0.dp
        var innerPadding = 0.dp
        var itemModifier: Modifier = Modifier.fillMaxWidth()

        // Spacing and item decoration depend on the layout type
        when (width) {
            1 -> {
                topSpacing = 28.dp
                bottomSpacing = 30.dp
            }
            // Preset 2 keeps the plain full-width item and tightens the vertical spacing: the
            // first entry takes 63 + 4 + 16 = 83dp.
            2 -> {
                topSpacing = 4.dp
                bottomSpacing = 16.dp
                horizontalPadding = 16.dp
            }
            // Preset 3 adds a borderColor card with 5dp above and below but no inner padding, so
            // the 39dp spacing and 16dp sides alone separate the block from the card's edge.
            3 -> {
                topSpacing = 39.dp
                bottomSpacing = 39.dp
                horizontalPadding = 16.dp
                itemModifier = Modifier
                    .padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 5.dp)
                    .background(borderColor, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
            // Presets 4 and 5 apply 5dp outer padding, then the borderColor background, then
            // innerPadding inside it. For the first 63dp entry the row is 63 + 10 + 10 of spacing
            // + 10 + 10 of inner padding + 5 + 5 = 113dp tall, against 63 + 28 + 30 = 121dp under
            // preset 1.
            4 -> {
                topSpacing = 10.dp
                bottomSpacing = 10.dp
                horizontalPadding = 16.dp
                innerPadding = 10.dp
                itemModifier = Modifier
                    .padding(5.dp)
                    .background(borderColor, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
            5 -> {
                topSpacing = 10.dp
                bottomSpacing = 10.dp
                horizontalPadding = 16.dp
                innerPadding = 10.dp
                itemModifier = Modifier
                    .padding(5.dp)
                    .background(borderColor, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            }
        }

        LazyColumn {
            items(imageSizes.size) { index ->
                Column(
                    modifier = itemModifier.padding(innerPadding)
                ) {
                    // The padding comes before the clip, so shape cuts only the sized block and
                    // not the spacing around it; horizontalPadding narrows the block by twice its
                    // value.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = horizontalPadding,
                                top = topSpacing,
                                end = horizontalPadding,
                                bottom = bottomSpacing
                            )
                            .height(imageSizes[index].dp)
                            .fillMaxWidth()
                            .clip(shape)
                            .background(placeholderColor)
                            .shimmerEffect()
                    )
                }
            }
        }
    }

    /**
     * Switches on type alone: 2 gives five heights inside borderColor cards with 35dp spacing and
     * 16dp sides, and any other value gives the ten-height list with 23dp above, 35dp below and no
     * card. The blocks have no clip, so they draw as plain rectangles.
     */
    @Composable
    fun GridSection(type: Int) {
        // Reads containerColor without reloading it; TileRow reloads the colours just before
        // calling this.
        val placeholderColor = containerColor
        val imageSizes = mutableStateListOf<Int>()

        var topSpacing = 23.dp
        var bottomSpacing = 35.dp
        var horizontalPadding = 0.dp
        var itemModifier: Modifier = Modifier.fillMaxWidth()

        if (type == 2) {
            imageSizes.addAll(listOf(117, 92, 143, 106, 63))
            topSpacing = 35.dp
            bottomSpacing = 35.dp
            horizontalPadding = 16.dp
            itemModifier = Modifier
                .padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 5.dp)
                .background(borderColor, RoundedCornerShape(10.dp))
                .fillMaxWidth()
        } else {
            imageSizes.addAll(listOf(63, 117, 99, 141, 106, 71, 120, 89, 114, 141))
        }

        LazyColumn {
            items(imageSizes.size) { index ->
                Column(
                    modifier = itemModifier
                ) {
                    // A row's height is its entry plus the top and bottom spacing, plus the card's
                    // 10dp when type is 2: 117 + 35 + 35 + 10 = 197dp for the first type-2 row,
                    // and 63 + 23 + 35 = 121dp for the first row otherwise.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = horizontalPadding,
                                top = topSpacing,
                                end = horizontalPadding,
                                bottom = bottomSpacing
                            )
                            .height(imageSizes[index].dp)
                            .fillMaxWidth()
                            .background(placeholderColor)
                            .shimmerEffect()
                    )
                }
            }
        }
    }

    /**
     * Outlines the largest oval with width-to-height ratio aspectRatio that fits the given size,
     * centred in it; Compose asks for the outline at the clipped component's laid-out size, so the
     * oval follows that size.
     */
    class AspectRatioShape(val aspectRatio: Float) : Shape {
        /**
         * For a 300 by 100 size and ratio 2, 300 / 2 = 150 exceeds 100, so height is 100 and width
         * 200, and the oval spans left 50 to right 250 and top 0 to bottom 100. For a 200 by 150
         * size, 200 / 2 = 100 does not exceed 150, so width is 200, height 100, top 25 and bottom
         * 125.
         */
        override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {

            val width: Float
            val height: Float

            // Fit the oval within the available space while keeping the ratio
            if ((size.width / aspectRatio) > size.height) {
                // Space is more proportional to height, so we restrict by height
                height = size.height
                width = height * aspectRatio
            } else {
                // Space is more proportional to width, so we restrict by width
                width = size.width
                height = width / aspectRatio
            }

            // Half the leftover width goes on each side and half the leftover height above and
            // below; because one branch above always takes the full width or the full height, one
            // of those two gaps is always zero.
            val path = Path().apply {
                // Add an oval to the path. The oval is defined by a bounding rectangle
                addOval(
                    Rect(
                        // Center the oval within the available size
                        left = (size.width - width) / 2f,
                        top = (size.height - height) / 2f,
                        right = (size.width + width) / 2f,
                        bottom = (size.height + height) / 2f
                    )
                )
            }
            // Return the Outline wrapping the created Path
            return Outline.Generic(path)
        }
    }
}
