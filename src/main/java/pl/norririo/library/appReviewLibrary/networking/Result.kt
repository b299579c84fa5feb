/*
 * Outcome of sending a review: accepted, rejected as a bad request, or any other failure.
 */
package pl.norririo.library.appReviewLibrary.networking

sealed class Result {
    object Success: Result()
    object Failure: Result()
    object BadRequest: Result()
}
