package app.checkout

import app.theme.AppFonts
import cysalix.genesismatrimony.android.R

class WriteReviewContent(
    private val activity: WriteReviewFragment
) : (s0.j_2, Int) -> Unit {

    /**
     * Skips recomposition when the change bits show nothing changed and skipping is allowed.
     */
    override fun invoke(composer: s0.j_2, changed: Int) {
        if ((changed and 11) == 2 && composer.t()) {
            composer.y()
        } else {
            val writeareview = activity.getString(R.string.writeareview)
            val primaryFontFamily = AppFonts.primaryFontFamily
            val workspace = l2.b0_2.v
            val j = activity.labelColor
            val i2 = 130970
            // Label text in labelColor with the primary font; 130970 marks which of the optional
            // arguments take their default values.
            m0.m6_2.b(
                writeareview, null, j, 0L, null, workspace, primaryFontFamily,
                0L, null, null,
                0L, 0, false, 0, 0,
                null, null, composer,
                196608, 0, i2
            )
        }
    }
}
