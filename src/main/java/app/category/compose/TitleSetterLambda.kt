/*
 * Stores each received translation as the title state value; a null translation throws through the
 * !! assertion.
 */
package app.category.compose

import androidx.compose.runtime.MutableState

internal class TitleSetterLambda(
    private val titleState: MutableState<String>
) : Function1<String?, Unit> {
    override fun invoke(translation: String?) {
        titleState.value = translation!!
    }
}
