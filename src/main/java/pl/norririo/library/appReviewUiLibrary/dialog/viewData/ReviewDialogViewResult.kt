/*
 * Screen-switch results, each mapping the last state to one where exactly one of the three show
 * flags is true.
 */
package pl.norririo.library.appReviewUiLibrary.dialog.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class ReviewDialogViewResult : ViewResult<ReviewDialogViewState> {
    /**
     * Every result sets all three flags, even ones that already match, so its output does not
     * depend on lastState; for example, any state becomes (false, true, false) here.
     */
    object ToFormScreen : ReviewDialogViewResult() {
        override fun toViewState(lastState: ReviewDialogViewState): ReviewDialogViewState =
            lastState.copy(showRateScreen = false, showNegativeScreen = true, showPositiveScreen = false)
    }

    object ToRateScreen : ReviewDialogViewResult() {
        override fun toViewState(lastState: ReviewDialogViewState): ReviewDialogViewState =
            lastState.copy(showRateScreen = true, showNegativeScreen = false, showPositiveScreen = false)
    }

    object ToPositiveScreen : ReviewDialogViewResult() {
        override fun toViewState(lastState: ReviewDialogViewState): ReviewDialogViewState =
            lastState.copy(
                showRateScreen = false,
                showNegativeScreen = false,
                showPositiveScreen = true
            )
    }
}
