package app.checkout

import app.theme.AppFonts

class EmailTextContent(
    private val viewModel: EditProfileFragment,
    private val emailState: s0.h1_2<String>
) : (s0.j_2, Int) -> Unit {
    /**
     * Change bits equal to 2 mean no inputs changed, so the previous text is kept when skipping is
     * allowed.
     */
    override fun invoke(composer: s0.j_2, changed: Int) {
        if ((changed and 11) == 2 && composer.t()) {
            composer.y()
        } else {
            val emailText: String = emailState.value
            val primaryFontFamily: l2.s_2 = AppFonts.primaryFontFamily
            val j: Long = viewModel.dividerColor

            // Shows the email in dividerColor using the primary font; the final three ints are the
            // call's change and default masks.
            m0.m6_2.b(
                emailText, null, j, 0L, null, l2.b0_2.v, primaryFontFamily,
                0L, null, null,
                0L, 0, false, 0, 0,
                null, null, composer,
                196608, 0, 130970
            )
        }
    }

}
