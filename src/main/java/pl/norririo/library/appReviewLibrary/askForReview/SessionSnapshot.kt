/*
 * Holds a session-progress record: sessions passed, sessions needed, and the flag passed in as
 * wasDialogShown.
 */
package pl.norririo.library.appReviewLibrary.askForReview

data class SessionSnapshot(
    val passedSessions: Int,
    val neededSessions: Int,
    val wasDialogShown: Boolean,
)
