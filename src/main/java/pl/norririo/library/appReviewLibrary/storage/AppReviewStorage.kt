/*
 * Suspending contract to save, read and clear one stored AppReview.
 */
package pl.norririo.library.appReviewLibrary.storage

import review.transferData.AppReview

interface AppReviewStorage {
    suspend fun save(appReview: AppReview)
    suspend fun get(): AppReview?
    suspend fun remove()
}
