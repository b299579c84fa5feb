/*
 * Shows the end-of-quest summary: on view restore it reads the quest id from the arguments, may
 * play a sound, subscribes to the view model's state and asks it to load that quest. Each state is
 * rendered as loading, error or success, and success fills in the completion time, the totals and
 * a per-character password row. A child password dialog reports edits through a listener attached
 * in onAttachFragment, which rebuilds the row and forwards the password to the view model. The
 * diploma and answers screens receive the same quest id in a bundle.
 */
package pl.norririo.treespot.appQuest.questSummary.view

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton

import java.text.SimpleDateFormat

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.questSummary.view.password.QuestPasswordDialog
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryData
import pl.norririo.treespot.appQuest.questSummary.viewData.QuestSummaryViewState
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestSummaryFragment: Fragment(R.layout.fragment_quest_summary) {

	private val viewModel: QuestSummaryViewModel by navGraphViewModel(R.id.feature_quest_summary)

	companion object {
		// Argument key; while the arguments hold true under it, the sound plays on every
		// onViewStateRestored call, including each time the view is recreated.
		const val PLAY_FANFARE = "PLAY_FANFARE"
	}

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)

		// Missing arguments or a missing id fall back to QuestId(-1), which is then loaded and
		// passed on to navigation.
		val questId = arguments?.getQuestId() ?: QuestId(-1)
		if (arguments?.getBoolean(PLAY_FANFARE) == true) {
			val mediaPlayer: MediaPlayer = MediaPlayer.create(requireContext(), R.raw.fanfare)
			mediaPlayer.start()
		}

		// Bound to viewLifecycleOwner, so the observer goes away with the view and a recreated
		// view registers a fresh one.
		viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
		viewModel.load(questId)

		prepareToolbar()

		requireView().findViewById<MaterialButton>(R.id.get_diploma).onClick {
			val bundle = Bundle().putQuestId(questId)
			findNavController().navigate(R.id.action_questSummaryFragment_to_feature_quest_diploma, bundle)
		}

		requireView().findViewById<TextView>(R.id.show_answers).onClick {
			findNavController().navigate(R.id.action_questSummaryFragment_to_feature_quest_answers, Bundle().putQuestId(questId))
		}
	}

	private fun prepareToolbar() {
		requireView().findViewById<CollapsingListToolbar>(R.id.toolbar)
				.setOnNavigationClick {
					requireActivity().onBackPressed()
				}
	}

	private fun renderView(result: QuestSummaryViewState) {
		// The first true flag wins in the order loading, error, success; a success state with null
		// data changes nothing.
		when {
			result.showLoading -> showLoading()
			result.showError -> showError()
			result.showSuccess -> result.questSummaryData?.let {
				showSuccess(it)
			}
		}
	}

	private fun showLoading() {
		requireView().findViewById<ProgressBar>(R.id.quest_summary_progress).showView()
	}

	/**
	 * Only the spinner is hidden; no error message is shown.
	 */
	private fun showError() {
		requireView().findViewById<ProgressBar>(R.id.quest_summary_progress).hideView()
	}

	private fun showSuccess(questSummaryData: QuestSummaryData) {
		requireView().findViewById<ProgressBar>(R.id.quest_summary_progress).hideView()

		// No locale is given, so both formatters use the device default locale; the second uses a
		// 24-hour clock.
		val dateFormatter = SimpleDateFormat("dd MMM yyyy")
		val timeFormatter = SimpleDateFormat("HH:mm")

		requireView().findViewById<TextView>(R.id.time_end_text).apply {
			text = getString(R.string.mgs_you_have_completed_the_game,
					dateFormatter.format(questSummaryData.endDate),
					timeFormatter.format(questSummaryData.endDate),
			)
		}
		requireView().findViewById<TextView>(R.id.game_time).text = questSummaryData.totalTime.toStringColon()
		// Rendered as user over total, so 7 points out of 10 shows "7/10".
		requireView().findViewById<TextView>(R.id.points).text = "${questSummaryData.points.user}/${questSummaryData.points.total}"
		requireView().findViewById<TextView>(R.id.solved_tasks).text = "${questSummaryData.tasks.user}/${questSummaryData.tasks.total}"
		requireView().findViewById<TextView>(R.id.used_hints).text = questSummaryData.usedHints.toString()
		bindPassword(questSummaryData.password.user, questSummaryData.password.full)
	}

	private fun bindPassword(password: String, fullPassword: String) {
		// Cleared first because this runs again after every dialog edit; without it, letters would
		// be appended to the old row.
		requireView().findViewById<FlexboxLayout>(R.id.password_flex_layout).removeAllViews()
		// Each character becomes one view: a space inflates a gap, an underscore an empty slot,
		// and anything else a filled slot showing that character, so "A_ B" gives filled, empty,
		// gap, filled.
		password.forEachIndexed { index, item ->
			val letterView: View
			if (item.toString() == " ") {
				letterView = layoutInflater.inflate(R.layout.letter_space, requireView().findViewById(R.id.password_flex_layout), false)
			} else if (item.toString() == "_") {
				letterView = layoutInflater.inflate(R.layout.letter_empty, requireView().findViewById(R.id.password_flex_layout), false)
			} else {
				letterView = layoutInflater.inflate(R.layout.letter_filled, requireView().findViewById(R.id.password_flex_layout), false)
				letterView.findViewById<TextView>(R.id.letter_text).text = item.toString()
			}
			requireView().findViewById<FlexboxLayout>(R.id.password_flex_layout).addView(letterView)
		}
		// The diploma button is visible only while the password counts as filled; otherwise the
		// fill-in prompt is shown.
		if (QuestPasswordManager.isPasswordFilled(password)) {
			requireView().findViewById<TextView>(R.id.fill_in_password).hideView()
			requireView().findViewById<TextView>(R.id.full_password_text).showView()
			requireView().findViewById<MaterialButton>(R.id.get_diploma).showView()
		} else {
			requireView().findViewById<TextView>(R.id.fill_in_password).showView()
			requireView().findViewById<TextView>(R.id.full_password_text).hideView()
			requireView().findViewById<MaterialButton>(R.id.get_diploma).hideView()
		}

		// The listener is replaced on each bind, so the dialog always receives the password and
		// full password from the latest bind.
		requireView().findViewById<TextView>(R.id.fill_in_password).onClick {
			val dialog = QuestPasswordDialog()
			dialog.arguments = Bundle().apply {
				putString("PasswordDialog_password", password)
				putString("PasswordDialog_fullPassword", fullPassword)
			}
			dialog.show(childFragmentManager, "passwordDialog")
		}
	}

	/**
	 * Setting the listener on attach, instead of when showing the dialog, means a dialog restored
	 * by the child fragment manager after recreation gets one too.
	 */
	override fun onAttachFragment(childFragment: Fragment) {
		super.onAttachFragment(childFragment)
		if (childFragment is QuestPasswordDialog) {
			childFragment.setPasswordListener {

				// The row is redrawn from the dialog's result right away; the quest id is then
				// read from the arguments again, with QuestId(0) as the fallback here.
				bindPassword(it.password, it.fullPassword)
				val questId = arguments?.getQuestId() ?: QuestId(0)
				viewModel.updatePassword(questId, it.password)
			}
		}
	}
}
