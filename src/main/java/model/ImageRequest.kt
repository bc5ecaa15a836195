package model

/**
 * An icon of the app's theme: the URL to load it from and whether it is one of the black icons
 * that the theme may tint. The default (empty URL, not black) stands for "no icon configured".
 */
data class ImageRequest(
    val url: String = "",
    val isBlack: Boolean = false
)
