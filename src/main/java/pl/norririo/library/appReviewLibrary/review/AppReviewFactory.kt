package pl.norririo.library.appReviewLibrary.review

import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import review.transferData.AppReview

class AppReviewFactory() {

    private val appId = AppReviewConfiguration.getAppId()
    private val appVersion = AppReviewConfiguration.getAppVersion()
    private val origin = "android" //TODO extract origin

    fun createPositive(): AppReview {
        return AppReview(
            appId,
            appVersion,
            positive = true,
            origin = origin,
            description = null,
            email = null
        )
    }

    fun createNegative(email: String, comment: String): AppReview {
        return AppReview(
            appId,
            appVersion,
            positive = false,
            origin = origin,
            description = comment,
            email = email
        )
    }
}
