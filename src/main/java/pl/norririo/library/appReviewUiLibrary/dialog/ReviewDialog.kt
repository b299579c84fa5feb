/*
 * Shows a review prompt that asks whether the user likes the app, then switches to a feedback form
 * or to a prompt to rate the app. Clicks are forwarded to ReviewViewModel. States from stateData
 * go to renderView, which changes which views are visible. Effects from effectData go to
 * resolveEffect, which shows a toast, dismisses the dialog or opens the rating page. The screen is
 * locked to portrait while the view exists, and every dismissal also calls askMeLater.
 */
package pl.norririo.library.appReviewUiLibrary.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.library.android_utils_library.lockOnPortrait
import pl.norririo.library.android_utils_library.releaseOrientationLock
import pl.norririo.library.appReviewUiLibrary.R
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewEffect
import pl.norririo.library.appReviewUiLibrary.dialog.viewData.ReviewDialogViewState
import pl.norririo.library.appReviewUiLibrary.extension.openRating
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast

/**
 * Subclasses may override layoutId, but the layout must contain every view ID looked up below, or
 * those lookups fail when they run.
 */
open class ReviewDialog : DialogFragment() {
    /**
     * The view model is resolved through Koin and scoped to this fragment, so its state outlives
     * the fragment's view.
     */
    private val viewModel: ReviewViewModel by viewModel()
    protected open val layoutId: Int = R.layout.review_dialog_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The portrait lock is taken when the view is created and released in onDestroyView, so
        // the two always come as a pair around the view's life.
        requireActivity().lockOnPortrait()
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireActivity().releaseOrientationLock()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Wraps a plain Dialog so that back can be intercepted; theme is the DialogFragment's
        // current theme.
        return object : Dialog(requireContext(), theme) {
            // Back returns to the rating screen unless the first screen is already shown
            override fun onBackPressed() {
                if (!viewModel.showingFirstScreen) {
                    viewModel.showRating()
                } else {
                    super.onBackPressed()
                }
            }
        }.apply {
            // The window background is made transparent so that only the layout's own background
            // is drawn.
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupClicks uses requireView, so it can only run here, after the view exists.
        setupClicks()
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveEffect)
        // Starts on the rate screen without a transition; any state delivered later through
        // stateData replaces it.
        showRateScreen()
    }

    private fun resolveEffect(effect: ReviewDialogViewEffect) {
        when (effect) {
            ReviewDialogViewEffect.NegativeReviewSent -> {
                toast(getString(R.string.thank_you_for_reporting))
                // The toast is shown before dismissing, while the fragment still has a context.
                dismiss()
            }
            ReviewDialogViewEffect.GoToRateScreen -> {
                dismiss()
                requireActivity().openRating()
            }
        }
    }

    private fun renderView(viewState: ReviewDialogViewState) {
        // Only the first true flag is used, in the order negative, rate, positive. For example, a
        // state with both showNegativeScreen and showPositiveScreen set shows the form. A state
        // with no flag set leaves the screen as it is.
        when {
            viewState.showNegativeScreen -> {
                showNegativeScreen()
            }
            viewState.showRateScreen -> {
                showRateScreen()
            }
            viewState.showPositiveScreen -> {
                showPositiveScreen()
            }
        }
    }

    private fun showPositiveScreen() {
        requireView().findViewById<TextView>(R.id.review_dialog_title)
            .setText(getString(R.string.msg_positive_rate))
        // The transition starts before the visibility changes so that they animate. showRateScreen
        // does not do this, so going back to the rate screen switches at once.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.dialog_root))
        requireView().findViewById<View>(R.id.review_dialog_positive_root).showView()
        requireView().findViewById<View>(R.id.review_dialog_form_root).hideView()
        requireView().findViewById<ImageView>(R.id.review_dislike_button).hideView()
        requireView().findViewById<ImageView>(R.id.review_like_button).hideView()
        requireView().findViewById<MaterialButton>(R.id.review_ask_later_button).hideView()
        requireView().findViewById<MaterialButton>(R.id.dont_ask_me_button).hideView()
    }

    private fun showRateScreen() {
        requireView().findViewById<View>(R.id.review_dialog_form_root).hideView()
        requireView().findViewById<View>(R.id.review_dialog_positive_root).hideView()
        requireView().findViewById<ImageView>(R.id.review_dislike_button).showView()
        requireView().findViewById<ImageView>(R.id.review_like_button).showView()
        requireView().findViewById<MaterialButton>(R.id.review_ask_later_button).showView()
        requireView().findViewById<MaterialButton>(R.id.dont_ask_me_button).showView()
        // capitalize upper-cases only the first character of the resource string, then a question
        // mark is appended.
        requireView().findViewById<TextView>(R.id.review_dialog_title).text = "${getString(R.string.do_you_like_our_app).capitalize()}?"
    }

    private fun showNegativeScreen() {
        requireView().findViewById<TextView>(R.id.review_dialog_title)
            .text = "${getString(R.string.help_us_improve_it).capitalize()}!"
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.dialog_root))
        requireView().findViewById<View>(R.id.review_dialog_form_root).showView()
        requireView().findViewById<View>(R.id.review_dialog_positive_root).hideView()
        requireView().findViewById<ImageView>(R.id.review_dislike_button).hideView()
        requireView().findViewById<ImageView>(R.id.review_like_button).hideView()
        requireView().findViewById<MaterialButton>(R.id.review_ask_later_button).hideView()
        requireView().findViewById<MaterialButton>(R.id.dont_ask_me_button).hideView()
    }

    private fun setupClicks() {
        requireView().findViewById<MaterialButton>(R.id.review_ask_later_button).setOnClickListener {
            viewModel.askMeLater()
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.review_dislike_button).setOnClickListener {
            viewModel.onDislikeClicked()
        }
        requireView().findViewById<ImageView>(R.id.review_like_button).setOnClickListener {
            viewModel.onLikeClicked()
        }
        requireView().findViewById<MaterialButton>(R.id.dont_ask_me_button).onClick {
            viewModel.dontAskAgainClicked()
            dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.review_send_button).setOnClickListener {
            // Both fields are read at click time and passed as they are; no check is made here on
            // the email or the comment.
            viewModel.sendNegative(
                requireView().findViewById<TextInputEditText>(R.id.review_form_email_value).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.review_form_comment_value).text.toString())
        }
        requireView().findViewById<MaterialButton>(R.id.review_positive_ok_button).onClick {
            // This click does not dismiss the dialog; on this path the dialog is closed only by a
            // GoToRateScreen effect reaching resolveEffect.
            viewModel.agreedToReviewApp()
        }
        requireView().findViewById<MaterialButton>(R.id.review_positive_later_button).onClick {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including after dontAskAgainClicked, a sent negative review or
        // a GoToRateScreen effect. askMeLater is therefore also called after each of those, and a
        // second time after the ask-later button.
        viewModel.askMeLater()
    }

}
