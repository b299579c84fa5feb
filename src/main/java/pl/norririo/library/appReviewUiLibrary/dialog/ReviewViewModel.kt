/*
 * Drives a review dialog by turning UI calls into screen changes and one-off events. Screen
 * changes go through mutableResultData, and the scanMap wiring in init folds them into stateData.
 * One-off events go out on effectData, each wrapped in a LifecycledObject. Sending a review,
 * deferring it or opting out is handed to the injected Review, with each send run inside launch.
 */
package pl.norririo.library.appReviewUiLibrary.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.library.appReviewLibrary.review.AppReviewFactory
import pl.norririo.library.appReviewLibrary.review.Review
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewEffect
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewResult
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewState
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

import review.transferData.AppReview

class ReviewViewModel(val review: Review) : BaseCoroutineViewModel() {

    /**
     * Backs stateData; this class never sets it directly, so its values come only from the scanMap
     * wiring in init.
     */
    private var mutableStateData: MediatorLiveData<ReviewDialogViewState> =
        MediatorLiveData()
    val stateData: LiveData<ReviewDialogViewState> = mutableStateData

    /**
     * Input of the state fold: writing a result here is how each screen change reaches stateData.
     */
    private var mutableResultData: MutableLiveData<ReviewDialogViewResult> = MutableLiveData()

    private var mutableEffectData: MutableLiveData<LifecycledObject<ReviewDialogViewEffect>> =
        MutableLiveData()
    val effectData: LiveData<LifecycledObject<ReviewDialogViewEffect>> = mutableEffectData

    private val appReviewFactory = AppReviewFactory()

    /**
     * True at start and after showRating, false after a like or a dislike; sendNegative leaves it
     * unchanged.
     */
    var showingFirstScreen: Boolean = true
        private set

    init {
        mutableStateData.scanMap(
            ReviewDialogViewState(),
            mutableResultData,
            ::mapResultToState
        )
    }

    /**
     * Reducer for the fold: for example, a last state showing the rate screen combined with
     * ToFormScreen gives a state where only showNegativeScreen is true.
     */
    fun mapResultToState(
        lastState: ReviewDialogViewState,
        result: ReviewDialogViewResult
    ): ReviewDialogViewState =
        result.toViewState(lastState)

    fun askMeLater() {
        review.askMeLaterIfNotDisabled()
    }

    fun onDislikeClicked() {
        showingFirstScreen = false
        mutableResultData.value = ReviewDialogViewResult.ToFormScreen
    }

    fun showRating() {
        showingFirstScreen = true
        mutableResultData.value = ReviewDialogViewResult.ToRateScreen
    }

    fun onLikeClicked() {
        showingFirstScreen = false
        val appReview = appReviewFactory.createPositive()
        launch {
            sendReview(appReview)
        }
        mutableResultData.value = ReviewDialogViewResult.ToPositiveScreen
    }

    fun sendNegative(email: String, comment: String) {
        val appReview = appReviewFactory.createNegative(email, comment)
        launch {
            sendReview(appReview)
            // Runs only after sendReview returns within the same coroutine, so this event marks a
            // completed send.
            mutableEffectData.postEvent(ReviewDialogViewEffect.NegativeReviewSent)
        }
    }

    private suspend fun sendReview(appReview: AppReview) {
        review.sendReview(appReview)
    }

    fun dontAskAgainClicked() {
        review.dontAskMeMore()
    }

    fun agreedToReviewApp() = mutableEffectData.postEvent(ReviewDialogViewEffect.GoToRateScreen)
}
