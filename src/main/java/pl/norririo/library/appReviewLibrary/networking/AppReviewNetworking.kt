/*
 * Suspending contract for sending a review and reporting the outcome as a Result.
 */
package pl.norririo.library.appReviewLibrary.networking

import review.transferData.AppReview

interface AppReviewNetworking {

    suspend fun sendReview(apiReview: AppReview): Result
}
