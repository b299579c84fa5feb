/*
 * Abstract quest-list screen: subclasses provide a `QuestListViewModel` and a `loadQuests` step,
 * and this base class supplies the rest. It builds a diffing adapter from `QuestViewHolderManager`
 * and `NamedItemCallback` and attaches it to the `quest_list` view. Whenever the view state is
 * restored, it starts observing the view model and then calls `loadQuests`. Each state that
 * arrives is passed to `renderView`, which updates the empty-list label and the adapter on
 * success.
 */
package pl.norririo.treespot.appQuest.list.view

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.application_core.ListFragment
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.list.QuestList
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

abstract class BaseQuestListFragment : ListFragment<Quest>(R.layout.fragment_quest_list) {

    abstract val viewModel: QuestListViewModel

    override fun createViewHolderManager(): ViewHolderManager<Quest> {
        return QuestViewHolderManager()
    }

    override fun createAdapter(viewHolderManager: ViewHolderManager<Quest>): DifferentialListAdapter<Quest> {
        return DifferentialListAdapter(
            viewHolderManager = viewHolderManager,
            diffCallback = NamedItemCallback()
        )
    }

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<Quest>) {
        requireView().findViewById<QuestList>(R.id.quest_list).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<QuestList>(R.id.quest_list).adapter = adapter
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The observer is bound to `viewLifecycleOwner`, so it is removed when the view is
        // destroyed and each recreated view registers exactly one new observer.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        // The observer is attached first, so states produced by this load reach `renderView`; the
        // load runs again each time the view is recreated.
        loadQuests()
    }

    abstract fun loadQuests()

    protected fun renderView(result: QuestListViewState) {
        // The flags are checked in order, so loading outranks error, which outranks success. For
        // example, a state with both `showLoading` and `showSuccess` renders only loading, and a
        // state with no flag set changes nothing.
        when {
            result.showLoading -> showLoading()
            result.showError -> showError()
            result.showSuccess -> showSuccess(result.quests)
        }
    }

    private fun showLoading() {
    }

    private fun showError() {
    }

    private fun showSuccess(quests: List<Quest>) {
        if (quests.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        }
        // A new copy is submitted, so the adapter receives a list instance separate from the one
        // held by the view state.
        adapter.submitList(quests.toMutableList())
    }

}
