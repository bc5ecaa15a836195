/*
 * Holds a placeholder composable lambda whose body draws nothing; it calls skipToGroupEnd only
 * when the changed flags masked with 0x0000000b equal 2 and the composer is skipping.
 */
package app.productlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ProductItemComposables {

    val placeholder = composableLambdaInstance(
        -1012770308, false, PlaceholderContent
    )

    object PlaceholderContent : Function2<Composer, Int, Unit> {
        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 0x0000000b) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            }
        }
    }
}
