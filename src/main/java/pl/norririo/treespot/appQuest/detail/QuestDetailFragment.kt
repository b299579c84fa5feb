/*
 * Shows one quest's details and lets the user start, continue, reset or review it. When the view
 * state is restored, the fragment subscribes to the view model's view state and user distance,
 * asks it to load the quest named in the fragment arguments, and listens for a global
 * quest-finished event that moves on to the summary screen. Each view state goes to
 * renderViewState, which picks success, loading or error. A successful render fills in the text
 * and photo, and then sets the buttons from the quest's progress if multimedia is ready. Quest
 * resets go through a child ResetQuestDialog whose callback is wired in onAttachFragment.
 */
package pl.norririo.treespot.appQuest.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import pl.norririo.treespot.coretreespotbridge.extensions.navGraphViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.game.QuestFinishedListener
import pl.norririo.treespot.appQuest.game.QuestGameActivity
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress

/**
 * The layout is passed to the Fragment constructor, and every view!! lookup below assumes the
 * fragment's view exists; calling these methods before the view is created or after it is
 * destroyed throws.
 */
class QuestDetailFragment : Fragment(R.layout.fragment_quest_detail) {

    /**
     * Every load, reload and reset goes through this view model, and its view state and distance
     * drive the rendering below.
     */
    private val viewModel by navGraphViewModel<QuestDetailViewModel>(R.id.quest_detail_feature)

    /**
     * Runs each time a view is created. The observers are tied to viewLifecycleOwner, so they stop
     * with the view and are registered again for a new one, and loadQuest is called again on each
     * such pass.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, QuestDetailFragmentOnViewStateRestoredClosure(this))
        // The location panel is shown only while a distance is known, with its text formatted by
        // toStringKmMetres.
        viewModel.userDistance.observeSkipNull(viewLifecycleOwner) { distance ->
            if (distance != null) {
                view!!.quest_location_info.showView()
                view!!.quest_location_info.findViewById<TextView>(R.id.item_distance_text).text = distance.toStringKmMetres()
            } else {
                view!!.quest_location_info.hideView()
            }
        }
        // Falls back to an invalid id when no quest id was passed
        val questId = arguments?.getQuestId() ?: QuestId(-1)
        viewModel.loadQuest(questId)

        // The finished event is global rather than tied to this quest. Whatever quest id it
        // carries is forwarded to the summary, along with PLAY_FANFARE set to true.
        QuestFinishedListener.questFinishedEvent.observeEvent(viewLifecycleOwner) {
            val bundle = Bundle().apply {
                putQuestId(it)
                putBoolean("PLAY_FANFARE", true)
            }
            findNavController().navigate(R.id.action_questDetailFragment2_to_feature_quest_summary, bundle)
        }

        // Reloads the same id that was loaded above, including the -1 fallback.
        view!!.download_multimedia_button.onClick {
            viewModel.reloadQuest(questId)
        }
    }

    /**
     * Order matters, because success wins only when questDetail is present. For example,
     * showSuccess true with a null questDetail and showLoading true shows the spinner. If no flag
     * matches, the screen is left as it was.
     */
    fun renderViewState(viewState: QuestDetailViewState) {
        when {
            viewState.showSuccess && viewState.questDetail != null -> renderSuccess(viewState.questDetail!!, viewState.isQuestReadyToPlay)
            viewState.showLoading -> renderLoading()
            viewState.showError -> renderError()
        }
    }

    /**
     * An error only hides the progress indicator, and whatever was rendered before stays on
     * screen.
     */
    private fun renderError() {
        view!!.quest_detail_progress.hideView()
    }

    private fun renderLoading() {
        view!!.quest_detail_progress.showView()
    }

    /**
     * The icon ids come from the appGuide module's resources, so this layout's toolbar is expected
     * to contain views with those ids.
     */
    private fun prepareToolbar(questName: String) {
        view!!.toolbar.setTitle(questName)
        view!!.toolbar.findViewById<ImageView>(pl.norririo.treespot.appGuide.R.id.toolbar_drawer_icon)
            .onClick { (requireActivity() as? DrawerMenuView)?.openMenu() }
        view!!.toolbar.findViewById<ImageView>(pl.norririo.treespot.appGuide.R.id.toolbar_navigation_icon)
            .onClick { requireActivity().onBackPressed() }
    }

    /**
     * Called for every successful view state, so text, photo and click actions are set again each
     * time the state changes.
     */
    private fun renderSuccess(questDetail: QuestDetail, isQuestReadyToPlay: Boolean) {
        view!!.quest_detail_progress.hideView()
        view!!.quest_name.text = questDetail.name
        view!!.quest_description.text = questDetail.description.asString()
        // Asks for the large image with no_photo as the fallback resource, and shows no_photo as
        // the placeholder while it loads.
        questDetail.getPhoto(ImageSize.LARGE, Photo.Resource(R.drawable.no_photo))
            .load(requireContext()).addPlaceholder(R.drawable.no_photo).loadInto(view!!.quest_photo)
        view!!.quest_distance.text = questDetail.distance.toStringKmMetres()
        view!!.quest_duration.text = questDetail.duration.toStringMinute()
        if (isQuestReadyToPlay) {
            view!!.multimedia_required_layout.hideView()
            renderQuestState(questDetail)
        } else {
            view!!.quest_buttons_layout.hideView()
            view!!.multimedia_required_layout.showView()
        }
        // Navigation goes to the quest's stored position, not to the user's location.
        view!!.navigate_to_start.onClick {
            requireContext().startGoogleMapNavigation(questDetail.position)
        }
        prepareToolbar(questDetail.name)
    }

    /**
     * Unknown progress changes nothing. Each other state sets reset, start, continue and the
     * button layout explicitly, so moving between states does not leave one of those visible by
     * mistake.
     */
    private fun renderQuestState(questDetail: QuestDetail) {
        when (val progress = questDetail.progress) {
            QuestProgress.Unknown -> {
            }
            QuestProgress.NotStarted -> {
                view!!.quest_progress.setText(getString(R.string.msg_new))
                view!!.reset_quest_button.hideView()
                view!!.start_game.showView()
                view!!.continue_game.hideView()
                view!!.quest_buttons_layout.hideView()
                view!!.start_game.onClick {
                    // The game starts only when the fragment has arguments, but the id passed is
                    // taken from the loaded quest detail, not from those arguments.
                    arguments?.let {
                        val bundle = Bundle().putQuestId(questDetail.id.rawValue)
                        requireContext().startWithBundle(bundle, QuestGameActivity::class.java)
                    }
                }
            }
            is QuestProgress.Started -> {
                view!!.quest_progress.setText(getString(R.string.in_progress))
                view!!.reset_quest_button.showView()
                view!!.start_game.hideView()
                view!!.continue_game.showView()
                view!!.quest_buttons_layout.hideView()
                view!!.continue_game.onClick {
                    arguments?.let {
                        val bundle = Bundle().putQuestId(questDetail.id.rawValue)
                        requireContext().startWithBundle(bundle, QuestGameActivity::class.java)
                    }
                }
                view!!.reset_quest_button.onClick {
                    // The dialog gets the quest id in its arguments, and the user's choice comes
                    // back through onResetClick, which is set in onAttachFragment.
                    ResetQuestDialog()
                        .apply { arguments = Bundle().apply { putQuestId(questDetail.id) } }
                        .show(childFragmentManager, "resetDialog")
                }
            }
            is QuestProgress.Finished -> {
                view!!.quest_progress.setText(getString(R.string.finished))
                view!!.reset_quest_button.showView()
                view!!.start_game.hideView()
                view!!.continue_game.hideView()
                view!!.quest_buttons_layout.showView()
                view!!.reset_quest_button.onClick {
                    ResetQuestDialog()
                        .apply { arguments = Bundle().apply { putQuestId(questDetail.id) } }
                        .show(childFragmentManager, "resetDialog")
                }
                // The diploma button appears only when the finished progress carries a password
                // that QuestPasswordManager counts as filled.
                if (QuestPasswordManager.isPasswordFilled(progress.password)) view!!.diploma_button.showView() else view!!.diploma_button.hideView()
                // Both actions receive the quest detail and this fragment through closures created
                // anew on every render.
                view!!.diploma_button.onClick(QuestDetailFragmentRenderQuestStateClosure5(questDetail, this))
                view!!.score_button.onClick(QuestDetailFragmentRenderQuestStateClosure6(questDetail, this))
            }
        }
    }

    /**
     * The callback is a plain property of the dialog, so it is assigned here on every attach
     * rather than when the dialog is shown. This includes a dialog that is re-created by the
     * fragment manager.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is ResetQuestDialog) {
            childFragment.onResetClick = { questId: QuestId ->
                viewModel.resetQuest(questId)
            }
        }
    }
}

/**
 * Each of these properties runs findViewById on every access and caches nothing, so every repeated
 * view!! lookup searches the hierarchy again.
 */
private val android.view.View.quest_location_info get() = findViewById<android.view.View>(R.id.quest_location_info)
private val android.view.View.download_multimedia_button get() = findViewById<android.view.View>(R.id.download_multimedia_button)
private val android.view.View.quest_detail_progress get() = findViewById<android.view.View>(R.id.quest_detail_progress)
/**
 * Typed as the AppCompat Toolbar, so setTitle and the icon lookups in prepareToolbar work on the
 * toolbar view found by this id.
 */
private val android.view.View.toolbar get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
private val android.view.View.quest_name get() = findViewById<TextView>(R.id.quest_name)
private val android.view.View.quest_description get() = findViewById<TextView>(R.id.quest_description)
private val android.view.View.quest_photo get() = findViewById<ImageView>(R.id.quest_photo)
private val android.view.View.quest_distance get() = findViewById<TextView>(R.id.quest_distance)
private val android.view.View.quest_duration get() = findViewById<TextView>(R.id.quest_duration)
private val android.view.View.multimedia_required_layout get() = findViewById<android.view.View>(R.id.multimedia_required_layout)
private val android.view.View.quest_buttons_layout get() = findViewById<android.view.View>(R.id.quest_buttons_layout)
private val android.view.View.navigate_to_start get() = findViewById<android.view.View>(R.id.navigate_to_start)
private val android.view.View.quest_progress get() = findViewById<TextView>(R.id.quest_progress)
private val android.view.View.reset_quest_button get() = findViewById<android.view.View>(R.id.reset_quest_button)
private val android.view.View.start_game get() = findViewById<android.view.View>(R.id.start_game)
private val android.view.View.continue_game get() = findViewById<android.view.View>(R.id.continue_game)
/**
 * The diploma and score buttons are given click actions only in the Finished branch of
 * renderQuestState.
 */
private val android.view.View.diploma_button get() = findViewById<android.view.View>(R.id.diploma_button)
private val android.view.View.score_button get() = findViewById<android.view.View>(R.id.score_button)
