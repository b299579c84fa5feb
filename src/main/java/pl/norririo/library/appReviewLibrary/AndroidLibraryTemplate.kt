/*
 * Holds one function that returns a fixed greeting string for the appReview library.
 */
package pl.norririo.library.appReviewLibrary

object AndroidLibraryTemplate {
    fun hello(): String = "Hello from library appReview"
}
