/*
 * Draws one product card of a paged product list in Jetpack Compose: an image pager with a page
 * indicator, a wishlist heart, the title, prices, a discount badge, a stock label and a cart
 * control. The card reads the item at the given index from the paging items. It sends clicks,
 * wishlist changes and cart changes out through productListView and the haptic feedback object.
 * Remembered Compose state (cart quantity, liked flag, translated texts, measured title height)
 * mirrors fields of the item, and the item's own fields are written back when an action completes.
 * The card ends with a spacer weighted inside the supplied column scope.
 */
package com.obvomex.baselibrary.custompost

import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import cysalix.genesismatrimony.android.R
import app.productlist.ListSettings as AMSPostListValue
import theme.colorFromHex
import theme.defaultDiscountBackground
import theme.defaultDiscountTextColor
import theme.inStockTextColor
import theme.outOfStockTextColor
import theme.placeholderImage
import theme.stockBackgroundColor
import app.language.Translator

/**
 * Holds what every card needs: the paging items to read from, the list view that supplies colours,
 * text styles and actions, the column scope used for the trailing weighted spacer, and the haptic
 * feedback played on cart taps.
 */
class ProductListItem(
    private val products: LazyPagingItems<AMSPostListValue>,
    private val productListView: AMSProductListComposeView,
    private val columnScope: ColumnScope,
    private val selectionListener: HapticFeedback
) {
    /**
     * Builds the card for one index; the LazyItemScope argument is not read in the body.
     */
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun renderItem(items: LazyItemScope, index: Int) {
        // Indexing LazyPagingItems returns the item, or null when it is not loaded yet.
        val lazyItems = products[index]

        // Image aspect ratio, given as "width:height"
        var lineNo = "1"
        // Both parts default to "1", so an item with no ratio gets a square image (1/1 = 1.0);
        // "3:4" gives lineNo "3" and colNo "4", which aspectRatio turns into a width/height of
        // 0.75.
        var colNo = "1"
        if (!lazyItems?.imageAspectRatio.isNullOrEmpty()) {
            lineNo = lazyItems?.imageAspectRatio?.split(":")?.get(0) ?: "1"
            colNo = lazyItems?.imageAspectRatio?.split(":")?.get(1) ?: "1"
        }

        // Remembered without a key, so this holds the first cartQuantity seen at this position;
        // later changes come only from the taps below or the reset to zero that follows.
        val quantityState = remember { mutableStateOf(lazyItems?.cartQuantity) }
        // Forces the local count back to zero when the item reports an empty cart, so the card
        // shows the single plus button again after the cart is cleared elsewhere.
        if (lazyItems != null && lazyItems.cartQuantity == 0) {
            quantityState.value = 0
        }

        var dpRadius = 0.dp
        // Only the value "soft_corner" rounds the card, border, image and image background to
        // 10dp; any other style, or a null item, keeps square corners.
        dpRadius = if (lazyItems?.cornerStyle == "soft_corner") 10.dp else 0.dp

        // The outer Box is the card itself: the border and fill share one shape, and a tap
        // anywhere outside the inner clickable areas opens the product.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 4.5.dp, top = 0.dp, end = 4.5.dp, bottom = 9.dp)
                .clickable {
                    val clickedItem = lazyItems!!
                    // listener is nullable, so with no listener set a card tap does nothing.
                    productListView.listener?.onProductClick(clickedItem)
                }
                .border(1.dp, productListView.borderColor, RoundedCornerShape(dpRadius))
                .background(productListView.cardBackgroundColor, RoundedCornerShape(dpRadius))
        ) {
            // Past this point the item is read as loaded (the view draws only loaded items).
            lazyItems!!
            // The column stacks the image area, title, rating row and prices; the discount badge,
            // stock label and cart control are later children of the outer Box, so they are drawn
            // over the column.
            Column(modifier = Modifier) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(productListView.cardBackgroundColor, RoundedCornerShape(dpRadius))
                ) {
                    // The pager state is created even when there are no images, because the page
                    // indicator below always reads currentPage from it.
                    val pagerState = rememberPagerState()
                    if (lazyItems?.images != null && lazyItems.images.size > 0) {
                        // One page per image URL; all pages use the ratio worked out above, so
                        // every image in the card has the same frame.
                        HorizontalPager(count = lazyItems.images.size, state = pagerState) { page ->
                            // The painter loads whichever URL belongs to this page. A
                            // failed or missing load shows the placeholder.
                            val contentScale =
                                if (lazyItems.cropImage) ContentScale.Crop else ContentScale.Fit
                            // Coil loads the URL for this page; the placeholder drawable is used
                            // while it loads, when the load fails, and when the model is null.
                            val painter = rememberAsyncImagePainter(
                                model = lazyItems.images!![page],
                                placeholder = painterResource(placeholderImage()),
                                error = painterResource(placeholderImage()),
                                fallback = painterResource(placeholderImage())
                            )
                            // The white background under a clipped image shows through wherever
                            // ContentScale.Fit leaves space, for example a wide photo in a tall
                            // frame.
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painter,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(lineNo.toFloat() / colNo.toFloat())
                                        .clip(RoundedCornerShape(dpRadius))
                                        .align(Alignment.CenterHorizontally)
                                        .background(Color.White),
                                    contentScale = contentScale
                                )
                            }
                        }
                    } else {
                        // With no images the card still reserves the same ratio-sized frame, so
                        // cards with and without photos keep equal heights.
                        val contentScale =
                            if (lazyItems?.cropImage!!) ContentScale.Crop else ContentScale.Fit
                        // The painter is given the placeholder resource directly as its model
                        // rather than a URL.
                        val painter = rememberAsyncImagePainter(placeholderImage())
                        Image(
                            painter = painter,
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .aspectRatio(lineNo.toFloat() / colNo.toFloat())
                                .clip(RoundedCornerShape(dpRadius))
                                .align(Alignment.Center)
                                .background(Color.White),
                            contentScale = contentScale
                        )
                    }

                    // The wishlist heart is only drawn when the item enables it; it sits at the
                    // bottom end of the image area.
                    if (lazyItems!!.showWishlist) {
                        // isLiked is the local flag that drives taps, while item.isWishlisted is
                        // the value that survives a recomposition; the two are kept in step by the
                        // success callbacks below.
                        val isLiked = remember { mutableStateOf(lazyItems.isWishlisted) }
                        val wishlistIcon = remember { mutableStateOf(R.drawable.ic_heart) }
                        if (lazyItems.isWishlisted) {
                            isLiked.value = true
                        }
                        // The red heart needs both the local flag and the item flag; for example,
                        // after a removal callback both are false and the outline heart returns.
                        if (isLiked.value && lazyItems.isWishlisted) {
                            wishlistIcon.value = R.drawable.ic_heart_red
                        } else {
                            wishlistIcon.value = R.drawable.ic_heart
                        }
                        // The 42dp box gives a larger touch target than the 22dp icon, and both
                        // carry the same toggle, so a tap anywhere in the box adds or removes the
                        // item.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .size(42.dp)
                                .padding(6.dp)
                                .clickable {
                                    // State changes only inside the success callbacks, so while an
                                    // add or remove call is still pending the heart keeps its old
                                    // colour and a second tap sends the same request again.
                                    if (!isLiked.value) {
                                        productListView.addToWishlist(lazyItems.id!!) {
                                            isLiked.value = true
                                            lazyItems.isWishlisted = true
                                        }
                                    } else {
                                        productListView.removeFromWishlist(lazyItems.id!!) {
                                            isLiked.value = false
                                            lazyItems.isWishlisted = false
                                        }
                                    }
                                }
                        ) {
                            Image(
                                painter = painterResource(wishlistIcon.value),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(22.dp)
                                    .clickable {
                                        // Same toggle as the surrounding box; the icon's own
                                        // clickable receives taps that land on the icon itself.
                                        if (!isLiked.value) {
                                            productListView.addToWishlist(lazyItems.id!!) {
                                                isLiked.value = true
                                                lazyItems.isWishlisted = true
                                            }
                                        } else {
                                            productListView.removeFromWishlist(lazyItems.id!!) {
                                                isLiked.value = false
                                                lazyItems.isWishlisted = false
                                            }
                                        }
                                    }
                            )
                        }
                    }

                    // The indicator is overlaid 10dp above the bottom of the image area.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    ) {
                        // A null image list counts as zero pages; the two colours are passed as
                        // the active and inactive dot colours in that order.
                        productListView.PageIndicator(
                            lazyItems.images?.size ?: 0,
                            pagerState.currentPage,
                            Color(255, 255, 255),
                            Color(235, 235, 235)
                        )
                    }
                }

                // The title shown starts as the HTML-stripped title; remember keeps it, so a
                // finished translation can replace it without being overwritten on the next
                // recomposition.
                var itemTitle by remember {
                    mutableStateOf(lazyItems.title?.let { Html.fromHtml(it, 0).toString() } ?: "")
                }
                val title = lazyItems.title?.let { Html.fromHtml(it, 0).toString() } ?: ""
                // The callback swaps in the translated text when it arrives, which recomposes the
                // title.
                Translator.translate(title) { translation -> itemTitle = translation }

                // Height reserved for two title lines, so cards stay aligned
                val density = LocalDensity.current
                // Two lines of title font in pixels, scaled by 1.3852; for a 14sp font at density
                // 2 this is 28px × 2 × 1.3852 ≈ 77.6px, about 38.8dp.
                val maxTitleHeightPx =
                    with(density) { productListView.textStyles.titleText.fontSize.toPx() } * 2 * 1.3852f
                // Filled after layout by onGloballyPositioned; it stays 0 until the title has been
                // measured once.
                val titleHeightPx = remember { mutableStateOf(0) }
                val maxTitleHeight = with(density) { maxTitleHeightPx.toDp() }
                Text(
                    text = itemTitle,
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 0.dp)
                        .onGloballyPositioned { layoutCoordinates ->
                            titleHeightPx.value = layoutCoordinates.size.height
                        },
                    color = productListView.titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = productListView.textStyles.titleText
                )

                // The row only holds what prepareRating draws for the item, placed between the
                // title and the prices.
                Row(
                    modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    productListView.prepareRating(lazyItems)
                    if (!lazyItems.rating.isNullOrEmpty()) {
                        lazyItems.rating!!.toFloat()
                    }
                }

                // The pair is read as (regular price, sale price): a non-empty second value is
                // shown as the main price with the first struck through below it.
                val prices = productListView.priceTexts(lazyItems)
                if (prices.second.isNotEmpty()) {
                    Text(
                        text = prices.second,
                        modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                        color = productListView.priceColor,
                        style = productListView.textStyles.priceText
                    )
                    Text(
                        text = prices.first,
                        modifier = Modifier.padding(start = 10.dp, top = 1.3.dp, end = 0.dp, bottom = 10.dp),
                        color = productListView.regularPriceColor,
                        textDecoration = TextDecoration.LineThrough,
                        style = productListView.textStyles.smallText
                    )
                } else {
                    // With no sale price the first value becomes the main price.
                    Text(
                        text = prices.first,
                        modifier = Modifier.padding(start = 10.dp, top = 8.dp, end = 0.dp, bottom = 0.dp),
                        color = productListView.priceColor,
                        style = productListView.textStyles.priceText
                    )
                    // An empty struck-through line with the same padding and style keeps cards
                    // with and without a sale the same height.
                    Text(
                        text = "",
                        modifier = Modifier.padding(start = 10.dp, top = 1.3.dp, end = 0.dp, bottom = 10.dp),
                        color = productListView.regularPriceColor,
                        textDecoration = TextDecoration.LineThrough,
                        style = productListView.textStyles.smallText
                    )
                }

                // This spacer makes up the gap between the measured title and the two-line
                // maximum, so the bottoms of neighbouring cards line up.
                val titleHeight = with(density) { titleHeightPx.value.toDp() }
                // Skipped before the first measurement (height 0) and when the title already fills
                // two lines; for example, a 38.8dp maximum and a 19dp single-line title give a
                // 19.8dp spacer.
                if (titleHeightPx.value > 0 && maxTitleHeight != titleHeight) {
                    Spacer(modifier = Modifier.height(maxTitleHeight - titleHeight))
                }
            }

            // The triple is read as (background hex, text colour hex, badge text); discountDetails
            // is called once for each of the three values.
            val discountText = productListView.discountDetails(lazyItems).third
            val discountBackground = productListView.discountDetails(lazyItems).first
            val discountTextColor = productListView.discountDetails(lazyItems).second
            // The badge is shown only when the text and both colour strings are non-empty; `and`
            // evaluates all three checks.
            if (discountText.isNotEmpty() and discountBackground.isNotEmpty() and discountTextColor.isNotEmpty()) {
                val badgeHeight = 27.dp
                // Only a badge whose whole text is "%" gets the narrow 20dp width; any other text
                // uses 30dp.
                val badgeWidth = if (discountText != "%") 30.dp else 20.dp
                // colorFromHex receives the default discount background twice, followed by the
                // item's hex value.
                val badgeColor =
                    colorFromHex(defaultDiscountBackground, defaultDiscountBackground, discountBackground)
                // No alignment is set, so the badge sits at the top start of the card, 13dp in
                // from the side and over the image.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(badgeHeight)
                        .width(badgeWidth)
                ) {
                    // The badge drawable is stretched to fill the box and tinted with the item's
                    // colour, so any badge colour comes from the single drawable.
                    Image(
                        painter = painterResource(R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(badgeColor)
                    )
                    // The 7.3dp top padding pushes the text down inside the badge shape; a longer
                    // text is cut to one line with an ellipsis.
                    Text(
                        text = discountText,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                        color = colorFromHex(defaultDiscountTextColor, defaultDiscountTextColor, discountTextColor),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = productListView.textStyles.smallText
                    )
                }
            }

            // The label appears only when showStockStatus is exactly 1 and the status text is
            // non-empty; otherwise the text is empty and nothing is drawn.
            val stockText =
                if (lazyItems.showStockStatus == 1 && lazyItems.stockStatus.isNotEmpty()) lazyItems.stockStatus else ""
            // As with the title, the remembered label holds the translation once the callback
            // delivers it.
            var stockLabel by remember { mutableStateOf(stockText) }
            Translator.translate(stockText) { translation -> stockLabel = translation }
            // Colour and background are chosen from inStock alone, not from the wording of the
            // status text.
            val stockColor = if (lazyItems.inStock) inStockTextColor else outOfStockTextColor
            val stockBackground = stockBackgroundColor(lazyItems.inStock)
            if (stockText.isNotEmpty()) {
                // The label sits at the top end of the card, so it overlaps the image's corner,
                // opposite the discount badge.
                Text(
                    text = stockLabel,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(horizontal = 6.dp, vertical = 6.dp)
                        .background(stockBackground, RoundedCornerShape(3.dp))
                        .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                    color = stockColor,
                    style = productListView.textStyles.smallText
                )
            }

            // A non-zero count shows the minus/count/plus stepper; zero shows a single plus button
            // that first adds the product.
            if (productListView.showAddToCart(lazyItems)) {
                if (quantityState.value != 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, productListView.accentColor, RoundedCornerShape(6.dp))
                            .clickable {
                                // A tap on the stepper border outside the three inner controls
                                // only plays haptic feedback and does not change the count.
                                selectionListener.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .wrapContentSize()
                                    .size(8.dp)
                                    .clickable {
                                        // The count never goes below zero, yet the update is still
                                        // sent; going from 1 to 0 reports 0 to the list view and
                                        // switches the card back to the single plus button.
                                        if (quantityState.value!! > 0) {
                                            quantityState.value = quantityState.value!! - 1
                                        }
                                        productListView.updateCartQuantity(lazyItems, quantityState.value!!)
                                        // The item's quantity field is kept equal to the shown
                                        // count.
                                        lazyItems.quantity = quantityState.value!!
                                    },
                                colorFilter = ColorFilter.tint(productListView.accentColor)
                            )
                            // Each of the three children has weight 1f, so minus, count and plus
                            // each take a third of the 82dp box less its padding.
                            Text(
                                text = quantityState.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .wrapContentSize(),
                                color = productListView.quantityTextColor,
                                textAlign = TextAlign.Center,
                                style = productListView.textStyles.quantityText
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .size(8.dp)
                                    .wrapContentSize()
                                    .clickable {
                                        // A null count is treated as 0 for the limit check.
                                        val currentQuantity = quantityState.value ?: 0
                                        // -1 means no upper limit
                                        if (lazyItems.maxQuantity != -1) {
                                            // For a maximum of 5 and a count of 5 the tap does
                                            // nothing; at 4 it moves to 5 and sends the update.
                                            if (currentQuantity < lazyItems.maxQuantity) {
                                                quantityState.value = quantityState.value!! + 1
                                                productListView.updateCartQuantity(lazyItems, quantityState.value!!)
                                                lazyItems.quantity = quantityState.value!!
                                            }
                                        } else {
                                            quantityState.value = quantityState.value!! + 1
                                            productListView.updateCartQuantity(lazyItems, quantityState.value!!)
                                            lazyItems.quantity = quantityState.value!!
                                        }
                                    },
                                colorFilter = ColorFilter.tint(productListView.accentColor)
                            )
                        }
                    }
                } else {
                    // The single add button; the count changes only after the listener reports
                    // that the product was added.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, productListView.accentColor, RoundedCornerShape(6.dp))
                            .clickable {
                                val productId = lazyItems.id!!
                                // On success the count becomes 1, which recomposes this spot into
                                // the stepper; on failure nothing changes and no haptic feedback
                                // plays.
                                val onAddedToCart: (Boolean) -> Unit = { added ->
                                    if (added) {
                                        quantityState.value = 1
                                        lazyItems.quantity = 1
                                        selectionListener.performHapticFeedback(HapticFeedbackType.LongPress)
                                    }
                                }
                                val listener = productListView.listener
                                if (listener != null) {
                                    listener.onAddToCart(productId, onAddedToCart)
                                } else {
                                    // With no listener the callback is run with false, so the tap
                                    // leaves the card unchanged.
                                    onAddedToCart(false)
                                }
                            }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ColorFilter.tint(productListView.accentColor)
                        )
                    }
                }
            }
        }
        // The spacer is weighted inside the supplied column scope, so it takes a share of that
        // column's remaining height after each card.
        Spacer(modifier = with(columnScope) { Modifier.weight(1f) })
    }
}
