package app.productlist

object ProductItemComposables {

    val placeholder = a1.a_2(
        -1012770308, PlaceholderContent, false
    )

    /**
     * This placeholder draws nothing; it only skips when the composer allows skipping.
     */
    object PlaceholderContent : Function2<s0.j_2, Int, Unit> {
        override fun invoke(composer: s0.j_2, changed: Int) {
            if ((changed and 0x0000000b) == 2 && composer.t()) {
                composer.y()
            }
        }
    }
}
