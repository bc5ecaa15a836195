/*
 * Renders one list entry as a Compose card, with a fixed-width image on the left and title,
 * rating, price and stock lines on the right. An optional discount badge sits at the top-left, and
 * an optional cart control sits in the bottom-right corner. Item data comes from the ListSettings
 * in profile, while colours, text styles and derived strings come from the ProductListAdapter2 in
 * theme. The theme's optional listener receives open, wishlist and cart actions. Wishlist and
 * add-to-cart taps change local state and write back into profile only when the listener's
 * callback reports true, while quantity steps apply at once and then notify the listener.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.DiscountBackgroundColor
import app.theme.DiscountTextColor
import app.theme.InStockColor
import app.theme.OutOfStockColor
import app.theme.colorFromHex
import app.theme.placeholderImage
import app.util.HtmlUtils.resolveText
import coil.compose.rememberAsyncImagePainter
import cysalix.genesismatrimony.android.R

/**
 * Pairs one item with the adapter that supplies its styling, derived labels and listener. profile
 * is also written to, since its favorite and selectedQuantity fields are set from the card's tap
 * handlers.
 */
class ProfileCard2( val profile: ListSettings, val theme: ProductListAdapter2) {

   /**
    * Everything sits in one outer Box, so the discount badge and cart control can be layered over
    * the main Row with Box alignment.
    */
   @Composable
    fun renderContent() {
        // Read during composition because CompositionLocal values cannot be read inside the click
        // lambdas that later trigger the feedback.
        val haptic = LocalHapticFeedback.current
        // image aspect ratio is given as "width:height"
        val spec = profile.url?.takeIf { it.isNotEmpty() }?.split(":")
        // Missing parts default to "1", so a null or empty spec gives a square image. A spec like
        // "4:3" gives w="4", h="3" and a ratio of 1.33. A spec with no colon gives h="1", and
        // a part that is not a number throws in toFloat().
        val (w, h) = (spec?.get(0) ?: "1") to (spec?.getOrNull(1) ?: "1")

        // Seeded once from profile.cartQuantity, because remember has no key, so a later change to
        // that field does not reset it while this card stays composed. A value of 0 shows the
        // single add button, and any other value shows the minus/count/plus stepper.
        val quantity = remember { mutableStateOf(profile.cartQuantity) }

        // Only the exact string "soft_corner" rounds the image area, and any other value,
        // including null, gives square corners. This radius applies only to the image box and
        // image clip, while the card outline always uses 10dp.
        val cornerRadius = if (profile.corner == "soft_corner")
            10.dp
        else 0.dp

        // The background is applied before the padding, so it also fills the 9dp margin, but the
        // clip and click area cover only the inner card. A tap opens the item through the listener
        // and does nothing when the listener is null. Taps on the heart, badge-free cart control
        // and stepper icons are consumed by their own clickable modifiers.
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(theme.cardBackgroundColor)
            .padding(start = 9.dp, top = 0.dp, end = 9.dp,bottom = 9.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable { theme.listener?.onProfileOpen(profile) }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, theme.borderColor), RoundedCornerShape(10.dp))
                    .background(theme.cardBackgroundColor, RoundedCornerShape(10.dp))
            ) {
                Column {
                    // The width is fixed at 134dp and the height follows the image's aspect ratio.
                    // For example, a "4:3" spec gives a ratio of 1.333 and a height of 134 / 1.333
                    // ≈ 100.5dp, while the default "1:1" gives 134dp.
                    Box(
                        modifier = Modifier
                            .width(134.dp)
                            .wrapContentHeight()
                            .background(theme.imageBackgroundColor, RoundedCornerShape(cornerRadius))
                    ) {
                        // Only the first URL in the list is loaded. If that load fails, the
                        // placeholder resource is drawn instead, and a null or empty list goes
                        // straight to the placeholder branch below.
                        if (!profile.images.isNullOrEmpty()) {
                            // Crop fills the ratio box and cuts off any overflow. Fit shows the
                            // whole image, so any leftover area shows imageBackgroundColor.
                            val contentScale = if (profile.cropImage) ContentScale.Crop else ContentScale.Fit
                            val painter = rememberAsyncImagePainter(
                                model = profile.images!![0],
                                error = painterResource(placeholderImage())
                            )
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = painter,
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(w.toFloat() / h.toFloat())
                                        .clip(RoundedCornerShape(cornerRadius))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = contentScale
                                )
                            }
                            // Seeded from profile.favorite on first composition and then changed
                            // only by the wishlist callbacks below. The icon state is reassigned
                            // on every recomposition from the current flags.
                            val sbIsFavorite = remember { mutableStateOf(profile.favorite) }
                            val iconImg = remember { mutableStateOf(R.drawable.ic_heart) }
                            // The red heart needs both the remembered flag and profile.favorite to
                            // be true. The callbacks always set the two together, so they move as
                            // a pair.
                            if (sbIsFavorite.value && profile.favorite) {
                                iconImg.value = R.drawable.ic_heart_red
                            } else {
                                iconImg.value = R.drawable.ic_heart
                            }
                            // The heart toggle appears only when profile.isLiked is true, and only
                            // in the branch that has images. It is aligned to the top-end corner
                            // of the image box.
                            if (profile.isLiked)
                                Box(
                                    Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(6.dp)
                                        .clickable {
                                            // A tap toggles the favorite state: it asks the
                                            // listener to add the item when it is not a favorite
                                            // and to remove it when it is. State changes only when
                                            // the callback receives true, so a false result or a
                                            // null listener leaves the heart as it was. profile.id
                                            // must be non-null here, because `!!` throws
                                            // otherwise.
                                            if (!sbIsFavorite.value) {
                                                val id = profile.id!!
                                                val onAdded: (Boolean) -> Unit = { added ->
                                                    if (added) {
                                                        sbIsFavorite.value = true
                                                        profile.favorite = true
                                                    }
                                                }
                                                theme.listener?.addToWishlist(id, onAdded)
                                            } else {
                                                val id = profile.id!!
                                                val onRemoved: (Boolean) -> Unit = { removed ->
                                                    if (removed) {
                                                        sbIsFavorite.value = false
                                                        profile.favorite = false
                                                    }
                                                }
                                                theme.listener?.removeFromWishlist(id, onRemoved)
                                            }
                                        }) {

                                    // The 22dp icon carries the same toggle logic as the
                                    // surrounding Box. A tap on the icon itself is handled by this
                                    // inner clickable, and a tap on the Box's 6dp padding ring is
                                    // handled by the outer one.
                                    Image(
                                        painter = painterResource(iconImg.value),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(22.dp)
                                            .clickable {
                                                if (!sbIsFavorite.value) {
                                                    val id = profile.id!!
                                                    val onAdded: (Boolean) -> Unit = { added ->
                                                        if (added) {
                                                            sbIsFavorite.value = true
                                                            profile.favorite = true
                                                        }
                                                    }
                                                    theme.listener?.addToWishlist(id, onAdded)
                                                } else {
                                                    val id = profile.id!!
                                                    val onRemoved: (Boolean) -> Unit = { removed ->
                                                        if (removed) {
                                                            sbIsFavorite.value = false
                                                            profile.favorite = false
                                                        }
                                                    }
                                                    theme.listener?.removeFromWishlist(id, onRemoved)
                                                }
                                            }
                                    )
                                }
                        } else {
                            // Without images, the placeholder is drawn with the same aspect ratio,
                            // clip and scale rule, and no heart is offered.
                            val contentScale = if (profile.cropImage) ContentScale.Crop else ContentScale.Fit
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Image(
                                    painter = rememberAsyncImagePainter(placeholderImage()),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(w.toFloat() / h.toFloat())
                                        .clip(RoundedCornerShape(cornerRadius))
                                        .align(Alignment.CenterHorizontally),
                                    contentScale = contentScale
                                )
                            }
                        }
                    }
                }
                Column {
                    // The initial text is the title with HTML markup converted to plain text, for
                    // example "<b>Ring</b>" becomes "Ring". A null title gives an empty string.
                    var title by remember {
                        mutableStateOf(profile.title?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() } ?: "")
                    }
                    // The same plain text is handed to resolveText, whose callback may replace
                    // title. Because title is snapshot state, such an assignment recomposes the
                    // Text below.
                    resolveText(profile.title?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() } ?: "") {
                        title = it
                    }
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 10.dp, top = 13.dp, end = 30.dp, bottom = 0.dp),
                        color = theme.textColor,
                        style = theme.textStyles.title
                    )
                    Row(modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)) {
                        // The first value of ratingInfo decides whether the star icon is drawn,
                        // and the second is the text shown after the number. The rating number is
                        // shown even when the star is hidden.
                        val ratingInfo = theme.ratingInfo(profile)
                        val rating = theme.rating(profile)
                        if (ratingInfo.first) {
                            Image(
                                painter = painterResource(R.drawable.ic_star),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(14.dp)
                                    .height(14.dp)
                            )
                        }
                        Text(
                            text = rating.toString(),
                            modifier = Modifier.padding(start = 3.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                            color = theme.secondaryTextColor,
                            style = theme.textStyles.small
                        )
                        Text(
                            text = ratingInfo.second,
                            modifier = Modifier
                                .padding(start = 6.7.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                                .align(Alignment.CenterVertically),
                            color = theme.secondaryTextColor,
                            style = theme.textStyles.small
                        )
                    }
                    Row(modifier = Modifier.padding(start = 10.dp, top = 5.7.dp, end = 10.dp, bottom = 0.dp)) {
                        // When prices.second is non-empty, it is shown first in body style. For
                        // example, ("10.00", "8.00") shows "8.00" followed by "10.00". Otherwise
                        // only prices.first is shown, in priceColor.
                        val prices = theme.prices(profile)
                        if (prices.second.isNotEmpty()) {
                            Text(
                                text = prices.second,
                                style = theme.textStyles.body
                            )
                            // regular price shown struck through next to the current one
                            Text(
                                text = prices.first,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 5.3.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                                color = theme.oldPriceColor,
                                textDecoration = TextDecoration.LineThrough,
                                style = theme.textStyles.caption
                            )
                        } else {
                            Text(
                                text = prices.first,
                                color = theme.priceColor,
                                style = theme.textStyles.body
                            )
                        }
                    }
                    // The stock text comes from theme.stockStatus, but its colour depends only on
                    // profile.inStock.
                    val stockStatus = theme.stockStatus(profile)
                    val stockColor = if (profile.inStock) InStockColor else OutOfStockColor
                    val stockLabel = theme.stockInfo(profile).second
                    // Nothing is drawn when the status is empty. The two paddings add up to 10dp
                    // start, 6.7dp top and 10dp end, which lines the text up with the rows above.
                    if (stockStatus.isNotEmpty()) {
                        Text(
                            text = stockStatus,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .padding(start = 4.dp, top = 0.7.dp, end = 4.dp, bottom = 0.dp),
                            color = stockColor,
                            style = theme.textStyles.caption
                        )
                    }
                }
            }
            // The discount badge triple holds the background hex in first, the text hex in second
            // and the label in third. The badge is drawn only when all three are non-empty.
            val discountLabel = theme.discountBadge(profile).third
            val discountBackground = theme.discountBadge(profile).first
            val discountTextColor = theme.discountBadge(profile).second
            if (discountLabel.isNotEmpty() && discountBackground.isNotEmpty() && discountTextColor.isNotEmpty()) {
                // A label that is exactly "%" gets a 20dp badge, and any other label gets 30dp.
                // Text wider than the badge is cut to one ellipsized line.
                val badgeWidth = if (discountLabel != "%") 30.dp else 20.dp
                Box(
                    Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .height(27.dp)
                        .width(badgeWidth)
                ) {
                    // SrcIn keeps the drawable's shape but replaces its pixels with the tint
                    // colour, so one drawable serves every badge colour.
                    Image(
                        painter = painterResource(R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(
                            colorFromHex(DiscountBackgroundColor, DiscountBackgroundColor, discountBackground),
                            BlendMode.SrcIn
                        )
                    )
                    Text(
                        text = discountLabel,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 4.3.dp, top = 7.3.dp, end = 4.3.dp, bottom = 0.dp),
                        color = colorFromHex(DiscountTextColor, DiscountTextColor, discountTextColor),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = theme.textStyles.caption
                    )
                }
            }
            // The control is aligned to the card's bottom-end corner. Because the border comes
            // after the padding, the 37dp box shows a bordered 27×27dp square (37 − 10 on each
            // axis), and the stepper box likewise shows 72×27dp.
            if (theme.showCartButton(profile)) {
                if (quantity.value == 0) {
                    Box(
                        Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, theme.accentColor, RoundedCornerShape(6.dp))
                            .clickable {
                                // The quantity becomes 1 only after the listener reports success,
                                // which also triggers a long-press haptic. With no listener,
                                // onAdded(false) runs and nothing changes. profile.id must be
                                // non-null.
                                val id = profile.id!!
                                val onAdded: (Boolean) -> Unit = { added ->
                                    if (added) {
                                        quantity.value = 1
                                        profile.selectedQuantity = 1
                                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    }
                                }
                                val listener = theme.listener
                                if (listener != null) {
                                    listener.addToCart(id, onAdded)
                                } else {
                                    onAdded(false)
                                }
                            }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ColorFilter.tint(theme.accentColor, BlendMode.SrcIn)
                        )
                    }
                } else {
                    Box(
                        Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(82.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, theme.accentColor, RoundedCornerShape(6.dp))
                            .clickable { haptic.performHapticFeedback(HapticFeedbackType.LongPress) }
                    ) {
                        // The three children share the row through equal weights, so each gets a
                        // third of the 72dp inner width.
                        Row(Modifier.fillMaxSize()) {
                            Image(
                                painter = painterResource(R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 9.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The count never goes below 0, and unlike adding to cart
                                        // it changes before the listener is told. Stepping from 1
                                        // to 0 reports 0 and swaps this stepper back to the add
                                        // button on the next recomposition.
                                        if (quantity.value > 0) {
                                            quantity.value = quantity.value - 1
                                        }
                                        theme.listener?.updateQuantity(profile, quantity.value)
                                        profile.selectedQuantity = quantity.value
                                    },
                                colorFilter = ColorFilter.tint(theme.accentColor)
                            )
                            Text(
                                text = quantity.value.toString(),
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically),
                                color = theme.textColor,
                                textAlign = TextAlign.Center,
                                style = theme.textStyles.label
                            )
                            Image(
                                painter = painterResource(R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .weight(1f)
                                    .align(Alignment.CenterVertically)
                                    .size(10.dp)
                                    .clickable {
                                        // The count has no upper bound here. Each step is applied
                                        // locally, then reported through updateQuantity and copied
                                        // into profile.selectedQuantity.
                                        quantity.value = quantity.value + 1
                                        theme.listener?.updateQuantity(profile, quantity.value)
                                        profile.selectedQuantity = quantity.value
                                    },
                                colorFilter = ColorFilter.tint(theme.accentColor)
                            )
                        }
                    }
                }
            }
        }
    }
}
