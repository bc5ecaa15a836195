package floatingchat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import chat.FloatingChatValue
import coil.compose.AsyncImage
import kotlin.jvm.internal.Ref

/** The floating chat button: a round background (when set) with the chat icon, tinted when a filter is set. */
class FloatingChatContent(
    private val background: Ref.ObjectRef<Any?>,
    private val value: FloatingChatValue,
    private val filter: Ref.ObjectRef<Any?>
) {
    @Composable
    fun Content() {
        var modifier = Modifier.size(56.dp).clip(CircleShape)
        (background.element as? Brush)?.let { modifier = modifier.background(it) }
        Box(modifier, contentAlignment = Alignment.Center) {
            AsyncImage(
                model = value.iconUrl,
                contentDescription = "chat",
                modifier = Modifier.padding(14.dp).size(28.dp),
                colorFilter = filter.element as? ColorFilter
            )
        }
    }
}
