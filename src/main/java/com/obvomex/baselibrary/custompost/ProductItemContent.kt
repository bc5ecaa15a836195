/*
 * Renders one card of a paged product list with Jetpack Compose. ProductItemContent is invoked
 * once per index. It reads that product from the LazyPagingItems and lays out a bordered row: an
 * image area on the left, and title, rating, price and stock text on the right. A discount badge
 * and cart controls are overlaid on top. Colors, text styles, prices, ratings, discount labels and
 * the cart and wishlist actions all come from the shared AMSProductListComposeView. The card
 * itself keeps only per-item Compose state, such as the quantity counter, the wishlist flag and
 * the translated texts. User taps flow outward to the view's listener, and cart changes are
 * written both to the view and to the item's cartQuantity.
 */
package com.obvomex.baselibrary.custompost

import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import theme.colorFromHex
import theme.defaultDiscountBackground
import theme.defaultDiscountTextColor
import theme.inStockTextColor
import theme.outOfStockTextColor
import theme.placeholderImage
import model.CartResultCallback
import app.productlist.ListSettings as ProductListValue
import app.language.Translator

/**
 * Holds the paging source, the view that supplies styling and actions, and a HapticFeedback used
 * to buzz on cart taps. The index arrives with each invoke call, so one instance can draw any row.
 */
internal class ProductItemContent(
    private val products: LazyPagingItems<ProductListValue>,
    private val composeView: AMSProductListComposeView,
    private val quantityReset: HapticFeedback,
) {

    /**
     * Draws the product at index as one list card. Every later step reads from the single item
     * fetched at the start.
     */
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // Indexing LazyPagingItems also tells Paging which position is being shown. The result is
        // null for a placeholder that has not loaded yet.
        val item = products[index]

        // Width and height parts of the image aspect ratio, kept as strings and parsed with
        // toFloat later. The 1 and 1 defaults give a square image when no ratio is set.
        var aspectX = "1"
        var aspectY = "1"

        val ratio = item?.imageRatio
        // A ratio such as "4:3" splits into aspectX "4" and aspectY "3", giving an aspect ratio of
        // 4 / 3, about 1.33, for the images below.
        if (!ratio.isNullOrEmpty()) {
            aspectX = item?.imageRatio?.split(":")?.get(0) ?: "1"
            aspectY = item?.imageRatio?.split(":")?.get(1) ?: "1"
        }

        // Remembered once for this slot and seeded from item.quantity. After that, the plus and
        // minus buttons change this state and copy the new value into item.cartQuantity and the
        // view.
        val quantity = remember {
            mutableStateOf(item?.quantity)
        }

        // Only the "soft_corner" shape gets 10 dp rounding; any other value, including null, gives
        // square corners. The border and image clipping follow this value, while the card
        // background is always drawn with 10 dp rounding.
        val shape =
            if (item?.imageShape.equals("soft_corner")) {
                10.dp
            } else {
                0.dp
            }

        // The outer box stacks the card, the discount badge and the cart controls, so the latter
        // two overlay the card. A tap not taken by an inner clickable passes the product to the
        // listener's onProductClick, if a listener is set.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(composeView.backgroundColor)
                .padding(
                    start = 9.dp,
                    end = 9.dp,
                    bottom = 9.dp,
                    top = 0.dp
                )
                .clickable {
                    val product = item!!
                    composeView.productListener?.onProductClick(product)
                }
        ) {
            // The card row draws its border with the chosen corner shape and fills it with the
            // view's card color.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, composeView.borderColor, RoundedCornerShape(shape))
                    .background(composeView.cardColor, RoundedCornerShape(10.dp))
            ) {
                // Left column: a fixed 134 dp wide image area, with the wishlist heart overlaid at
                // its top end.
                Column {
                    Box(
                        modifier = Modifier
                            .width(134.dp)
                            .fillMaxHeight()
                            .background(composeView.cardColor, RoundedCornerShape(shape))
                    ) {
                        // When the item has at least one image, a swipeable pager shows them with
                        // a dot indicator along the bottom; otherwise a single placeholder image
                        // is drawn.
                        if (item?.imageList != null && item.imageList!!.size > 0) {
                            val pagerState = rememberPagerState()
                            // Holds the image model currently being loaded. It starts as the first
                            // entry of imageList, and each pager page overwrites it before
                            // building its painter.
                            val imagePager = remember {
                                mutableStateOf(item.imageList!![0])
                            }
                            HorizontalPager(
                                count = item.imageList!!.size,
                                state = pagerState
                            ) {
                                // Each page sets the shared value to the entry of item.images at
                                // the pager's target page, and that value becomes the model of the
                                // painter below.
                                imagePager.value = item.images[pagerState.targetPage]
                                // cropSliderImages chooses between cropping the image to fill the
                                // ratio box and scaling it to the full width.
                                val contentScale = if (item.cropSliderImages) {
                                    ContentScale.Crop
                                } else {
                                    ContentScale.FillWidth
                                }
                                // Coil loads the model asynchronously. The same placeholder
                                // drawable is shown while loading, on error and when the model is
                                // null.
                                val painter = rememberAsyncImagePainter(
                                    model = imagePager.value,
                                    placeholder = painterResource(id = placeholderImage()),
                                    error = painterResource(id = placeholderImage()),
                                    fallback = painterResource(id = placeholderImage())
                                )
                                // The image fills the column's width, and its height follows the
                                // aspect ratio computed at the top, so a 4:3 ratio on the 134 dp
                                // column gives about 100 dp of height.
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Image(
                                        painter = painter,
                                        contentDescription = "",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .aspectRatio(aspectX.toFloat() / aspectY.toFloat())
                                            .clip(RoundedCornerShape(shape))
                                            .align(Alignment.CenterHorizontally),
                                        contentScale = contentScale
                                    )
                                }
                            }
                            // The indicator box is aligned to the bottom of the image area and
                            // sits 10 dp above the bottom edge.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                            ) {
                                // The indicator receives the page count and the pager's current
                                // page, with white and light gray passed in that order as its two
                                // colors.
                                composeView.PagerIndicator(
                                    item.imageList!!.size,
                                    pagerState.currentPage,
                                    Color(255, 255, 255),
                                    Color(235, 235, 235)
                                )
                            }
                        } else {
                            // With no images, the crop choice comes from cropImage instead of
                            // cropSliderImages. The painter is built directly from the placeholder
                            // resource id.
                            val contentScale = if (item?.cropImage!!) {
                                ContentScale.Crop
                            } else {
                                ContentScale.FillWidth
                            }
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = rememberAsyncImagePainter(placeholderImage()),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(aspectX.toFloat() / aspectY.toFloat())
                                        .clip(RoundedCornerShape(shape))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = contentScale
                                )
                            }
                        }

                        // The heart appears only when showWishlist is set for this item.
                        if (item!!.showWishlist) {

                            // This local flag drives the icon and decides whether a tap adds or
                            // removes. It starts from item.isWishlisted and changes only inside
                            // the completion lambdas of the wishlist calls.
                            val checkWishlist = remember {
                                mutableStateOf(item.isWishlisted)
                            }

                            // Remembered holder for the heart drawable. It is reassigned on every
                            // composition from the flags below.
                            var imageResourceId = remember {
                                mutableStateOf(R.drawable.ic_heart)
                            }

                            // An item already marked as wishlisted forces the flag on at every
                            // recomposition.
                            if (item.isWishlisted) {
                                checkWishlist.value = true
                            }

                            // The red heart needs both the local flag and item.isWishlisted to be
                            // true. The completion lambdas set both together, so after a toggle
                            // they agree.
                            imageResourceId.value = if (checkWishlist.value) {
                                if (item.isWishlisted) {
                                    R.drawable.ic_heart_red
                                } else {
                                    R.drawable.ic_heart
                                }
                            } else {
                                R.drawable.ic_heart
                            }

                            // This box and the icon inside it carry the same toggle handler. A tap
                            // on the 22 dp icon is taken by the icon, while a tap in the
                            // surrounding 6 dp padding reaches the box. Either one sends the
                            // product id to addToWishlist or removeFromWishlist, and the state
                            // flips only when that call's completion lambda runs.
                            Box(modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(6.dp)
                                .clickable {
                                    if (!checkWishlist.value) {
                                        composeView.addToWishlist(item.productId!!) {
                                            item.isWishlisted = true
                                            checkWishlist.value = true
                                        }
                                    } else {
                                        composeView.removeFromWishlist(item.productId!!) {
                                            item.isWishlisted = false
                                            checkWishlist.value = false
                                        }
                                    }
                                }) {

                                // The icon's resource id is read from the remembered holder, so a
                                // completed toggle swaps the drawable on the next recomposition.
                                Image(
                                    painter = painterResource(id = imageResourceId.value),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(22.dp)
                                        .clickable {
                                            if (!checkWishlist.value) {
                                                composeView.addToWishlist(item.productId!!) {
                                                    item.isWishlisted = true
                                                    checkWishlist.value = true
                                                }
                                            } else {
                                                composeView.removeFromWishlist(item.productId!!) {
                                                    item.isWishlisted = false
                                                    checkWishlist.value = false
                                                }
                                            }
                                        }
                                )
                            }
                        }
                    }
                }

                // Right column: title, rating row, price row and optional stock text, stacked top
                // to bottom.
                Column {
                    // The title starts as the HTML-decoded text, such as "A &amp; B" becoming "A &
                    // B". The translation callback then replaces it when it delivers.
                    var title by remember {
                        mutableStateOf(
                            products[index]?.title?.let { Html.fromHtml(it, 0).toString() } ?: ""
                        )
                    }
                    // The same decoded title is passed to the translator on every composition. The
                    // callback writes into title, which recomposes the Text with the translated
                    // string.
                    val titleText = products[index]?.title?.let { Html.fromHtml(it, 0).toString() } ?: ""
                    Translator.translate(titleText) { title = it }

                    // The title is limited to two lines and ends with an ellipsis when longer,
                    // styled with the view's title color and title style.
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 10.dp, top = 13.dp, end = 30.dp, bottom = 0.dp),
                        color = composeView.titleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = composeView.textStyles.titleStyle
                    )

                    // The rating row is drawn by the view's prepareRating for this item.
                    Row(
                        modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)
                    ) {
                        composeView.prepareRating(item!!)
                        if (!item.averageRating.isNullOrEmpty()) {
                            item.averageRating!!.toFloat()
                        }
                    }

                    Row(
                        modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)
                    ) {
                        // getPrices returns a pair in which first is the regular price text and
                        // second is the sale price text. For example, ("20", "15") shows 15 in the
                        // price color and then 20 struck through, while ("20", "") shows only 20.
                        val prices = composeView.getPrices(item!!)
                        // The second value holds the sale price; when present, the regular price is struck through
                        if (prices.second.isNotEmpty()) {
                            Text(
                                text = prices.second,
                                color = composeView.priceColor,
                                style = composeView.textStyles.priceStyle
                            )
                            Text(
                                text = prices.first,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 5.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                                color = composeView.regularPriceColor,
                                textDecoration = TextDecoration.LineThrough,
                                style = composeView.textStyles.captionStyle
                            )
                        } else {
                            Text(
                                text = prices.first,
                                color = composeView.priceColor,
                                style = composeView.textStyles.priceStyle
                            )
                        }
                    }

                    // Stock text is kept only when showStockStatus equals 1 and the item has a
                    // non-empty status string. Otherwise it is empty and nothing is drawn.
                    val stockStatus = if (item!!.showStockStatus == 1 && item.stockStatus.isNotEmpty()) {
                        item.stockStatus
                    } else {
                        ""
                    }
                    // Seeded with the untranslated status, so text shows at once until the
                    // translator's callback replaces it.
                    var stockText by remember {
                        mutableStateOf(stockStatus)
                    }
                    Translator.translate(stockStatus) { translation -> stockText = translation }
                    // The color follows isInStock, not the wording of the status text.
                    val stockColor = if (item.isInStock) inStockTextColor else outOfStockTextColor
                    if (stockStatus.isNotEmpty()) {
                        Text(
                            text = stockText,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                            color = stockColor,
                            style = composeView.textStyles.captionStyle
                        )
                    }
                }
            }

            // getDiscountLabel returns a triple of background color, text color and label text. It
            // is called once for each of the three parts.
            val discountText = composeView.getDiscountLabel(item!!).third
            val discountBackground = composeView.getDiscountLabel(item).first
            val discountColor = composeView.getDiscountLabel(item).second
            // The badge is drawn only when all three parts are non-empty. The infix `and` on
            // Booleans evaluates every operand, not just until the first false.
            if (discountText.isNotEmpty() and discountBackground.isNotEmpty() and discountColor.isNotEmpty()) {
                // A label that is exactly "%" gets a 20 dp wide badge, and any other label 30 dp.
                // Text too long for the badge is cut to one line with an ellipsis.
                val badgeWidth = if (discountText != "%") 30.dp else 20.dp
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(27.dp)
                        .width(badgeWidth)
                ) {
                    // The badge shape is a drawable tinted with the label's background color, with
                    // the theme default supplied alongside it to colorFromHex.
                    Image(
                        painter = painterResource(id = R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.None,
                        colorFilter = ColorFilter.tint(
                            colorFromHex(
                                defaultDiscountBackground,
                                defaultDiscountBackground,
                                discountBackground
                            )
                        )
                    )
                    // The label text is centered over the tinted shape, its color built the same
                    // way from the label's text color and the theme default.
                    Text(
                        text = discountText,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                        color = colorFromHex(
                            defaultDiscountTextColor,
                            defaultDiscountTextColor,
                            discountColor
                        ),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = composeView.textStyles.captionStyle
                    )
                }
            }

            // Cart controls appear only when the view allows add to cart for this item. A quantity
            // other than 0 shows the minus, count and plus stepper, and 0 shows a single plus
            // button.
            if (composeView.isAddToCartVisible(item)) {
                if (quantity.value != 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, composeView.buttonColor, RoundedCornerShape(6.dp))
                            .clickable {
                                // Tapping the stepper box outside its buttons only triggers a
                                // long-press haptic.
                                quantityReset.performHapticFeedback(HapticFeedbackType.LongPress)
                            }
                    ) {
                        Row(modifier = Modifier.fillMaxSize()) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // Minus never takes the quantity below 0. From 1 it drops
                                        // to 0, which is sent to the view and stored on the item,
                                        // and the next recomposition replaces the stepper with the
                                        // single add button.
                                        if (quantity.value!! > 0) {
                                            quantity.value = quantity.value!! - 1
                                        }
                                        composeView.updateCartQuantity(item, quantity.value!!)
                                        item.cartQuantity = quantity.value!!
                                    },
                                colorFilter = ColorFilter.tint(composeView.buttonColor)
                            )
                            // The count between the buttons shows the current quantity state, so
                            // every plus or minus change redraws it.
                            Text(
                                text = quantity.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .wrapContentHeight(),
                                color = composeView.quantityTextColor,
                                textAlign = TextAlign.Center,
                                style = composeView.textStyles.bodyStyle
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // A maximum of -1 means the quantity is not limited
                                        if (item.maxQuantity != -1) {
                                            // A null quantity counts as 0 in this comparison. With
                                            // maxQuantity 5, a tap at quantity 4 raises it to 5
                                            // and sends it to the view, while a tap at 5 does
                                            // nothing.
                                            if ((quantity.value ?: 0) < item.maxQuantity) {
                                                quantity.value = quantity.value!! + 1
                                                composeView.updateCartQuantity(item, quantity.value!!)
                                                item.cartQuantity = quantity.value!!
                                            }
                                        } else {
                                            // With no limit, every tap adds one and pushes the new
                                            // count to the view and the item.
                                            quantity.value = quantity.value!! + 1
                                            composeView.updateCartQuantity(item, quantity.value!!)
                                            item.cartQuantity = quantity.value!!
                                        }
                                    },
                                colorFilter = ColorFilter.tint(composeView.buttonColor)
                            )
                        }
                    }
                } else {
                    // Single add button shown while the quantity is 0.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, composeView.buttonColor, RoundedCornerShape(6.dp))
                            .clickable {
                                // Adding goes through the listener's onAddToCart with a
                                // CartResultCallback that wraps onResult. Only a true result
                                // buzzes, sets the quantity to 1 and pushes 1 to the view and the
                                // item, which swaps this button for the stepper.
                                val productId = item.productId!!
                                val onResult: (Boolean) -> Unit = { added ->
                                    if (added) {
                                        quantityReset.performHapticFeedback(HapticFeedbackType.LongPress)
                                        quantity.value = 1
                                        composeView.updateCartQuantity(item, 1)
                                        item.cartQuantity = 1
                                    }
                                }
                                val listener = composeView.productListener
                                if (listener != null) {
                                    listener.onAddToCart(productId, CartResultCallback(onResult))
                                } else {
                                    // With no listener, onResult runs at once with false, so
                                    // nothing changes and no haptic plays.
                                    onResult(false)
                                }
                            }
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ColorFilter.tint(composeView.buttonColor)
                        )
                    }
                }
            }
        }
    }
}
