/*
 * Keeps one AppReview in a field, so it lasts only as long as this instance.
 */
package pl.norririo.library.appReviewLibrary.storage

import review.transferData.AppReview

class MemoryReviewStorage : AppReviewStorage {

    /**
     * Null until save is called; remove resets it.
     */
    private var appReview: AppReview? = null

    override suspend fun save(appReview: AppReview) {
        this.appReview = appReview
    }

    override suspend fun get(): AppReview? {
        return appReview
    }

    override suspend fun remove() {
        appReview = null
    }
}
