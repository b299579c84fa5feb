/*
 * Returns a fixed greeting string from the search library.
 */
package pl.norririo.library.searchLibrary

object AndroidLibraryTemplate {
    fun hello(): String {
        return "Hello from library search"
    }
}
