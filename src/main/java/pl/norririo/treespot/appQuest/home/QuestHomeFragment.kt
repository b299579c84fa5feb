/*
 * Shows the quest home screen as two horizontal thumbnail lists, one of all quests and one of
 * started quests. Setup happens in onViewStateRestored: it observes the shared view model's state,
 * starts the view model, wires the "see all" links and attaches snap helpers. Each state emission
 * goes through renderView, which rebuilds both lists. Tapping any thumbnail opens quest detail
 * with that quest's id. The started-quests section is hidden whenever that list is empty.
 */
package pl.norririo.treespot.appQuest.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.lists.recyclerView.system.setOnViewClicked
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.applicationCoreUi.snapHelper.StartSnapHelper
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestHomeFragment : Fragment(R.layout.fragment_quest_intro) {

    // Scoped to the quest home navigation graph, created through Koin
    private val viewModel: QuestHomeViewModel by createViewModelLazy(
        QuestHomeViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quest_home).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Runs each time the view is created or restored, so start() is called again after the view is
     * recreated. The observer is bound to viewLifecycleOwner, so updates stop when the view is
     * destroyed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.start()
        requireView().findViewById<TextView>(R.id.all_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_quests)
        }
        requireView().findViewById<TextView>(R.id.all_started_quests).onClick {
            findNavController().navigate(R.id.action_questHomeFragment_to_feature_started_quests)
        }
        // Each list gets its own snap helper, attached once here. renderView later replaces only
        // the layout manager and adapter, not the RecyclerView instance.
        StartSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.quests_list))
        StartSnapHelper().attachToRecyclerView(requireView().findViewById(R.id.started_quests_list))
    }

    /**
     * Each state replaces both lists entirely; nothing is carried over from the previous state.
     */
    private fun renderView(questIntroViewState: QuestIntroViewState) {
        renderQuestList(questIntroViewState.quests)
        renderStartedQuestList(questIntroViewState.startedQuests)
    }

    /**
     * Each call sets a new layout manager and a new adapter. The new adapter starts empty, so
     * every submitted list is drawn from scratch rather than diffed against the previous state.
     */
    private fun renderQuestList(quests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.quests_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val questAdapter = DifferentialListAdapter(
            viewHolderManager = QuestThumbnailViewHolderManager()
        )
        requireView().findViewById<RecyclerView>(R.id.quests_list).adapter = questAdapter
        // The click gives back the bound Quest; only its id is put into the navigation arguments.
        questAdapter.setOnViewClicked { _, _, questThumbnail ->
            findNavController().navigate(
                R.id.action_questHomeFragment_to_quest_detail_feature,
                Bundle().putQuestId(questThumbnail.id)
            )
        }
        // A mutable copy is submitted, so the adapter never holds the state's own list.
        questAdapter.submitList(quests.toMutableList())
    }

    private fun renderStartedQuestList(startedQuests: List<Quest>) {
        requireView().findViewById<RecyclerView>(R.id.started_quests_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val startedQuestAdapter = DifferentialListAdapter(
            viewHolderManager = QuestThumbnailViewHolderManager()
        )
        requireView().findViewById<RecyclerView>(R.id.started_quests_list).adapter =
            startedQuestAdapter
        startedQuestAdapter.setOnViewClicked { _, _, questThumbnail ->
            findNavController().navigate(
                R.id.action_questHomeFragment_to_quest_detail_feature,
                Bundle().putQuestId(questThumbnail.id)
            )
        }
        // The header text, the "all" link, its arrow and the list are toggled together. For
        // example, zero started quests hides all four; after one quest is started, the next state
        // shows them all again.
        if (startedQuests.isEmpty()) {
            requireView().findViewById<TextView>(R.id.continue_game_text).hideView()
            requireView().findViewById<TextView>(R.id.all_started_quests).hideView()
            requireView().findViewById<ImageView>(R.id.more_started_quests_arrow).hideView()
            requireView().findViewById<RecyclerView>(R.id.started_quests_list).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.continue_game_text).showView()
            requireView().findViewById<TextView>(R.id.all_started_quests).showView()
            requireView().findViewById<ImageView>(R.id.more_started_quests_arrow).showView()
            requireView().findViewById<RecyclerView>(R.id.started_quests_list).showView()
        }
        // The list is submitted after visibility is set, including the empty case where the
        // section stays hidden.
        startedQuestAdapter.submitList(startedQuests.toMutableList())
    }
}
