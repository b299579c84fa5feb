/*
 * Implements ReviewFactory by holding the preferences, session config, storage and networking, and
 * wiring them into a new Review on every create() call. Each Review gets its own AskForReview.
 */
package pl.norririo.library.appReviewLibrary.review

import android.content.SharedPreferences
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.networking.AppReviewNetworking
import pl.norririo.library.appReviewLibrary.storage.AppReviewStorage

internal class ConcreteReviewFactory(
    private val preferences: SharedPreferences,
    private val config: HappySessionConfig,
    private val storage: AppReviewStorage,
    private val network: AppReviewNetworking
) : ReviewFactory {
    override fun create(): Review {
        return Review(preferences, config, storage, network)
    }
}
