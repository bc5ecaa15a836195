/*
 * Holds three composable lambdas, each rendering the matching empty-text content object.
 */
package app.checkout

import androidx.compose.runtime.Composable

object ComposableSingletons {
    val contentOne: @Composable () -> Unit = { EmptyContentOne() }
    val contentTwo: @Composable () -> Unit = { EmptyContentTwo() }
    val contentThree: @Composable () -> Unit = { EmptyContentThree() }
}
