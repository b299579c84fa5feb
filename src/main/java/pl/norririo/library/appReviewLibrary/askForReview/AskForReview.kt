/*
 * Decides when to ask the user for an app review by storing, in shared preferences, a count of
 * sessions without errors and a disabled flag. applicationStarted waits for the configured delay
 * and then counts one session. shouldAskForReview compares that count with the configured
 * threshold. disable, enable and resetCounter change the stored state directly.
 */
package pl.norririo.library.appReviewLibrary.askForReview

import android.content.SharedPreferences

import kotlinx.coroutines.delay

import pl.norririo.library.android_shared_preferences_library.Preferences
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig

class AskForReview(
    sharedPreferences: SharedPreferences,
    val happySession: HappySessionConfig
) : Preferences(sharedPreferences) {

    private var sessionWithoutErrorCount: Int by IntPref("session_without_error", 0)
    var isDisabled: Boolean by BoolPref("is_disabled", false)
        private set

    val shouldAskForReview: Boolean
        get() {
        println("Is disabled ${isDisabled}. Sess ${sessionWithoutErrorCount}. Needed ${happySession.sessionsTillDialog}")
        // Example: with sessionsTillDialog 3, a count of 3 and not disabled gives true; a count of
        // 2 gives false.
        return !isDisabled
                && sessionWithoutErrorCount >= happySession.sessionsTillDialog
    }

    suspend fun applicationStarted() {
        try {
            println("app started")
            // If the coroutine is cancelled or fails during this delay, the exception is printed
            // and the counter stays unchanged.
            delay(happySession.delayBetweenDialogs.inWholeMilliseconds)
            sessionWithoutErrorCount++
            println("session count before ${sessionWithoutErrorCount - 1} ++ $sessionWithoutErrorCount")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun disable() {
        isDisabled = true
    }

    fun resetCounter() {
        sessionWithoutErrorCount = 0
    }

    fun enable() {
        isDisabled = false
    }

    fun createSnapshot(): SessionSnapshot {
        // The disabled flag fills the snapshot's wasDialogShown field.
        return SessionSnapshot(
            sessionWithoutErrorCount,
            happySession.sessionsTillDialog,
            isDisabled
        )
    }
}
