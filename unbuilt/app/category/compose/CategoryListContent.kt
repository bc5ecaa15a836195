/*
 * Renders each entry of items as one list item: a box holding a row with the category image, its
 * name and, in some layouts, an arrow icon. invoke gives d0_2.d the item count and a wrapped
 * lambda, and that lambda reads items[index] for the index it is called with. It then picks one of
 * three layouts from compact and showArrow. In every layout the shown name lives in a holder
 * seeded from item.name, and HtmlUtils.resolveText receives a callback that overwrites that
 * holder. Image, text or row clicks call AMSCategoryComposeView.onCategoryClick with the item. The
 * arrow appears only outside the compact showArrow layout and only for items with a non-empty
 * children list, and it logs and notifies view.listener.
 */
package app.category.compose

import app.util.HtmlUtils
import androidx.compose.ui.draw.clip
import app.checkout.ca_2
import app.logging.Logger
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.lifecycle.r0_2
import app.pages.PageListItem
import c0.m1_2
import c0.s1_2
import c0.u1_2
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView
import d0.b_2
import d0.d0_2
import cysalix.genesismatrimony.android.R
import m0.m6_2
import s0.h1_2
import s0.j_2
import s0.k3_2
import s0.p2_2
import z.q0_2

/**
 * Holds the list, the two layout flags and the view that supplies colours, shapes, text style, the
 * reducedPadding choice and click handling. showArrow is only read when compact is true. None of
 * the four values can be reassigned after construction.
 */
class CategoryListContent(
    private val items: List<PageListItem>,
    private val compact: Boolean,
    private val view: AMSCategoryComposeView,
    private val showArrow: Boolean
) : Function1<d0_2, Unit> {

    /**
     * Only builds itemContent and passes it on. All per-item work happens inside that lambda, not
     * here.
     */
    override fun invoke(scope: d0_2) {
        // itemContent uses its index directly on items, so this count has to describe the same
        // list the lambda reads.
        val itemCount = items.size
        // Takes an unused first argument, the item index, the composer and a changed bit set. It
        // either skips the item or builds one of three layouts for items[index].
        val itemContent: (b_2, Int, j_2, Int) -> Unit = { _, index, composer, changed ->
            var dirty = changed
            if ((changed and 0x70) == 0) {
                // When all 0x70 bits of changed are clear, dirty gains 32 if composer.i(index) is
                // true and 16 otherwise. For example, changed = 0 with i false gives dirty = 16.
                // If any 0x70 bit is already set, changed is used as it is.
                dirty = changed or (if (composer.i(index)) 32 else 16)
            }
            // Skip the item when nothing it reads has changed
            if ((dirty and 0x2d1) == 144 && composer.t()) {
                // Reached only when dirty masked with 0x2d1 equals exactly 144 and composer.t() is
                // true. dirty = 144 passes, since 144 and 721 give 144. The 16 or 32 produced
                // above never passes, so with changed = 0 the item always renders. t() is not
                // called when the mask test fails.
                composer.y()
            } else {
                // Throws IndexOutOfBoundsException for an index not below items.size, which is why
                // itemCount is taken from this same list.
                val item = items[index]
                // Results of composer.f() are compared against emptyValue below to decide whether
                // a name holder or callback has to be created.
                val emptyValue = j_2.a_2.a
                val rowScope = u1_2.a
                // rowAlignment feeds each row's s1_2.a policy, arrowAlignment places the arrow
                // inside its box, and boxAlignment feeds each box's c0.i_2.c policy. Every
                // modifier below starts from modifier.
                val rowAlignment = e1.a_2.a_3.i
                val arrowAlignment = e1.a_2.a_3.f
                val boxScope = androidx.compose.foundation.layout.c_2.a
                val boxAlignment = e1.a_2.a_3.a
                val modifier = androidx.compose.ui.e_2.a_2.b
                // true selects the compact layout, where showArrow then chooses between two row
                // arrangements. false selects the non-compact layout, which never reads showArrow.
                if (compact) {
                    composer.e(-155709541)
                    val small = 10f
                    // Worked: index 0 gets 20f and every later index gets 10f, so only the first
                    // compact item differs here.
                    val topPadding = if (index == 0) 20f else small
                    val outerModifier = androidx.compose.foundation.c_2.c(
                        u6.e_2.a(androidx.compose.foundation.layout.g_2.f(modifier)),
                        k1.v_2.g
                    )
                    val none = 0f
                    val large = 16f
                    // Arguments are 0, topPadding, 16 and 0. Index 3 therefore gives (0, 10, 16,
                    // 0).
                    val paddedModifier = androidx.compose.foundation.layout.f_2.g(outerModifier, none, topPadding, large, none)
                    composer.e(733328855)
                    // The box policy is built from boxAlignment. The key hash from E() and the
                    // local map from B() are passed on through k3_2.a and c0.x_2.e after the node
                    // step.
                    val boxPolicy = c0.i_2.c(boxAlignment, false, composer)
                    composer.e(-1323940314)
                    val keyHash = composer.E()
                    val localMap = composer.B()
                    val createNode = z1.e_2.a_2.b_4
                    val boxContent = x1.t.a(paddedModifier)
                    // error throws IllegalStateException, so if composer.v() is not an s0.d_2 this
                    // item stops before any node step. The same check precedes every box and row
                    // below.
                    if (composer.v() !is s0.d_2<*>) {
                        error("Invalid applier")
                    }
                    composer.s()
                    // composer.m() chooses between w(createNode) and C(). This whole sequence
                    // repeats for every box and row below, so a change here has to be made in each
                    // copy.
                    if (composer.m()) {
                        composer.w(createNode)
                    } else {
                        composer.C()
                    }
                    val setMeasurePolicy = z1.e_2.a_2.f_4
                    k3_2.a(composer, boxPolicy, setMeasurePolicy)
                    val setLocalMap = z1.e_2.a_2.e_4
                    k3_2.a(composer, localMap, setLocalMap)
                    val setKeyHash = z1.e_2.a_2.i
                    // c0.x_2.e runs when composer.m() is true or composer.f() differs from the
                    // hash read by E(). Because || short-circuits, f() is not called at all when
                    // m() is true.
                    if (composer.m() || composer.f() != keyHash) {
                        c0.x_2.e(keyHash, composer, keyHash, setKeyHash)
                    }
                    // Passes boxContent, a p2_2 around the composer and 2058660585 to ca_2.g in
                    // one call. The non-compact layout splits this into boxContent.e followed by
                    // composer.e(2058660585).
                    ca_2.g(0, boxContent, p2_2(composer), composer, 2058660585)
                    // With showArrow the row shows the name first and the image last, and draws no
                    // arrow icon. Without it the row shows the image, then the name, then the
                    // arrow for items with children.
                    if (showArrow) {
                        composer.e(184546476)
                        // In this arrangement the row itself gets the onCategoryClick lambda and
                        // the text does not. The row passes view.rowBackgroundColor with
                        // i0.g_2.a(10f) and padding values 16, 10, 10, 10.
                        val rowModifier = androidx.compose.foundation.e_2.c(
                            androidx.compose.foundation.layout.f_2.g(
                                androidx.compose.foundation.c_2.a(
                                    androidx.compose.foundation.layout.g_2.f(modifier),
                                    view.rowBackgroundColor,
                                    i0.g_2.a(small),
                                    4
                                ),
                                large,
                                small,
                                small,
                                small
                            ),
                            { AMSCategoryComposeView.onCategoryClick(view, item) }
                        )
                        composer.e(693286680)
                        val rowPolicy = s1_2.a(c0.c_2.a, rowAlignment, composer)
                        composer.e(-1323940314)
                        val rowKeyHash = composer.E()
                        val rowLocalMap = composer.B()
                        val rowContent = x1.t.a(rowModifier)
                        if (composer.v() !is s0.d_2<*>) {
                            error("Invalid applier")
                        }
                        composer.s()
                        if (composer.m()) {
                            composer.w(createNode)
                        } else {
                            composer.C()
                        }
                        // b_2.c takes the policy and local map with their setters and returns a
                        // Boolean. When it returns true, the short-circuit || skips composer.f().
                        // When it returns false, the key hash is rewritten only if f() differs
                        // from rowKeyHash.
                        if (com.google.android.gms.measurement.internal.b_2.c(composer, rowPolicy, setMeasurePolicy, composer, rowLocalMap, setLocalMap)
                            || composer.f() != rowKeyHash
                        ) {
                            c0.x_2.e(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        ca_2.g(0, rowContent, p2_2(composer), composer, 2058660585)
                        val textVertical = 30f
                        // The default text padding is (0, 30, 10, 30). With view.reducedPadding it
                        // becomes (0, 0, 10, 0), keeping only the third value.
                        val defaultTextPadding = m1_2(none, textVertical, small, textVertical)
                        val textPadding = if (view.reducedPadding) m1_2(none, none, small, none) else defaultTextPadding
                        composer.e(-492369756)
                        // r0_2.B is called with item.name, or an empty string when that is null,
                        // only when composer.f() equals emptyValue, and the result is given to
                        // composer.D. Otherwise the object f() returned is cast below as the
                        // holder, and a value of another type fails that cast with
                        // ClassCastException.
                        var rememberedState = composer.f()
                        if (rememberedState == emptyValue) {
                            rememberedState = r0_2.B(item.name ?: "")
                            composer.D(rememberedState)
                        }
                        composer.G()
                        val nameState = rememberedState as h1_2<String>
                        // Uses the same null-to-empty rule as the seed, so a null item.name
                        // resolves as an empty string.
                        val name = item.name ?: ""
                        composer.e(1157296644)
                        // The callback is rebuilt when composer.J(nameState) is true or f() yields
                        // emptyValue, and otherwise the earlier object is reused. In both cases
                        // the callback writes its argument into nameState.value.
                        val stateChanged = composer.J(nameState)
                        var onTranslated = composer.f()
                        if (stateChanged || onTranslated == emptyValue) {
                            onTranslated = { translation: String -> nameState.value = translation }
                            composer.D(onTranslated)
                        }
                        composer.G()
                        // text is read right after resolveText returns, so it holds whatever
                        // nameState contains at that moment: either the seeded name or a value the
                        // callback has already written.
                        HtmlUtils.resolveText(name, onTranslated as (String) -> Unit)
                        val text = nameState.value
                        // The chosen padding goes through f_2.c, then c0.t1_2.a with 1.0f, then
                        // rowScope.b. No click lambda is attached here because the row carries
                        // one.
                        val textModifier = rowScope.b(
                            c0.t1_2.a(androidx.compose.foundation.layout.f_2.c(modifier, textPadding), 1.0f)
                        )
                        val textStyle = view.textStyle
                        m6_2.b(
                            text, textModifier, view.textColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 3, 0,
                            null, textStyle, composer, 0, 3120, 55288
                        )
                        // The image starts from g_2.q(modifier, 70f). Its background and clip both
                        // use view.imageShape, b_2.a receives view.imageAspectRatio, and the image
                        // carries its own onCategoryClick lambda.
                        val imageModifier = androidx.compose.foundation.layout.g_2.c(
                            androidx.compose.foundation.layout.g_2.q(modifier, 70f)
                        )
                        val imageShape = view.imageShape
                        AMSCategoryComposeView.categoryImage(
                            view,
                            item,
                            rowScope.b(
                                (
                                    androidx.compose.foundation.e_2.c(
                                        androidx.compose.foundation.layout.b_2.a(
                                            androidx.compose.foundation.c_2.b(imageModifier, view.imageBackgroundColor, imageShape),
                                            view.imageAspectRatio
                                        ),
                                        { AMSCategoryComposeView.onCategoryClick(view, item) }
                                    )
                                ).clip(view.imageShape)
                            ),
                            composer,
                            520
                        )
                        // The five-call sequence G, H, G, G, G recurs across this file: once at
                        // the end of each compact arrangement, once after that if, and twice at
                        // the end of the non-compact layout. Every path therefore runs it twice.
                        composer.G()
                        composer.H()
                        composer.G()
                        composer.G()
                        composer.G()
                    } else {
                        composer.e(184548629)
                        // Here the row carries no click lambda. Its padding values are 10, 10, 16,
                        // 10, against 16, 10, 10, 10 in the showArrow arrangement.
                        val rowModifier = androidx.compose.foundation.layout.f_2.g(
                            androidx.compose.foundation.c_2.a(
                                androidx.compose.foundation.layout.g_2.f(modifier),
                                view.rowBackgroundColor,
                                i0.g_2.a(small),
                                4
                            ),
                            small,
                            small,
                            large,
                            small
                        )
                        composer.e(693286680)
                        val rowPolicy = s1_2.a(c0.c_2.a, rowAlignment, composer)
                        composer.e(-1323940314)
                        val rowKeyHash = composer.E()
                        val rowLocalMap = composer.B()
                        val rowContent = x1.t.a(rowModifier)
                        if (composer.v() !is s0.d_2<*>) {
                            error("Invalid applier")
                        }
                        composer.s()
                        if (composer.m()) {
                            composer.w(createNode)
                        } else {
                            composer.C()
                        }
                        if (com.google.android.gms.measurement.internal.b_2.c(composer, rowPolicy, setMeasurePolicy, composer, rowLocalMap, setLocalMap)
                            || composer.f() != rowKeyHash
                        ) {
                            c0.x_2.e(rowKeyHash, composer, rowKeyHash, setKeyHash)
                        }
                        ca_2.g(0, rowContent, p2_2(composer), composer, 2058660585)
                        // The image comes first in this arrangement and has the same modifier
                        // chain and onCategoryClick lambda as in the other two places it is drawn.
                        val imageModifier = androidx.compose.foundation.layout.g_2.c(
                            androidx.compose.foundation.layout.g_2.q(modifier, 70f)
                        )
                        val imageShape = view.imageShape
                        AMSCategoryComposeView.categoryImage(
                            view,
                            item,
                            rowScope.b(
                                (
                                    androidx.compose.foundation.e_2.c(
                                        androidx.compose.foundation.layout.b_2.a(
                                            androidx.compose.foundation.c_2.b(imageModifier, view.imageBackgroundColor, imageShape),
                                            view.imageAspectRatio
                                        ),
                                        { AMSCategoryComposeView.onCategoryClick(view, item) }
                                    )
                                ).clip(view.imageShape)
                            ),
                            composer,
                            520
                        )
                        val textVertical = 30f
                        val textEnd = 20f
                        // The padding is (0, 30, 20, 30), or (16, 0, 20, 0) with
                        // view.reducedPadding. Unlike the showArrow arrangement, the reduced form
                        // keeps a first value of 16.
                        var textPadding = m1_2(none, textVertical, textEnd, textVertical)
                        if (view.reducedPadding) {
                            textPadding = m1_2(large, none, textEnd, none)
                        }
                        composer.e(-492369756)
                        // Seeding the holder and reusing the callback follow the same steps in all
                        // three layouts, so changes to one copy apply to the others as well.
                        var rememberedState = composer.f()
                        if (rememberedState == emptyValue) {
                            rememberedState = r0_2.B(item.name ?: "")
                            composer.D(rememberedState)
                        }
                        composer.G()
                        val nameState = rememberedState as h1_2<String>
                        val name = item.name ?: ""
                        composer.e(1157296644)
                        val stateChanged = composer.J(nameState)
                        var onTranslated = composer.f()
                        if (stateChanged || onTranslated == emptyValue) {
                            onTranslated = { translation: String -> nameState.value = translation }
                            composer.D(onTranslated)
                        }
                        composer.G()
                        HtmlUtils.resolveText(name, onTranslated as (String) -> Unit)
                        val text = nameState.value
                        // Here the text gets the onCategoryClick lambda, before c0.t1_2.a is
                        // applied with 1.0f.
                        val textModifier = c0.t1_2.a(
                            androidx.compose.foundation.e_2.c(
                                androidx.compose.foundation.layout.f_2.c(rowScope.b(modifier), textPadding),
                                { AMSCategoryComposeView.onCategoryClick(view, item) }
                            ),
                            1.0f
                        )
                        val textStyle = view.textStyle
                        m6_2.b(
                            text, textModifier, view.textColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 3, 0,
                            null, textStyle, composer, 0, 3120, 55288
                        )
                        // The arrow is drawn only for a non-null, non-empty children list. Both
                        // null and empty leave the row with just the image and the text.
                        val children = item.children
                        if (children != null) {
                            if (!children.isEmpty()) {
                                // f_2.g receives four zeros for the arrow box. The non-compact
                                // layout uses rowScope.b(modifier) without that call.
                                val arrowBoxModifier = rowScope.b(
                                    androidx.compose.foundation.layout.f_2.g(modifier, none, none, none, none)
                                )
                                composer.e(733328855)
                                // The arrow box repeats the box sequence with its own hash and
                                // local map. It ends with a_2.f(composer) rather than the
                                // five-call sequence.
                                val arrowBoxPolicy = c0.i_2.c(boxAlignment, false, composer)
                                composer.e(-1323940314)
                                val arrowKeyHash = composer.E()
                                val arrowLocalMap = composer.B()
                                val arrowBoxContent = x1.t.a(arrowBoxModifier)
                                if (composer.v() !is s0.d_2<*>) {
                                    error("Invalid applier")
                                }
                                composer.s()
                                if (composer.m()) {
                                    composer.w(createNode)
                                } else {
                                    composer.C()
                                }
                                if (com.google.android.gms.measurement.internal.b_2.c(composer, arrowBoxPolicy, setMeasurePolicy, composer, arrowLocalMap, setLocalMap)
                                    || composer.f() != arrowKeyHash
                                ) {
                                    c0.x_2.e(arrowKeyHash, composer, arrowKeyHash, setKeyHash)
                                }
                                ca_2.g(0, arrowBoxContent, p2_2(composer), composer, 2058660585)
                                // R.drawable.ic_arrow_next is loaded through d2.d_2.a. The arrow
                                // passes 14f to g_2.n and arrowAlignment to boxScope.b.
                                val arrowPainter = d2.d_2.a(R.drawable.ic_arrow_next, composer)
                                val arrowModifier = androidx.compose.foundation.e_2.c(
                                    boxScope.b(androidx.compose.foundation.layout.g_2.n(modifier, 14f), arrowAlignment),
                                    {
                                        // Logs first, then calls onArrowClick only when
                                        // view.listener is non-null. With no listener the click
                                        // only logs, and the arrow never calls onCategoryClick.
                                        Logger.log("Base Library", "On Arrow Click")
                                        val listener = view.listener
                                        if (listener != null) {
                                            listener.onArrowClick(item)
                                        }
                                    }
                                )
                                // The tint is derived from view.textColor with 0.5f, so the arrow
                                // follows the text colour.
                                val tint = k1.v_2.b(view.textColor, 0.5f)
                                // The filter always passes the value 5. From API 29 it comes from
                                // k1.o_2.a.a. Below that it is an android.graphics
                                // PorterDuffColorFilter built from k1.x_2.i(tint) and k1.a_2.b(5).
                                // The content description passed is an empty string.
                                q0_2.a(
                                    arrowPainter, "", arrowModifier, null, null, 0.0f,
                                    k1.n_2(
                                        tint, 5,
                                        if (Build.VERSION.SDK_INT >= 29) k1.o_2.a.a(tint, 5)
                                        else PorterDuffColorFilter(k1.x_2.i(tint), k1.a_2.b(5))
                                    ),
                                    composer, 56, 56
                                )
                                com.google.android.gms.measurement.internal.a_2.f(composer)
                            }
                        }
                        // Same five-call sequence as at the end of the showArrow arrangement.
                        composer.G()
                        composer.H()
                        composer.G()
                        composer.G()
                        composer.G()
                    }
                    // Runs after either compact arrangement, giving the compact path its second
                    // round of the sequence.
                    composer.G()
                    composer.H()
                    composer.G()
                    composer.G()
                    composer.G()
                } else {
                    // No index-based padding here: every item gets (0, 20, 16, 0), so index 0 and
                    // index 5 are laid out alike.
                    composer.e(-155703600)
                    val none = 0f
                    val fullWidth = androidx.compose.foundation.layout.g_2.f(modifier)
                    // backgroundColor is used for both the outer box and the row, whereas the
                    // compact rows use view.rowBackgroundColor.
                    val backgroundColor = k1.v_2.g
                    val background = androidx.compose.foundation.c_2.c(fullWidth, backgroundColor)
                    val vertical = 20f
                    val horizontal = 16f
                    val paddedModifier = androidx.compose.foundation.layout.f_2.g(background, none, vertical, horizontal, none)
                    composer.e(733328855)
                    val boxPolicy = c0.i_2.c(boxAlignment, false, composer)
                    composer.e(-1323940314)
                    val keyHash = composer.E()
                    val localMap = composer.B()
                    val createNode = z1.e_2.a_2.b_4
                    val boxContent = x1.t.a(paddedModifier)
                    if (composer.v() !is s0.d_2<*>) {
                        error("Invalid applier")
                    }
                    composer.s()
                    if (composer.m()) {
                        composer.w(createNode)
                    } else {
                        composer.C()
                    }
                    val setMeasurePolicy = z1.e_2.a_2.f_4
                    k3_2.a(composer, boxPolicy, setMeasurePolicy)
                    val setLocalMap = z1.e_2.a_2.e_4
                    k3_2.a(composer, localMap, setLocalMap)
                    val setKeyHash = z1.e_2.a_2.i
                    if (composer.m() || composer.f() != keyHash) {
                        c0.x_2.e(keyHash, composer, keyHash, setKeyHash)
                    }
                    boxContent.e(p2_2(composer), composer, 0)
                    composer.e(2058660585)
                    // The row is placed in the box with e1.a_2.a_3.e and passes backgroundColor
                    // with i0.g_2.a(10f). It carries no click lambda.
                    val rowModifier = boxScope.b(
                        androidx.compose.foundation.c_2.b(
                            androidx.compose.foundation.layout.g_2.f(modifier),
                            backgroundColor,
                            i0.g_2.a(10f)
                        ),
                        e1.a_2.a_3.e
                    )
                    composer.e(693286680)
                    val rowPolicy = s1_2.a(c0.c_2.a, rowAlignment, composer)
                    composer.e(-1323940314)
                    val rowKeyHash = composer.E()
                    val rowLocalMap = composer.B()
                    val rowContent = x1.t.a(rowModifier)
                    if (composer.v() !is s0.d_2<*>) {
                        error("Invalid applier")
                    }
                    composer.s()
                    if (composer.m()) {
                        composer.w(createNode)
                    } else {
                        composer.C()
                    }
                    if (com.google.android.gms.measurement.internal.b_2.c(composer, rowPolicy, setMeasurePolicy, composer, rowLocalMap, setLocalMap)
                        || composer.f() != rowKeyHash
                    ) {
                        c0.x_2.e(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    ca_2.g(0, rowContent, p2_2(composer), composer, 2058660585)
                    // The image comes first, with the same modifier chain and onCategoryClick
                    // lambda as in the compact layouts.
                    val imageModifier = androidx.compose.foundation.layout.g_2.c(
                        androidx.compose.foundation.layout.g_2.q(modifier, 70f)
                    )
                    val imageShape = view.imageShape
                    AMSCategoryComposeView.categoryImage(
                        view,
                        item,
                        rowScope.b(
                            (
                                androidx.compose.foundation.e_2.c(
                                    androidx.compose.foundation.layout.b_2.a(
                                        androidx.compose.foundation.c_2.b(imageModifier, view.imageBackgroundColor, imageShape),
                                        view.imageAspectRatio
                                    ),
                                    { AMSCategoryComposeView.onCategoryClick(view, item) }
                                )
                            ).clip(view.imageShape)
                        ),
                        composer,
                        520
                    )
                    // The text padding is (0, 20, 16, 20) by default, or (16, 0, 16, 0) with
                    // view.reducedPadding, reusing the box's vertical and horizontal values.
                    val defaultTextPadding = m1_2(none, vertical, horizontal, vertical)
                    val textPadding = if (view.reducedPadding) m1_2(horizontal, none, horizontal, none) else defaultTextPadding
                    composer.e(-492369756)
                    var rememberedState = composer.f()
                    if (rememberedState == emptyValue) {
                        rememberedState = r0_2.B(item.name ?: "")
                        composer.D(rememberedState)
                    }
                    composer.G()
                    val nameState = rememberedState as h1_2<String>
                    val name = item.name ?: ""
                    composer.e(1157296644)
                    val stateChanged = composer.J(nameState)
                    var onTranslated = composer.f()
                    if (stateChanged || onTranslated == emptyValue) {
                        onTranslated = { translation: String -> nameState.value = translation }
                        composer.D(onTranslated)
                    }
                    composer.G()
                    HtmlUtils.resolveText(name, onTranslated as (String) -> Unit)
                    val text = nameState.value
                    // The click lambda wraps the result of c0.t1_2.a here, while the compact
                    // non-showArrow text adds it before that call. Both report the item through
                    // onCategoryClick.
                    val textModifier = androidx.compose.foundation.e_2.c(
                        c0.t1_2.a(androidx.compose.foundation.layout.f_2.c(rowScope.b(modifier), textPadding), 1.0f),
                        { AMSCategoryComposeView.onCategoryClick(view, item) }
                    )
                    val textStyle = view.textStyle
                    m6_2.b(
                        text, textModifier, view.textColor, 0L, null, null, null, 0L, null, null, 0L, 2, false, 3, 0,
                        null, textStyle, composer, 0, 3120, 55288
                    )
                    val children = item.children
                    if (children != null) {
                        if (!children.isEmpty()) {
                            // The arrow box modifier is rowScope.b(modifier) with no padding call.
                            // The remaining arrow steps match the compact arrangement.
                            val arrowBoxModifier = rowScope.b(modifier)
                            composer.e(733328855)
                            val arrowBoxPolicy = c0.i_2.c(boxAlignment, false, composer)
                            composer.e(-1323940314)
                            val arrowKeyHash = composer.E()
                            val arrowLocalMap = composer.B()
                            val arrowBoxContent = x1.t.a(arrowBoxModifier)
                            if (composer.v() !is s0.d_2<*>) {
                                error("Invalid applier")
                            }
                            composer.s()
                            if (composer.m()) {
                                composer.w(createNode)
                            } else {
                                composer.C()
                            }
                            if (com.google.android.gms.measurement.internal.b_2.c(composer, arrowBoxPolicy, setMeasurePolicy, composer, arrowLocalMap, setLocalMap)
                                || composer.f() != arrowKeyHash
                            ) {
                                c0.x_2.e(arrowKeyHash, composer, arrowKeyHash, setKeyHash)
                            }
                            ca_2.g(0, arrowBoxContent, p2_2(composer), composer, 2058660585)
                            val arrowPainter = d2.d_2.a(R.drawable.ic_arrow_next, composer)
                            val arrowModifier = androidx.compose.foundation.e_2.c(
                                boxScope.b(androidx.compose.foundation.layout.g_2.n(modifier, 14f), arrowAlignment),
                                {
                                    // Behaves like the compact arrow: it logs, then calls
                                    // onArrowClick if a listener is set.
                                    Logger.log("Base Library", "On Arrow Click")
                                    val listener = view.listener
                                    if (listener != null) {
                                        listener.onArrowClick(item)
                                    }
                                }
                            )
                            val tint = k1.v_2.b(view.textColor, 0.5f)
                            q0_2.a(
                                arrowPainter, "", arrowModifier, null, null, 0.0f,
                                k1.n_2(
                                    tint, 5,
                                    if (Build.VERSION.SDK_INT >= 29) k1.o_2.a.a(tint, 5)
                                    else PorterDuffColorFilter(k1.x_2.i(tint), k1.a_2.b(5))
                                ),
                                composer, 56, 56
                            )
                            com.google.android.gms.measurement.internal.a_2.f(composer)
                        }
                    }
                    // Two rounds of the five-call sequence back to back. The compact path has the
                    // same two, one inside its arrangement and one after it.
                    composer.G()
                    composer.H()
                    composer.G()
                    composer.G()
                    composer.G()
                    composer.H()
                    composer.G()
                    composer.G()
                    composer.G()
                }
            }
        }

        // itemContent, wrapped by a1.a_2 with -1540413501 and true, goes to d0_2.d with the scope
        // and itemCount. Because the lambda indexes items directly, this count is items.size as
        // read at the start of invoke.
        d0_2.d(scope, itemCount, null, a1.a_2(-1540413501, itemContent, true), 6)
    }
}
