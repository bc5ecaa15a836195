package app.checkout

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda

/**
 * Adds a single grid item whose content is built from the given key.
 */
class LazyGridContent(
    private val key: Long
) : Lambda<Unit>(1), (LazyGridScope) -> Unit {

    /**
     * Each call adds exactly one item to the grid scope it receives.
     */
    override fun invoke(lazyGridScope: LazyGridScope) {
        // The key is captured here, so the item always renders the key given at construction.
        val colorItemContent = ColorItemContent(Color(key.toULong()))
        // The item body is wrapped in a tracked composable lambda before it is handed to the grid
        @Suppress("UNCHECKED_CAST")
        val colorItemContentLambda = composableLambdaInstance(381754516, true, colorItemContent)
            as @Composable LazyGridItemScope.() -> Unit
        // No item key is passed, so the grid identifies the item by position.
        lazyGridScope.item(content = colorItemContentLambda)
    }
}
