package app.checkout

/**
 * Body that renders a single element with an empty string when it is not skipped.
 */
internal object ComposableBody13 : Function2<s0.j_2, Int, Unit> {
    override fun invoke(p1: s0.j_2, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.t()) {
            p1.y()
        } else {
            m0.d3_2.b(n0.b_2.a(), "", null, 0L, p1, 48, 12)
        }
    }
}
