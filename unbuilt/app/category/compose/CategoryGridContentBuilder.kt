/*
 * Fills a lazy grid with one clickable cell per category, laid out from the view's display
 * settings. Each cell either draws the title centred over the image and a brush overlay, or stacks
 * a single-line title below the image. Images load asynchronously from the item's URL, with the
 * shared placeholder resource shown both while loading and on error. Titles start as the raw text
 * and switch to the translation when it arrives. Every click on a cell or its image goes to
 * AMSCategoryComposeView.onItemClicked with that view and item.
 */
package app.category.compose

import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import coil.compose.rememberAsyncImagePainter
import kotlin.jvm.internal.Ref
import app.logging.Logger
import app.language.Translator
import ui.itemStyle

/**
 * Passed as the content lambda of a lazy grid. placeholderRes is read through its element field
 * each time a cell composes, so cells use whatever value the shared holder has at that moment.
 */
class CategoryGridContentBuilder(val categories: List<PageListItem>, val view: AMSCategoryComposeView, val placeholderRes: Ref.IntRef, val textStyle: TextStyle) :  Function1<LazyGridScope, Unit> {


    /**
     * Adds exactly categories.size cells, indexed from 0, so an empty list gives an empty grid.
     */
    override fun invoke(LazyVerticalGrid: LazyGridScope) {
        LazyVerticalGrid.items(categories.size) { index ->
            val item = categories[index]

            Logger.log("Base Library", "Image --- " + item.imageUrl)

            // showTitleOnImage picks the layout: true overlays the title on the image inside an
            // aspect-ratio box, and false puts the title below the image in a full-width column.
            if (view.showTitleOnImage) {
                // Card with the title drawn over the image
                Box(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .itemStyle()
                        .background(Color.Transparent, view.cornerShape)
                        .clip(view.cornerShape)
                        .aspectRatio(view.imageAspectRatio)
                        .clickable { AMSCategoryComposeView.onItemClicked(view, item) }
                ) {
                    // With showImage off, the box keeps its aspect ratio and overlay but shows
                    // only the title.
                    if (view.showImage) {
                        // The same placeholder drawable is used while the image loads and when
                        // loading fails.
                        val painter = rememberAsyncImagePainter(
                            model = item.imageUrl,
                            placeholder = painterResource(placeholderRes.element),
                            error = painterResource(placeholderRes.element)
                        )
                        // Crop is used when there are no category callbacks or they ask for
                        // cropping; Fit is used only when callbacks exist with cropImages false.
                        val categoryCallbacks = view.categoryCallbacks
                        Image(
                            painter = painter,
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Transparent, view.cornerShape)
                                .aspectRatio(view.imageAspectRatio)
                                .clip(view.cornerShape)
                                .clickable { AMSCategoryComposeView.onItemClicked(view, item) },
                            contentScale = if (categoryCallbacks == null || categoryCallbacks.cropImages) ContentScale.Crop else ContentScale.Fit
                        )
                    }
                    // Overlay between the image and the title
                    Box(
                        modifier = Modifier
                            .background(brush = view.overlayBrush, shape = view.cornerShape)
                            .clip(view.cornerShape)
                            .aspectRatio(view.imageAspectRatio)
                    )
                    // Starts with the untranslated title, and a null title becomes an empty
                    // string. The translation callback writes into this state, so the Text below
                    // recomposes with the translated text once it arrives.
                    var txtTitle = remember { mutableStateOf(item.title ?: "") }
                    Translator.translate(item.title ?: "") { translation -> txtTitle.value = translation }

                    // Drawn last so it sits above the image and the overlay. It has no maxLines,
                    // so a long title can wrap inside the box.
                    Text(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(start = 15.dp, end = 15.dp, top = 10.dp, bottom = 10.dp),
                        text = txtTitle.value,
                        color = view.textColor,
                        style = textStyle,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis
                    )

                }
            } else {
                // Title shown below the image
                var textPadding = PaddingValues(start = 0.dp, top = 50.dp, end = 10.dp, bottom = 10.dp)
                // Without an image, the title alone sits 50dp below the cell's top edge. With an
                // image, it gets 3dp side padding and 6dp top padding.
                if (view.showImage) {
                    textPadding = PaddingValues(start = 3.dp, top = 6.dp, end = 3.dp, bottom = 0.dp)
                }
                // Both the whole cell and the image inside it are clickable, and both report the
                // same item.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                        .itemStyle()
                        .clickable { AMSCategoryComposeView.onItemClicked(view, item) }
                ) {
                    Column(modifier = Modifier.fillMaxWidth().align(Alignment.Center)) {
                        if (view.showImage) {
                            val painter = rememberAsyncImagePainter(
                                model = item.imageUrl,
                                placeholder = painterResource(placeholderRes.element),
                                error = painterResource(placeholderRes.element)
                            )
                            val categoryCallbacks = view.categoryCallbacks
                            Image(
                                painter = painter,
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Transparent, view.cornerShape)
                                    .aspectRatio(view.imageAspectRatio)
                                    .clickable { AMSCategoryComposeView.onItemClicked(view, item) }
                                    .clip(view.cornerShape),
                                contentScale = if (categoryCallbacks == null || categoryCallbacks.cropImages) ContentScale.Crop else ContentScale.Fit
                            )
                        }
                        // Uses the same translate-into-state pattern as the overlay layout: the
                        // raw title is shown first and replaced by the translation.
                        var txtTitle = remember { mutableStateOf(item.title ?: "") }
                        Translator.translate(item.title ?: "") { translation -> txtTitle.value = translation }

                        // Limited to one line and ellipsized, so a long title is cut short instead
                        // of growing the cell.
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(textPadding),
                            text = txtTitle.value,
                            color = view.textColor,
                            style = textStyle,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                    }
                }
            }

        }
    }
}
