/*
 * Quest list screen. It shares a `QuestListViewModel` with the other screens of the
 * `feature_quests` graph and opens a quest's detail screen, passing the quest id, when a row is
 * tapped. Each time the view state is restored, it asks `LocationCacheLoader` to load, observes
 * the view model, requests all quests and configures the toolbar. The toolbar wires up back
 * navigation, the drawer menu and a search box whose queries go to `viewModel.onQuery`. New view
 * states then flow back through `renderViewState`, which replaces the list contents and toggles
 * the empty-list label.
 */
package pl.norririo.treespot.appQuest.list.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuideUi.toolbar.CollapsingListToolbar
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.list.recyclerView.QuestViewHolderManager
import pl.norririo.treespot.appQuest.list.viewData.QuestListViewState
import pl.norririo.treespot.application_core.SearchViewFacade
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.list.QuestList
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory

class QuestListFragment : Fragment(R.layout.fragment_quest_list) {

    // Scoped to the feature_quests navigation graph so it is shared across its screens
    private val viewModel: QuestListViewModel by createViewModelLazy(
        QuestListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_quests).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialization happens in `onViewCreated`, so the list has its view holder manager and
        // layout manager before `onViewStateRestored` submits any data.
        view.findViewById<QuestList>(R.id.quest_list)
            .initialize<Quest>(
                viewHolderManager = QuestViewHolderManager(),
                layoutManager = LinearLayoutManager(requireContext())
            )

        view.findViewById<QuestList>(R.id.quest_list)
            .onRowClickedListener { quest: Quest ->
                findNavController().navigate(
                    R.id.action_questsListFragment_to_feature_quest_detail,
                    Bundle().putQuestId(quest.id)
                )
            }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadIfNotCached()
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // `loadAll` is requested on every view restore, including a return from the detail screen.
        viewModel.loadAll()

        prepareToolbar()
    }

    private fun prepareToolbar() {
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).setMenu(pl.norririo.treespot.appGuide.R.menu.menu_search)
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar)
            .setTitle(getString(pl.norririo.treespot.appGuide.R.string.terrain_game))
        requireView().findViewById<CollapsingListToolbar>(R.id.toolbar)
            .setOnNavigationClick { requireActivity().onBackPressed() }

        val menu = requireView().findViewById<CollapsingListToolbar>(R.id.toolbar).getMenu()
        menu.findItem(
            pl.norririo.treespot.appGuide.R.id.menu_drawer,
        ).setOnMenuItemClickListener {
            (requireActivity() as? DrawerMenuView)?.openMenu()
            // Returning `true` marks the click as handled, even when no drawer was opened.
            true
        }

        // The `menu_search` item must carry a `SearchView` action view; otherwise this cast
        // throws.
        with(menu.findItem(pl.norririo.treespot.appGuide.R.id.menu_search).actionView as SearchView) {
            // Queries are forwarded to the view model, and filtered results come back through the
            // same `viewStateLiveData` observer instead of being applied here.
            SearchViewFacade(this) {
                viewModel.onQuery(it)
            }.prepareSearchView(-1, -1, -1)
        }
    }


    private fun renderViewState(viewState: QuestListViewState) {
        // The same copy is both submitted and used for the emptiness check, so the label always
        // matches what the list was given.
        val list = viewState.quests.toMutableList()
        requireView().findViewById<QuestList>(R.id.quest_list).submitList(list)

        if (list.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_list).hideView()
        } else {
            requireView().findViewById<TextView>(R.id.empty_list).showView()
        }

    }
}
