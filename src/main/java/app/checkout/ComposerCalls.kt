package app.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs body in the composition that this composer is building, with the given changed flags. The
 * decompiled composable bodies of this package (Function2<Composer, Int, Unit> objects) call their
 * Text and Icon through it: Kotlin source cannot name the compiled composable methods, whose JVM
 * form takes the composer and flags. A @Composable () -> Unit value is such a function at run time.
 */
internal fun Composer.runComposable(changed: Int, body: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (body as (Composer, Int) -> Unit).invoke(this, changed)
}
