package app.checkout

/**
 * Body that renders an empty text when it is not skipped.
 */
internal object ComposableBody1 : Function2<s0.j_2, Int, Unit> {
    override fun invoke(p1: s0.j_2, p2: Int) {
        // Skip when the inputs are unchanged and recomposition may be skipped
        if ((p2 and 0xb) == 2 && p1.t()) {
            p1.y()
        } else {
            m0.m6_2.b("", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, p1, 6, 0,
                131070)
        }
    }
}
