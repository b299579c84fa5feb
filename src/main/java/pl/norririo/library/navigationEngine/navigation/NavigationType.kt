/*
 * Wraps a raw type string, and equality compares that string.
 */
package pl.norririo.library.navigationEngine.navigation

data class NavigationType(val rawType: String)
