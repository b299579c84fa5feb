package pl.norririo.library.view_utils_library.insets

/**
 * The space the system bars take at each edge of the window, in pixels.
 */
data class Insets(
    val systemWindowInsetLeft: Int,
    val systemWindowInsetTop: Int,
    val systemWindowInsetRight: Int,
    val systemWindowInsetBottom: Int
)
