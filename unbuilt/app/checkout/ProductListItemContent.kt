/*
 * Draws one placeholder item for index: a row holding a leading box, then a column holding two
 * boxes. Each of these five elements is emitted by hand with the same steps on composer. Keyed
 * groups are opened, composer.E() and composer.B() are read, and composer.v() is type-checked.
 * Then either w(nodeFactory) or C() runs, the shared updaters are applied, and the x1.t.a result
 * for the element's modifier is invoked. Only the middle bar's first size varies per item, taken
 * from quantities at index. Every other size comes from a constant, and every color from the two
 * Long fields.
 */
package app.checkout

import app.theme.PlaceholderModifiers

// Placeholder row for one lazy list item: a leading box and two stacked bars.
class ProductListItemContent(
    private val quantities: c1.u_2<Int>,
    private val backgroundColor: Long,
    private val borderColor: Long
) : (d0.b_2, Int, s0.j_2, Int) -> Unit {
    override fun invoke(itemScope: d0.b_2, index: Int, composer: s0.j_2, changed: Int) {
        var i = changed

        // When changed has none of the 112 bits set, the index bits are filled in here: 32 if
        // composer.i(index) returns true, 16 if not.
        if ((changed and 112) == 0) {
            i = i or if (composer.i(index)) 32 else 16
        }
        // The short path needs bits 16 and 128 set, bits 1, 64 and 512 clear, and composer.t()
        // true. Example: changed 128 with composer.i false gives i = 144, and 144 and 721 is 144,
        // so only composer.y() runs. With changed 0, i becomes 16 or 32 and never matches, so the
        // full layout below runs.
        if ((i and 721) == 144 && composer.t()) {
            composer.y()
        } else {
            // The value at index is the only per-item input. It becomes the first numeric size
            // argument of the middle bar.
            val quantity = quantities.get(index)
            val modifier = androidx.compose.foundation.layout.f_2.g(
                androidx.compose.ui.e_2.a_2.b,
                0f,
                16f,
                0f,
                0f
            )
            // backgroundColor feeds this pair and every placeholder bar, while borderColor is used
            // only on the row.
            val pair = ai.n_2.c(1f, backgroundColor)
            val backgroundShape = i0.g_2.a(10f)
            val backgroundModifier = s1.c_2.i(
                pair.a,
                modifier,
                pair.b,
                backgroundShape
            )
            val borderShape = i0.g_2.a(10f)
            val borderedModifier = androidx.compose.foundation.c_2.b(backgroundModifier, borderColor, borderShape)
            val minHeightModifier = androidx.compose.foundation.layout.g_2.g(borderedModifier, 80f)
            val rowModifier = androidx.compose.foundation.layout.g_2.f(minHeightModifier)
            // Shared by the leading box and both bars. The row and column pass their own values
            // from e1.a_2.a_3 instead.
            val boxAlignment = e1.a_2.a_3.a

            // Each element opens keys in a fixed order: 693286680, 733328855 or -483455358 for the
            // element, then -1323940314, then 2058660585 after the node step.
            composer.e(693286680)

            var measurePolicy = c0.s1_2.a(c0.c_2.a, e1.a_2.a_3.i, composer)
            composer.e(-1323940314)
            // i2 is later compared with composer.f(). A difference, or composer.m() being true,
            // triggers c0.x_2.e with i2.
            var i2 = composer.E()
            var currentCompositionLocalMap = composer.B()

            // The node factory and the three updaters are read once and reused for all five
            // elements.
            val nodeFactory = z1.e_2.a_2.b_4
            val materializer = x1.t.a(rowModifier)

            // Any other type from composer.v() ends in a thrown NullPointerException after
            // ad.i_2.a0(), so nothing past here runs with another type.
            if (composer.v() !is s0.d_2<*>) {
                ad.i_2.a0()
                throw NullPointerException()
            }
            composer.s()

            // The same composer.m() result decides between w(nodeFactory) and C() for every
            // element.
            if (composer.m()) {
                composer.w(nodeFactory)
            } else {
                composer.C()
            }

            var updater = z1.e_2.a_2.f_4
            // The row applies its two values through separate s0.k3_2.a calls. The nested elements
            // fold both into one b_2.c call.
            s0.k3_2.a(composer, measurePolicy, updater)

            var updater2 = z1.e_2.a_2.e_4
            s0.k3_2.a(composer, currentCompositionLocalMap, updater2)

            var updater3 = z1.e_2.a_2.i
            if (composer.m() || composer.f() != i2) {
                c0.x_2.e(i2, composer, i2, updater3)
            }
            // Takes 2058660585 as an argument. The nested boxes instead call e on the x1.t.a
            // result and then open 2058660585 with their own composer.e call.
            ComposeNodeHelpers.materializeAndStartGroup(0, materializer, s0.p2_2(composer), composer, 2058660585)

            // The leading box is built from 10f and 30f, then 20f, backgroundColor and a shape
            // value of 50f. The row and bars use 10f and 5f there.
            val imageShimmerModifier = PlaceholderModifiers.placeholder(
                androidx.compose.foundation.c_2.b(
                    androidx.compose.foundation.layout.g_2.n(
                        androidx.compose.foundation.layout.f_2.e(androidx.compose.ui.e_2.a_2.b, 10f, 30f),
                        20f
                    ), backgroundColor, i0.g_2.a(50f)
                )
            )
            composer.e(733328855)

            val measurePolicy2 = c0.i_2.c(
                boxAlignment,
                false,
                composer
            )
            composer.e(-1323940314)
            val i3 = composer.E()
            val currentCompositionLocalMap2 = composer.B()

            val measurePolicy3 = x1.t.a(imageShimmerModifier)

            if (composer.v() !is s0.d_2<*>) {
                ad.i_2.a0()
                throw NullPointerException()
            }
            composer.s()

            if (composer.m()) {
                composer.w(nodeFactory)
            } else {
                composer.C()
            }

            // Its Boolean result, together with composer.f() differing from i3, decides the
            // c0.x_2.e call, just as the row does with i2.
            if (com.google.android.gms.measurement.internal.b_2.c(
                    composer,
                    measurePolicy2,
                    updater,
                    composer,
                    currentCompositionLocalMap2,
                    updater2
                ) || composer.f() != i3
            ) {
                c0.x_2.e(i3, composer, i3, updater3)
            }
            // measurePolicy3 holds the x1.t.a result for the leading box's modifier.
            measurePolicy3.e(s0.p2_2(composer), composer, 0)
            composer.e(2058660585)

            // Each inner box is followed by the same four calls G, H, G, G. Five such runs appear
            // in all, matching the five elements opened with -1323940314.
            composer.G()
            composer.H()
            composer.G()
            composer.G()
            composer.e(-483455358)
            // The column uses c0.p_2.a with c0.c_2.c and e1.a_2.a_3.k, unlike the row's c0.s1_2.a
            // with c0.c_2.a and e1.a_2.a_3.i.
            val columnMeasurePolicy = c0.p_2.a(c0.c_2.c, e1.a_2.a_3.k, composer)
            composer.e(-1323940314)
            val i5 = composer.E()
            val currentCompositionLocalMap3 = composer.B()

            val columnMeasurePolicy2 = x1.t.a(androidx.compose.ui.e_2.a_2.b)

            if (composer.v() !is s0.d_2<*>) {
                ad.i_2.a0()
                throw NullPointerException()
            }
            composer.s()

            if (composer.m()) {
                composer.w(nodeFactory)
            } else {
                composer.C()
            }

            if (com.google.android.gms.measurement.internal.b_2.c(
                    composer,
                    columnMeasurePolicy,
                    updater,
                    composer,
                    currentCompositionLocalMap3,
                    updater2
                ) || composer.f() != i5
            ) {
                c0.x_2.e(i5, composer, i5, updater3)
            }
            ComposeNodeHelpers.materializeAndStartGroup(0, columnMeasurePolicy2, s0.p2_2(composer), composer, 2058660585)

            // Middle bar: 25.3f is the second of four values, then quantity as a float and 10f are
            // its sizes. For example, a quantity of 120 gives 120f by 10f.
            val titleShimmerModifier = PlaceholderModifiers.placeholder(
                androidx.compose.foundation.c_2.b(
                    androidx.compose.foundation.layout.g_2.o(
                        androidx.compose.foundation.layout.f_2.g(
                            androidx.compose.ui.e_2.a_2.b,
                            0f,
                            25.3f,
                            0f,
                            0f
                        ), quantity.toFloat(), 10f
                    ), backgroundColor, i0.g_2.a(5f)
                )
            )
            composer.e(733328855)

            var measurePolicy4 = c0.i_2.c(boxAlignment, false, composer)
            composer.e(-1323940314)
            val i6 = composer.E()
            val currentCompositionLocalMap4 = composer.B()

            val measurePolicy5 = x1.t.a(titleShimmerModifier)

            if (composer.v() !is s0.d_2<*>) {
                ad.i_2.a0()
                throw NullPointerException()
            }
            composer.s()

            if (composer.m()) {
                composer.w(nodeFactory)
            } else {
                composer.C()
            }

            if (com.google.android.gms.measurement.internal.b_2.c(
                    composer,
                    measurePolicy4,
                    updater,
                    composer,
                    currentCompositionLocalMap4,
                    updater2
                ) || composer.f() != i6
            ) {
                c0.x_2.e(i6, composer, i6, updater3)
            }
            measurePolicy5.e(s0.p2_2(composer), composer, 0)
            composer.e(2058660585)


            // This run follows the middle bar, before the last bar starts inside the same column.
            composer.G()
            composer.H()
            composer.G()
            composer.G()

            // Last bar: fixed sizes of 40f by 6.7f with 12.7f as its second value, so it looks the
            // same for every index.
            val detailsShimmerModifier = PlaceholderModifiers.placeholder(
                androidx.compose.foundation.c_2.b(
                    androidx.compose.foundation.layout.g_2.o(
                        androidx.compose.foundation.layout.f_2.g(
                            androidx.compose.ui.e_2.a_2.b,
                            0f,
                            12.7f,
                            0f,
                            0f
                        ), 40f, 6.7f
                    ), backgroundColor, i0.g_2.a(5f)
                )
            )
            composer.e(733328855)

            var layoutMeasurePolicy = c0.i_2.c(boxAlignment, false, composer)
            composer.e(-1323940314)
            val i14 = composer.E()
            var currentCompositionLocalMap6 = composer.B()

            val measurePolicy6 = x1.t.a(detailsShimmerModifier)

            if (composer.v() !is s0.d_2<*>) {
                ad.i_2.a0()
                throw NullPointerException()
            }
            composer.s()
            if (composer.m()) {
                composer.w(nodeFactory)
            } else {
                composer.C()
            }

            if (com.google.android.gms.measurement.internal.b_2.c(
                    composer,
                    layoutMeasurePolicy,
                    updater,
                    composer,
                    currentCompositionLocalMap6,
                    updater2
                ) || composer.f() != i14
            ) {
                c0.x_2.e(i14, composer, i14, updater3)
            }
            measurePolicy6.e(s0.p2_2(composer), composer, 0)
            composer.e(2058660585)


            // The final twelve calls are three more G, H, G, G runs, one each for the last bar,
            // the column and the row.
            composer.G()
            composer.H()
            composer.G()
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()
            composer.G()
            composer.H()
            composer.G()
            composer.G()
        }
    }
}
