/*
 * Creates Review instances, and ConcreteReviewFactory supplies their dependencies.
 */
package pl.norririo.library.appReviewLibrary.review

interface ReviewFactory {
    fun create(): Review
}
