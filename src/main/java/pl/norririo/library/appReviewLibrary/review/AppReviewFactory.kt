/*
 * Builds AppReview payloads stamped with the app id and version from AppReviewConfiguration and a
 * fixed "android" origin. Positive reviews carry no comment or email, while negative reviews carry
 * both.
 */
package pl.norririo.library.appReviewLibrary.review

import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import review.transferData.AppReview

class AppReviewFactory() {

    /**
     * Read once when the factory is constructed, so an existing instance keeps the values it saw
     * at that moment.
     */
    private val appId = AppReviewConfiguration.getAppId()
    private val appVersion = AppReviewConfiguration.getAppVersion()
    private val origin = "android" //TODO extract origin

    fun createPositive(): AppReview {
        return AppReview(
            app_id = appId,
            app_version = appVersion,
            is_positive = true,
            origin = origin,
            comment = null,
            email = null
        )
    }

    fun createNegative(email: String, comment: String): AppReview {
        return AppReview(
            app_id = appId,
            app_version = appVersion,
            is_positive = false,
            origin = origin,
            comment = comment,
            email = email
        )
    }
}
