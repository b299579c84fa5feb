/*
 * One-off dialog events: open the rate screen, or a negative review was sent.
 */
package pl.norririo.library.appReviewUiLibrary.dialog.viewData

sealed class ReviewDialogViewEffect {
    object GoToRateScreen : ReviewDialogViewEffect()
    object NegativeReviewSent : ReviewDialogViewEffect()
}
