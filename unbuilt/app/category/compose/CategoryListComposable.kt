/*
 * Composes the category screen: it remembers a loading flag, hands that flag with a
 * CategoryRefreshLambda to a helper whose result, refreshState, is folded into a modifier built on
 * the view's background color, then emits one node holding ListContent or GridContent chosen by
 * state.uiType. When state.showRefresh is set, one more call receives the same flag and
 * refreshState, so every part reads one shared value across recompositions.
 */
package app.category.compose

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.pages.PageListItem
import com.obvomex.baselibrary.tagsCat.AMSCategoryComposeView

internal class CategoryListComposable(
    private val view: AMSCategoryComposeView,
    private val state: AMSCategoryValue,
    private val items: ArrayList<PageListItem>
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, i: Int) {
        // When the change mask masked with 0xb equals 2 and the composer allows skipping, the
        // earlier output is kept and everything below is bypassed.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // remembered loading flag
        composer.startReplaceableGroup(-492369756)
        // Composer.Empty marks the first composition at this position; the value built from false
        // is stored once and returned on every later recomposition, so the flag survives them.
        var remembered = composer.rememberedValue()
        if (remembered === Composer.Empty) {
            remembered = androidx.lifecycle.r0_2.B(false)
            composer.updateRememberedValue(remembered)
        }
        composer.endReplaceableGroup()
        // The cast needs the remembered value to be a MutableState<Boolean>; reading its value in
        // composition ties this content to later changes of it.
        val loadingState = remembered as MutableState<Boolean>
        val refreshState =
            tg.d0_2.i(
                loadingState.value,
                CategoryRefreshLambda(
                    this.state,
                    this.view,
                    this.items,
                    loadingState
                ),
                composer
            )
        val modifier = o0.k_2.a(
            androidx.compose.foundation.layout.g_2.c(
                androidx.compose.foundation.layout.g_2.f(
                    androidx.compose.foundation.c_2.a(Modifier, this.view.backgroundColor, null, 6)
                )
            ),
            refreshState
        )
        // box layout holding the content and the refresh indicator
        composer.startReplaceableGroup(733328855)
        val measurePolicy = c0.i_2.c(e1.a_2.a_3.a, false, composer)
        composer.startReplaceableGroup(-1323940314)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val nodeFactory = z1.e_2.a_2.b_4
        val materializer = x1.t.a(modifier)
        if (composer.applier !is Applier<*>) {
            ad.i_2.a0()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // A new node is made from nodeFactory only while inserting; on recomposition the existing
        // node is reused and only updated.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        s0.k3_2.a(composer, measurePolicy, z1.e_2.a_2.f_4)
        s0.k3_2.a(composer, localMap, z1.e_2.a_2.e_4)
        val setKeyHash = z1.e_2.a_2.i
        // The key hash is written only on insertion or when it differs from the remembered one,
        // avoiding redundant updates.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            c0.x_2.e(keyHash, composer, keyHash, setKeyHash)
        }
        ag.ca_2.g(0, materializer, s0.p2_2(composer), composer, 2058660585)
        val boxScope = androidx.compose.foundation.layout.c_2.a
        // uiType 0 renders ListContent and 1 renders GridContent; each branch has its own group
        // key, so changing the type replaces that subtree.
        when (this.state.uiType) {
            0 -> {
                composer.startReplaceableGroup(288594071)
                this.view.ListContent(
                    this.items,
                    this.state,
                    composer,
                    584
                )
                composer.endReplaceableGroup()
            }

            1 -> {
                composer.startReplaceableGroup(288594213)
                this.view.GridContent(
                    this.items,
                    this.state,
                    composer,
                    584
                )
                composer.endReplaceableGroup()
            }

            else -> {
                // Any other uiType still opens and closes an empty group, keeping group structure
                // balanced while nothing is drawn.
                composer.startReplaceableGroup(288594347)
                composer.endReplaceableGroup()
            }
        }
        // Issued after the content inside the same node and skipped entirely when showRefresh is
        // false.
        if (this.state.showRefresh) {
            o0.f_2.a(
                loadingState.value,
                refreshState,
                boxScope.b(Modifier, e1.a_2.a_3.b),
                0L,
                0L,
                false,
                composer,
                64,
                56
            )
        }
        com.google.android.gms.measurement.internal.a_2.f(composer)
    }
}
