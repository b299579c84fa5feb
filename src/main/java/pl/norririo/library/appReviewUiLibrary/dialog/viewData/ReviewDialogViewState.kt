/*
 * Which dialog screen is showing; the defaults start on the rate screen.
 */
package pl.norririo.library.appReviewUiLibrary.dialog.viewData

data class ReviewDialogViewState(
    val showRateScreen: Boolean = true,
    val showNegativeScreen: Boolean = false,
    val showPositiveScreen: Boolean = false
)
