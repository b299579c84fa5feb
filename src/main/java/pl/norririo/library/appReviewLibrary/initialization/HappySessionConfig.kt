package pl.norririo.library.appReviewLibrary.initialization

import kotlin.time.Duration

/**
 * When the review dialog may be shown.
 *
 * @param sessionsTillDialog how many happy sessions must pass before the dialog is shown
 * @param delayBetweenDialogs how long a session must last to count as a happy one. "Ask me later"
 * starts the count again, so two dialogs are at least [sessionsTillDialog] sessions of this length apart.
 */
class HappySessionConfig(val sessionsTillDialog: Int, val delayBetweenDialogs: Duration)
