/*
 * Writes each received translation into the subtitle state; a null translation throws through the
 * !! assertion.
 */
package app.category.compose

import androidx.compose.runtime.MutableState

internal class SubtitleSetterLambda(
    private val subtitleState: MutableState<String>
) : Function1<String?, Unit> {
    override fun invoke(translation: String?) {
        subtitleState.value = translation!!
    }
}
