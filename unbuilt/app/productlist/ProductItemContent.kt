/*
 * Draws one list entry from item and picks one of two layouts by callbacks.cardStyle. In card mode
 * it builds a column whose modifier carries ItemClickAction. The column holds an image box, an
 * optional top row with an icon and text, a title, a description stripped of bracketed shortcodes,
 * img tags and HTML, and an optional bottom row with text and a featured badge. Otherwise the item
 * goes to callbacks.listItem. Title and description are drawn from state objects, and the freshly
 * computed text is passed with an update effect to ad.i_2.P. The column, the image box and both
 * rows are each opened by the same sequence of composer calls.
 */
package app.productlist

import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.VerticalAlignElement
import app.style.Palette
import app.theme.CommonUtils
import app.theme.ThemeColors
import cysalix.genesismatrimony.android.R
import java.util.regex.Pattern

/**
 * callbacks supplies the shared settings used here (card flag, colours, text styles, formatText
 * and the listItem fallback), and item supplies all per-entry values; both are also handed to
 * ItemClickAction.
 */
class ProductItemContent(
    val callbacks: ProductListCallbacks,
    val item: PostListValue
) : Function2<s0.j_2, Int, Unit> {
    /**
     * The body renders unless the changed flags masked with 0x0000000b equal 2 and composer.t()
     * returns true; in that case only composer.y() runs.
     */
    override fun invoke(composer: s0.j_2, changed: Int) {
        if ((changed and 0x0000000b) != 2 || !composer.t()) {
            composer.e(-492369756)
            var remembered = composer.f()
            val empty = s0.j_2.a_2.a
            // The title and description states repeat this identity check against the sentinel
            // s0.j_2.a_2.a. A new object is built and passed to composer.D only when composer.f()
            // returns the sentinel. The effect objects use the same check but are also rebuilt
            // whenever composer.J(state) returns true.
            if (remembered === empty) {
                remembered = androidx.lifecycle.r0_2.B(false)
                composer.D(remembered)
            }
            composer.G()
            val mutableState = remembered as s0.h1_2<Boolean>
            // iTemPadding goes to layout.b_2.a for both the image box and the image frame. Despite
            // its name, padding comes from resolveShape and fills the same argument slots where
            // the icon code passes circleShape: card background, border, ad.i_2.F, image box and
            // image frame.
            val iTemPadding = CommonUtils.resolveSize(item.sizeSetting)
            val padding = CommonUtils.resolveShape(item.shapeSetting, iTemPadding)
            // A false cardStyle skips everything below and goes straight to callbacks.listItem, so
            // list rows do no image loading, regex cleaning or state handling here.
            if (callbacks.cardStyle) {
                composer.e(1208193507)
                // asyncImagePainter is built from item.imageUrl, with
                // ThemeColors.placeholderDrawable() as a second painter; its j() result decides
                // the image modifier later.
                val asyncImagePainter = b6.p_2.b(
                    item.imageUrl,
                    null,
                    d2.d_2.a(
                        ThemeColors.placeholderDrawable(),
                        composer
                    ),
                    null,
                    null,
                    null,
                    composer,
                    512,
                    506
                )
                val modifierCompanion = androidx.compose.ui.e_2.a_2.b
                // Each step takes the previous modifier as its first argument and the resolved
                // shape last: c_2.b with cardBackground, s1.c_2.h with 1f and borderColor, then
                // ad.i_2.F.
                var productItemModifier =
                    androidx.compose.foundation.c_2.b(modifierCompanion, callbacks.cardBackground, padding)
                productItemModifier =
                    s1.c_2.h(
                        productItemModifier,
                        1f,
                        callbacks.borderColor,
                        padding
                    )
                productItemModifier =
                    ad.i_2.F(
                        productItemModifier,
                        padding
                    )
                // The column's content is built from this modifier, which has ItemClickAction
                // attached last, not from productItemModifier.
                val gridProductItemModifier =
                    androidx.compose.foundation.e_2.c(productItemModifier, ItemClickAction(callbacks, item))

                // Card column
                val verticalArrangement = c0.c_2.c
                val horizontalAlignment = e1.a_2.a_3.k
                // Column opening sequence: read the measure policy, hash and locals; type-check
                // composer.v(); let composer.m() choose between composer.w(createNode) and
                // composer.C(); then apply the policy, locals and hash. The hash step runs only
                // when composer.m() is true or composer.f() differs from the hash. The box and
                // both rows repeat this order.
                composer.e(-483455358)
                val columnMeasurePolicy = c0.p_2.a(verticalArrangement, horizontalAlignment, composer)
                composer.e(-1323940314)
                val columnHash = composer.E()
                val columnLocals = composer.B()
                val createNode = z1.e_2.a_2.b_4
                val columnContent = x1.t.a(gridProductItemModifier)
                // If composer.v() is not an s0.d_2, ad.i_2.a0() runs and a NullPointerException
                // ends the whole render; the same guard precedes every later container.
                if (composer.v() !is s0.d_2<*>) {
                    ad.i_2.a0()
                    throw NullPointerException()
                }
                composer.s()
                if (composer.m()) {
                    composer.w(createNode)
                } else {
                    composer.C()
                }
                val setMeasurePolicy = z1.e_2.a_2.f_4
                s0.k3_2.a(composer, columnMeasurePolicy, setMeasurePolicy)
                val setLocals = z1.e_2.a_2.e_4
                s0.k3_2.a(composer, columnLocals, setLocals)
                val setCompositeKeyHash = z1.e_2.a_2.i
                if (composer.m() || composer.f() != columnHash) {
                    c0.x_2.e(columnHash, composer, columnHash, setCompositeKeyHash)
                }
                ag.ca_2.g(0, columnContent, s0.p2_2(composer), composer, 2058660585)

                // Image box
                val imageBoxModifier = androidx.compose.foundation.layout.b_2.a(
                    androidx.compose.foundation.c_2.b(modifierCompanion, Palette.imageBackground, padding),
                    iTemPadding
                )
                val centerHorizontally = e1.a_2.a_3.l
                val boxModifier = imageBoxModifier.j(HorizontalAlignElement(centerHorizontally))
                composer.e(733328855)
                val boxMeasurePolicy = c0.i_2.c(e1.a_2.a_3.a, false, composer)
                composer.e(-1323940314)
                val boxHash = composer.E()
                val boxLocals = composer.B()
                val boxContent = x1.t.a(boxModifier)
                if (composer.v() !is s0.d_2<*>) {
                    ad.i_2.a0()
                    throw NullPointerException()
                }
                composer.s()
                if (composer.m()) {
                    composer.w(createNode)
                } else {
                    composer.C()
                }
                // b_2.c receives both the policy pair and the locals pair that the column passed
                // separately to s0.k3_2.a; a true result or a hash mismatch triggers c0.x_2.e.
                if (com.google.android.gms.measurement.internal.b_2.c(composer, boxMeasurePolicy, setMeasurePolicy, composer, boxLocals, setLocals)
                    || composer.f() != boxHash
                ) {
                    c0.x_2.e(boxHash, composer, boxHash, setCompositeKeyHash)
                }
                ag.ca_2.g(0, boxContent, s0.p2_2(composer), composer, 2058660585)
                // The frame starts again from modifierCompanion, not from the box modifier, then
                // takes iTemPadding, ad.i_2.F with the shape, alignment e1.a_2.a_3.e and g_2.f.
                val imageFrame = androidx.compose.foundation.layout.g_2.f(
                    androidx.compose.foundation.layout.c_2.a.b(
                        ad.i_2.F(androidx.compose.foundation.layout.b_2.a(modifierCompanion, iTemPadding), padding),
                        e1.a_2.a_3.e
                    )
                )
                val imageModifier: androidx.compose.ui.e_2
                // While asyncImagePainter.j() is a b6.c_2.b_2.c_3, the frame goes through
                // CommonUtils.loadingModifier; any other value gets c_2.c with k1.v_2.g instead.
                if (asyncImagePainter.j() is b6.c_2.b_2.c_3) {
                    imageModifier = CommonUtils.loadingModifier(imageFrame)
                } else {
                    androidx.compose.foundation.layout.f_2.d(imageFrame, 0f)
                    imageModifier = androidx.compose.foundation.c_2.c(imageFrame, k1.v_2.g)
                }
                val contentScale = if (item.scaleToFill) x1.f_2.a_2.a else x1.f_2.a_2.b
                z.q0_2.a(asyncImagePainter, "", imageModifier, null, contentScale, 0f, null, composer, 48, 104)
                composer.e(-916460916)
                composer.G()
                composer.G()
                composer.H()
                composer.G()
                composer.G()

                // Top row with optional icon and text
                composer.e(-916459151)
                // The top row exists only when showTopRow is true. Its modifier gets 10f, 10f, 6f
                // and 0f in argument order, and the icon and the text inside are each gated again
                // by their own checks.
                val showTopRow = item.showTopRow
                val centerVertically = e1.a_2.a_3.i
                if (showTopRow) {
                    val startPadding = 10f
                    val endPadding = 6f
                    val noPadding = 0f
                    val rowModifier = androidx.compose.foundation.layout.f_2.g(modifierCompanion, startPadding, startPadding, endPadding, noPadding)
                    composer.e(693286680)
                    val rowMeasurePolicy = c0.s1_2.a(c0.c_2.a, centerVertically, composer)
                    composer.e(-1323940314)
                    val rowHash = composer.E()
                    val rowLocals = composer.B()
                    val rowContent = x1.t.a(rowModifier)
                    if (composer.v() !is s0.d_2<*>) {
                        ad.i_2.a0()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.m()) {
                        composer.w(createNode)
                    } else {
                        composer.C()
                    }
                    if (com.google.android.gms.measurement.internal.b_2.c(composer, rowMeasurePolicy, setMeasurePolicy, composer, rowLocals, setLocals)
                        || composer.f() != rowHash
                    ) {
                        c0.x_2.e(rowHash, composer, rowHash, setCompositeKeyHash)
                    }
                    ag.k0_2.d(0, rowContent, s0.p2_2(composer), composer, 2058660585, 1420728800)
                    // The icon modifier stacks c_2.b with iconBackground and circleShape,
                    // VerticalAlignElement, ad.i_2.F and a 16f g_2.n. When iconPainter.j() is a
                    // b6.c_2.b_2.b_3, iconBackground is applied a second time; otherwise c_2.c
                    // with k1.v_2.d is used.
                    if (item.showTopIcon) {
                        val iconPainter = b6.p_2.a(null, composer, 0)
                        val iconPadding = androidx.compose.foundation.layout.f_2.g(modifierCompanion, noPadding, noPadding, endPadding, noPadding)
                        val iconBackground = callbacks.iconBackground
                        val circleShape = i0.g_2.a
                        val iconModifier = ad.i_2.F(
                            androidx.compose.foundation.c_2.b(iconPadding, iconBackground, circleShape)
                                .j(VerticalAlignElement()),
                            circleShape
                        )
                        z.q0_2.a(
                            iconPainter,
                            null,
                            androidx.compose.foundation.layout.g_2.n(
                                if (iconPainter.j() is b6.c_2.b_2.b_3)
                                    androidx.compose.foundation.c_2.b(iconModifier, callbacks.iconBackground, circleShape)
                                else
                                    androidx.compose.foundation.c_2.c(iconModifier, k1.v_2.d),
                                16f
                            ),
                            null,
                            null,
                            0f,
                            null,
                            composer,
                            48,
                            120
                        )
                    }
                    composer.G()
                    // Top text appears only when item.topText is neither null nor empty; it shares
                    // smallTextStyle with the bottom text but uses topTextColor.
                    if (!item.topText.isNullOrEmpty()) {
                        val topText = item.topText ?: ""
                        val textModifier = ag.i0_2.a(androidx.compose.foundation.layout.f_2.g(modifierCompanion, noPadding, noPadding, 4f, noPadding))
                        val textStyle = callbacks.smallTextStyle
                        m0.m6_2.b(
                            topText, textModifier, callbacks.topTextColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, textStyle, composer, 0, 0, 65528
                        )
                    }
                    com.google.android.gms.measurement.internal.a_2.f(composer)
                }
                composer.G()

                // Title
                composer.e(-492369756)
                var rememberedTitle = composer.f()
                if (rememberedTitle === empty) {
                    // The state starts from formatText(item.title.toString()). formattedTitle is
                    // recomputed on every pass and goes to ad.i_2.P with TitleUpdateEffect, while
                    // the drawn text is read through readText(titleState).
                    rememberedTitle = androidx.lifecycle.r0_2.B(callbacks.formatText(item.title.toString()))
                    composer.D(rememberedTitle)
                }
                composer.G()
                val titleState = rememberedTitle as s0.h1_2<String>
                val formattedTitle = callbacks.formatText(item.title.toString())
                composer.e(1157296644)
                val titleChanged = composer.J(titleState)
                var titleEffect = composer.f()
                if (titleChanged || titleEffect === empty) {
                    titleEffect = TitleUpdateEffect(titleState)
                    composer.D(titleEffect)
                }
                composer.G()
                ad.i_2.P(formattedTitle, titleEffect as Function1<Any?, Any?>)
                // The title's padding is 10f, 8f, 10f, 6f; horizontalPadding and verticalPadding
                // are reused by the description, the bottom row and the badge's g_2.q.
                val horizontalPadding = 10f
                val verticalPadding = 8f
                m0.m6_2.b(
                    readText(titleState),
                    androidx.compose.foundation.layout.f_2.g(modifierCompanion, horizontalPadding, verticalPadding, horizontalPadding, 6f),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 2, 0, null, callbacks.titleStyle, composer, 48, 3120, 55292
                )

                // Description, with shortcodes and inline images removed
                val bracketPattern = Pattern.compile("\\[(.*)]")
                // Each img tag is removed up to its first >, so "a<img src=x>b" becomes "ab".
                val imagePattern = Pattern.compile("<img[^>]+>")
                // A null or empty excerpt falls back to item.content; if that is also null or
                // empty, the whole description block is skipped.
                var description = item.excerpt ?: ""
                if (description.length == 0) {
                    description = item.content ?: ""
                }
                composer.e(-916455846)
                if (description.length > 0) {
                    // Both patterns run on the raw markup, shortcodes first and img tags second,
                    // before CommonUtils.stripHtml turns the result into plain text.
                    val withoutBrackets = bracketPattern.matcher(description).replaceAll("")
                    val withoutImages = imagePattern.matcher(withoutBrackets).replaceAll("")
                    val plainText = CommonUtils.stripHtml(withoutImages)
                    composer.e(-492369756)
                    var rememberedDescription = composer.f()
                    if (rememberedDescription === empty) {
                        rememberedDescription = androidx.lifecycle.r0_2.B(plainText)
                        composer.D(rememberedDescription)
                    }
                    composer.G()
                    // As with the title, plainText is recomputed on every pass and passed to
                    // ad.i_2.P with DescriptionUpdateEffect, and the drawn text comes from
                    // readLabel(descriptionState).
                    val descriptionState = rememberedDescription as s0.h1_2<String>
                    composer.e(1157296644)
                    val descriptionChanged = composer.J(descriptionState)
                    var descriptionEffect = composer.f()
                    if (descriptionChanged || descriptionEffect === empty) {
                        descriptionEffect = DescriptionUpdateEffect(descriptionState)
                        composer.D(descriptionEffect)
                    }
                    composer.G()
                    ad.i_2.P(plainText, descriptionEffect as Function1<Any?, Any?>)
                    m0.m6_2.b(
                        readLabel(descriptionState),
                        androidx.compose.foundation.layout.f_2.g(modifierCompanion, horizontalPadding, 0f, horizontalPadding, verticalPadding),
                        0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 3, 0, null, callbacks.descriptionStyle, composer, 48, 3120, 55292
                    )
                }
                composer.G()

                // Bottom row with optional text and featured badge
                if (item.showBottomText || item.featured) {
                    val noPadding = 0f
                    val rowModifier = androidx.compose.foundation.layout.f_2.g(modifierCompanion, horizontalPadding, noPadding, noPadding, 14f)
                    composer.e(693286680)
                    val rowMeasurePolicy = c0.s1_2.a(c0.c_2.a, centerVertically, composer)
                    composer.e(-1323940314)
                    val rowHash = composer.E()
                    val rowLocals = composer.B()
                    val rowContent = x1.t.a(rowModifier)
                    if (composer.v() !is s0.d_2<*>) {
                        ad.i_2.a0()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.m()) {
                        composer.w(createNode)
                    } else {
                        composer.C()
                    }
                    if (com.google.android.gms.measurement.internal.b_2.c(composer, rowMeasurePolicy, setMeasurePolicy, composer, rowLocals, setLocals)
                        || composer.f() != rowHash
                    ) {
                        c0.x_2.e(rowHash, composer, rowHash, setCompositeKeyHash)
                    }
                    ag.k0_2.d(0, rowContent, s0.p2_2(composer), composer, 2058660585, 1420732817)
                    if (item.showBottomText) {
                        // Unlike the top text, this value is not checked for emptiness, so a null
                        // bottomText with showBottomText true is drawn as an empty string.
                        val bottomText = item.bottomText ?: ""
                        val textModifier = ag.i0_2.a(androidx.compose.foundation.layout.f_2.g(modifierCompanion, noPadding, noPadding, 5f, noPadding))
                        val textStyle = callbacks.smallTextStyle
                        m0.m6_2.b(
                            bottomText, textModifier, callbacks.bottomTextColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, textStyle, composer, 0, 0, 65528
                        )
                    }
                    composer.G()
                    if (item.featured) {
                        val featuredPainter = d2.d_2.a(R.drawable.nc_featured, composer)
                        val featuredModifier = androidx.compose.foundation.layout.g_2.g(
                            androidx.compose.foundation.layout.g_2.q(modifierCompanion, horizontalPadding),
                            9.5f
                        )
                        val tint = callbacks.featuredTint
                        // The tint filter is built two ways: from API level 29 through k1.o_2.a.a,
                        // and below that as a PorterDuffColorFilter from k1.x_2.i(tint) and
                        // k1.a_2.b; both paths get featuredTint and the same value 5.
                        z.q0_2.a(
                            featuredPainter, "", featuredModifier, null, null, 0f,
                            k1.n_2(
                                tint, 5,
                                if (Build.VERSION.SDK_INT >= 29) k1.o_2.a.a(tint, 5)
                                else PorterDuffColorFilter(k1.x_2.i(tint), k1.a_2.b(5))
                            ),
                            composer, 440, 56
                        )
                    }
                    com.google.android.gms.measurement.internal.a_2.f(composer)
                }
                composer.G()
                composer.H()
                composer.G()
                composer.G()
                composer.G()
            } else {
                // In list mode, callbacks.listItem receives the item, this composer and 0x48,
                // between composer.e(1208202619) and composer.G().
                composer.e(1208202619)
                callbacks.listItem(item, composer, 0x48)
                composer.G()
            }
        } else {
            composer.y()
        }
    }

    /**
     * Both helpers return state.value unchanged; readText supplies the drawn title and readLabel
     * the drawn description.
     */
    companion object {
        @JvmStatic
        fun readText(state: s0.h1_2<String>): String {
            return state.value
        }

        @JvmStatic
        fun readLabel(state: s0.h1_2<String>): String {
            return state.value
        }
    }
}
