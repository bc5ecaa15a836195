/*
 * Draws one list card in Compose from a ListSettings item, with its look and derived texts taken
 * from a ProfileCardTheme. The left side shows the item's first image, or a placeholder, with an
 * optional wishlist heart. The right side shows the HTML-stripped title, rating, price, stock line
 * and a discount badge, with an optional quantity stepper over the bottom-right corner. User
 * actions go to `config.listener`. Wishlist and quantity state live in `remember`ed state seeded
 * from the item, and each change is written back onto the same ListSettings object, so the item
 * and the card stay in step.
 */
package app.productlist

import android.text.Html
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import cysalix.genesismatrimony.android.R
import app.logging.Logger
import app.theme.ThemeColors
import app.util.HtmlUtils

/**
 * Holds the item and theme used by `Content`; `data` is mutated in place by the wishlist and
 * quantity handlers, so callers holding the same ListSettings instance see those changes.
 */
class ProfileCard(val data: ListSettings,  val profileConfig: ProfileCardTheme) {

    @Composable
    fun Content() {
        // Read during composition because composition locals cannot be read inside the click
        // lambdas below; the captured instance is used by the quantity buttons.
        val hapticFeedback = LocalHapticFeedback.current
        val postValue = data
        val config = profileConfig
        // Image aspect ratio is given as "width:height"
        val useCustomRatio = data.imageRatio?.isNotEmpty() ?: false
        // A ratio such as "4:3" splits to ["4","3"], giving an aspect of 4/3 ≈ 1.33. "16" has no
        // second part, so `getOrNull(1)` falls back to "1" and the aspect is 16. Null or "" skips
        // the split values entirely and yields 1:1. Each part must parse with `toFloat()` where
        // the ratio is applied.
        val arr = postValue.imageRatio?.split(":")
        val h_ratio = if (useCustomRatio) arr?.get(0) ?: "1" else "1"
        val v_ratio = if (useCustomRatio) arr?.getOrNull(1) ?: "1" else "1"
        // Seeded from `cartQuantity` only on first composition, because `remember` has no key.
        // Later changes to the item's field do not reset it, and edits are written to `quantity`,
        // not `cartQuantity`.
        val quantity = remember { mutableStateOf(postValue.cartQuantity) }
        // Only the exact style "soft_corner" rounds the image area, with a 10dp radius; every
        // other value, including null, gives square corners.
        val cardCornerRadius =
            if (postValue.cardStyle == "soft_corner") 10f else 0f

        // `background` comes before `padding`, so the 9dp margin is painted in the theme
        // background. `clip` and `clickable` come after it, so the tap target and ripple cover
        // only the inner rounded area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(config.backgroundColor)
                .padding(start = 9.dp, top = 0.dp, end = 9.dp, bottom = 9.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable {
                    // With no listener set, tapping the card does nothing.
                    config.listener?.onItemClick(postValue)
                }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, config.borderColor), RoundedCornerShape(10.dp))
                    .background(Color.White, RoundedCornerShape(10.dp))
            ) {
                Column {
                    // The image column has a fixed width of 134dp; the text column beside it takes
                    // what the row leaves.
                    Box(
                        modifier = Modifier
                            .width(134.dp)
                            .fillMaxHeight()
                            .background(config.imageBackgroundColor, RoundedCornerShape(cardCornerRadius.dp))
                    ) {
                        // Only the first image is loaded. An empty or null list takes the
                        // placeholder branch below, which has no wishlist heart.
                        if (postValue.images != null && postValue.images!!.size > 0) {
                            val imgSource =
                                if (postValue.cropImage) ContentScale.Crop else ContentScale.FillWidth
                            // Coil loads the first image asynchronously; if loading fails, it
                            // shows the theme's placeholder resource instead.
                            val painter = rememberAsyncImagePainter(
                                model = postValue.images!![0],
                                error = painterResource(ThemeColors.placeholderImage())
                            )
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painter,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(h_ratio.toFloat() / v_ratio.toFloat())
                                        .clip(RoundedCornerShape(cardCornerRadius.dp))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = imgSource
                                )
                            }
                            // Seeded once from the item; from then on it changes only inside the
                            // listener callbacks below.
                            val isWishListed =
                                remember { mutableStateOf(postValue.isWishListed) }
                            val heart = remember { mutableStateOf(R.drawable.ic_heart) }
                            // Runs on every recomposition of this branch, not just on changes, so
                            // it logs both flags each time the card redraws.
                            Logger.log(
                                "Base Library",
                                "data.isWishListed - " + postValue.isWishListed + " && isWishListed.value - " + isWishListed.value
                            )
                            // Recomputed on every composition. The heart is red only when both the
                            // item flag and the local state are true. The callbacks set both
                            // together, so they normally agree, but an outside reset of the item
                            // flag to false turns the heart grey at once.
                            heart.value =
                                if (postValue.isWishListed && isWishListed.value) R.drawable.ic_heart_red else R.drawable.ic_heart
                            // The heart exists only when the item has at least one image and
                            // `showWishList` is true.
                            if (postValue.showWishList) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(6.dp)
                                        .clickable {
                                            // The state is not flipped optimistically: it changes
                                            // only when the listener invokes the callback, so an
                                            // add or remove that never calls back leaves the heart
                                            // as it was. `id` must be non-null whenever the heart
                                            // is shown, since `!!` throws otherwise.
                                            if (!isWishListed.value) {
                                                val id = postValue.id!!
                                                config.listener?.addToWishList(
                                                    id,
                                                    AddWishListListener {
                                                        isWishListed.value = true
                                                        postValue.isWishListed = true
                                                    })
                                            } else {
                                                val id = postValue.id!!
                                                config.listener?.removeFromWishList(
                                                    id,
                                                    OnUnLikeListener {
                                                        isWishListed.value = false
                                                        postValue.isWishListed = false
                                                    })
                                            }
                                        },
                                ) {
                                    // The 22dp icon has its own `clickable` with the same toggle
                                    // as the surrounding Box. Taps on the icon go to this inner
                                    // handler, and taps in the Box's 6dp padding go to the outer
                                    // one, so any change to the toggle must be made in both.
                                    Image(
                                        painter = painterResource(heart.value),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(22.dp)
                                            .clickable {
                                                if (!isWishListed.value) {
                                                    val id = postValue.id!!
                                                    config.listener?.addToWishList(
                                                        id,
                                                        AddWishListListener {
                                                            isWishListed.value = true
                                                            postValue.isWishListed = true
                                                        })
                                                } else {
                                                    val id = postValue.id!!
                                                    config.listener?.removeFromWishList(
                                                        id,
                                                        OnUnLikeListener {
                                                            isWishListed.value = false
                                                            postValue.isWishListed = false
                                                        })
                                                }
                                            }
                                    )
                                }
                            }
                        } else {
                            // Placeholder path: the same aspect ratio and clip as the image path,
                            // so cards with and without images keep the same image area size.
                            val imgSource =
                                if (postValue.cropImage) ContentScale.Crop else ContentScale.FillWidth
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                // Passes the drawable resource id as the Coil model rather than
                                // using `painterResource`.
                                Image(
                                    painter = rememberAsyncImagePainter(
                                        ThemeColors.placeholderImage()
                                    ),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(h_ratio.toFloat() / v_ratio.toFloat())
                                        .clip(RoundedCornerShape(cardCornerRadius.dp))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = imgSource
                                )
                            }
                        }
                    }
                }
                Column {
                    // The initial title is the item's HTML title reduced to plain text by
                    // `Html.fromHtml`, or "" when the title is null. It is computed once, since
                    // `remember` has no key.
                    val desc =
                        remember { mutableStateOf(if ((postValue.title == null)) "" else Html.fromHtml(postValue.title, Html.FROM_HTML_MODE_LEGACY).toString() ?: "") }
                    // Same plain-text conversion, recomputed on every composition, and handed to
                    // `HtmlUtils.resolveText`.
                    val htmlTxt: String =
                        (if ((postValue.title == null)) "" else Html.fromHtml(postValue.title, Html.FROM_HTML_MODE_LEGACY).toString())
                            ?: ""
                    // Remembered per `desc` state, so the same lambda instance is passed on each
                    // recomposition. Whatever string it receives replaces the shown title.
                    val onParsed = remember(desc) { { htmlParsed: String -> desc.value = htmlParsed } }
                    HtmlUtils.resolveText(htmlTxt, onParsed)
                    // Delegated read, so the Text below recomposes whenever `onParsed` writes a
                    // new value.
                    val finalDesc by desc
                    Text(
                        text = finalDesc,
                        modifier = Modifier.padding(start = 10.dp, top = 13.dp, end = 30.dp, bottom = 0.dp),
                        color = config.titleColor,
                        style = config.textStyles.titleStyle
                    )

                    Row(modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)) {
                        // The theme derives the rating row. `first` decides whether the star icon
                        // is drawn and `second` is the label after the number.
                        val ratingMap: Pair<Boolean, String> = config.ratingInfo(postValue)
                        val rating: Float = config.rating(postValue)
                        if (ratingMap.first) {
                            Image(
                                painter = painterResource(
                                    R.drawable.ic_star
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(14.dp)
                                    .height(14.dp)
                            )
                        }
                        // Float formatting always shows a decimal, e.g. 4f shows as "4.0" and 4.5f
                        // as "4.5". The number is shown even when the star is hidden.
                        val ratingText: String = rating.toString()
                        Text(
                            text = ratingText,
                            modifier = Modifier.padding(start = 3.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            color = config.ratingColor,
                            style = config.textStyles.ratingStyle
                        )
                        val ratingLabel: String = ratingMap.second
                        Text(
                            text = ratingLabel,
                            modifier = Modifier
                                .padding(start = 6.7.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                                .align(Alignment.CenterVertically),
                            color = config.ratingColor,
                            style = config.textStyles.ratingStyle
                        )
                    }

                    Row(modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)) {
                        // `first` is the base price and `second` the offer price. With
                        // ("500","400"), "400" is shown in the price style, followed by "500"
                        // struck through in `strikePriceColor`. With an empty `second`, only
                        // `first` is shown, in `priceColor`.
                        val priceMap: Pair<String, String> = config.priceInfo(postValue)
                        if (priceMap.second.length > 0) {
                            // No colour is passed here, so the offer price takes whatever colour
                            // `priceStyle` carries, unlike the else branch.
                            Text(
                                text = priceMap.second,
                                style = config.textStyles.priceStyle
                            )
                            Text(
                                text = priceMap.first,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 5.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                                color = config.strikePriceColor,
                                textDecoration = TextDecoration.LineThrough,
                                style = config.textStyles.captionStyle
                            )
                        } else {
                            Text(
                                text = priceMap.first,
                                color = config.priceColor,
                                style = config.textStyles.priceStyle
                            )
                        }
                    }

                    // The colour follows `inStock`, not the text, so the theme's stock text and
                    // the green or red colour are chosen independently.
                    val stockText: String = config.stockText(postValue)
                    val stockTextColor: Color =
                        if (postValue.inStock) ThemeColors.inStockColor else ThemeColors.outOfStockColor
                    val stockMessage: String = config.stockInfo(postValue).second
                    // The stock line is omitted entirely when the theme returns an empty text.
                    if (stockText.length > 0) {
                        // The two paddings add up: 10dp start, 6.7dp top, 10dp end and 6dp bottom.
                        Text(
                            text = stockText,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                            color = stockTextColor,
                            style = config.textStyles.captionStyle
                        )
                    }
                }
            }

            // `discountInfo` is read as (background hex, text hex, label). The badge is placed in
            // the outer Box with no alignment, so it sits at the top-start corner over the image.
            val discPct: String = config.discountInfo(postValue).third
            val discountBg: String = config.discountInfo(postValue).first
            val discountFg: String = config.discountInfo(postValue).second
            // All three parts must be non-empty, or no badge is drawn.
            if (discPct.length > 0 && discountBg.length > 0 && discountFg.length > 0) {
                // The badge is 20dp wide when the label is exactly "%" and 30dp for any other
                // label; longer labels are cut with an ellipsis on one line.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(27.dp)
                        .width((if (!discPct.equals("%")) 30 else 20).dp)
                ) {
                    // The item's background hex is resolved through `pickHexColor`, with the
                    // theme's discount background colour passed in both other argument positions.
                    val tintColor: Color =
                        ThemeColors.pickHexColor(ThemeColors.discountBackgroundColor, ThemeColors.discountBackgroundColor, discountBg)
                    // FillBounds stretches the badge drawable to the box's exact size and ignores
                    // its own proportions, then tints it.
                    Image(
                        painter = painterResource(R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(tintColor)
                    )
                    // Resolved the same way as the background, using the theme's discount text
                    // colour and the item's text hex.
                    val discountFgColor: Color = ThemeColors.pickHexColor(
                        ThemeColors.discountTextColor,
                        ThemeColors.discountTextColor,
                        discountFg
                    )
                    Text(
                        text = discPct,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                        color = discountFgColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = config.textStyles.captionStyle
                    )
                }
            }

            // With quantity 0, a single plus button is shown; otherwise a minus/count/plus stepper
            // is shown. Both are anchored bottom-end of the whole card.
            if (config.showQuantity(postValue)) {
                if (quantity.value == 0) {
                    // `padding` comes after `size`, so the 37dp box loses 10dp on the end and
                    // bottom and the border outlines a 27×27dp square inset from the corner.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, config.accentColor, RoundedCornerShape(6.dp))
                            .clickable {
                                // Order matters: the state is bumped first, so the listener gets
                                // the new value, 1. Setting it above 0 switches this button to the
                                // stepper on the next recomposition.
                                quantity.value = quantity.value + 1
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                config.listener?.onQuantityChanged(postValue, quantity.value)
                                postValue.quantity = quantity.value
                            },
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ColorFilter.tint(config.accentColor)
                        )
                    }
                } else {
                    // Same inset as the plus button: the 82dp width minus 10dp end padding leaves
                    // a 72×27dp bordered stepper.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, config.accentColor, RoundedCornerShape(6.dp))
                            .clickable {
                                // The stepper body only vibrates; counting is handled by the inner
                                // minus and plus icons.
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            },
                    ) {
                        // The minus icon, count and plus icon each take weight 1, so they split
                        // the stepper's width into equal thirds.
                        Row(modifier = Modifier.fillMaxSize()) {
                            Image(
                                painter = painterResource(R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The count never goes below 0. Reaching 0 swaps the
                                        // stepper back to the single plus button. The listener is
                                        // called and the item updated even when the guard leaves
                                        // the value unchanged.
                                        if (quantity.value > 0) quantity.value = quantity.value - 1
                                        config.listener?.onQuantityChanged(postValue, quantity.value)
                                        postValue.quantity = quantity.value
                                    },
                                colorFilter = ColorFilter.tint(config.accentColor)
                            )
                            // Shows the live state value, so it updates immediately, before the
                            // listener reacts.
                            Text(
                                text = quantity.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically),
                                color = config.titleColor,
                                textAlign = TextAlign.Center,
                                style = config.textStyles.quantityStyle
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // No upper limit is applied here; any cap has to be
                                        // enforced by the listener or elsewhere. Unlike the first
                                        // plus button, this one gives no haptic feedback of its
                                        // own.
                                        quantity.value = quantity.value + 1
                                        config.listener?.onQuantityChanged(postValue, quantity.value)
                                        postValue.quantity = quantity.value
                                    },
                                colorFilter = ColorFilter.tint(config.accentColor)
                            )
                        }
                    }
                }
            }
        }
    }


}
