package app.utils

/** Dashboard style switches come as 0/1; 1 means the element is shown. */
fun Int?.isVisible(): Boolean = this == 1
