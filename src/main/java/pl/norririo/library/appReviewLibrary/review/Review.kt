/*
 * Coordinates review prompting and submission. AskForReview, built over the shared preferences and
 * session config, decides when to prompt, while each submitted review is saved to storage before
 * it is sent. Only a Failure leaves the review stored, and applicationStarted then resends it on
 * the next start instead of counting the session.
 */
package pl.norririo.library.appReviewLibrary.review

import android.content.SharedPreferences
import kotlinx.coroutines.coroutineScope
import pl.norririo.library.appReviewLibrary.askForReview.AskForReview
import pl.norririo.library.appReviewLibrary.askForReview.SessionSnapshot
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.networking.AppReviewNetworking
import pl.norririo.library.appReviewLibrary.networking.Result
import pl.norririo.library.appReviewLibrary.storage.AppReviewStorage
import review.transferData.AppReview

class Review(
    sharedPreferences: SharedPreferences,
    happySessionConfig: HappySessionConfig,
    private val storage: AppReviewStorage,
    private val networking: AppReviewNetworking
) {

    private val askForReview = AskForReview(sharedPreferences, happySessionConfig)

    // Resends a pending stored review if there is one, otherwise counts the session start
    suspend fun applicationStarted() = coroutineScope {
        val appReview = storage.get()
        if (appReview != null) {
            val result = sendReview(appReview)
            println("App started result $result")
            result
        } else {
            askForReview.applicationStarted()
            Unit
        }
    }

    suspend fun sendReview(appReview: AppReview): Result {
        // Disabling first means a user who has submitted a review is not prompted again, whatever
        // the send result.
        askForReview.disable()
        // The review is saved before sending so that a Failure leaves it stored for
        // applicationStarted to resend.
        storage.save(appReview)
        val result = networking.sendReview(appReview)
        if (result == Result.Success) {
            storage.remove()
        } else if (result == Result.BadRequest) {
            storage.remove()
        }
        return result
    }

    /**
     * Resets the counter only while prompting is still enabled, so after dontAskMeMore or a sent
     * review this does nothing.
     */
    fun askMeLaterIfNotDisabled() {
        if (!askForReview.isDisabled) {
            askForReview.resetCounter()
        }
    }

    fun enableAndAskMeLater() {
        askForReview.enable()
        askForReview.resetCounter()
    }

    fun dontAskMeMore() {
        askForReview.disable()
    }

    val shouldAskForReview: Boolean
        get() = askForReview.shouldAskForReview

    fun getSessionSnapshot(): SessionSnapshot {
        return askForReview.createSnapshot()
    }

}
