/*
 * Shows the list of quest levels. It gives the ListFragment base a LevelViewHolderManager and a
 * DifferentialListAdapter, and places that adapter in the level_list RecyclerView. It then renders
 * each LevelListViewState coming from a LevelListViewModel. Each time the view state is restored,
 * it starts observing and asks the view model to load. Each state switches the progress bar and
 * info text, and a success state also hands the levels to the adapter.
 */
package pl.norririo.treespot.appQuest.level.view

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appQuest.R
import pl.norririo.treespot.appQuest.level.recyclerView.LevelViewHolderManager
import pl.norririo.treespot.appQuest.level.viewData.LevelListViewState
import pl.norririo.treespot.application_core.ListFragment
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.treespotCommon.language.NamedItemCallback

class LevelListFragment : ListFragment<QuestLevel>(R.layout.fragment_level_list) {

    override fun createViewHolderManager(): ViewHolderManager<QuestLevel> = LevelViewHolderManager()

    /**
     * NamedItemCallback is handed to the adapter together with the manager that builds the rows.
     */
    override fun createAdapter(viewHolderManager: ViewHolderManager<QuestLevel>) =
        DifferentialListAdapter(viewHolderManager, NamedItemCallback())

    override fun prepareRecyclerView(adapter: DifferentialListAdapter<QuestLevel>) {
        // requireView throws unless the fragment's view exists, so this must run between view
        // creation and destruction. LinearLayoutManager lays rows out in a single vertical column
        // by default.
        requireView().findViewById<RecyclerView>(R.id.level_list).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.level_list).adapter = adapter
    }

    // Scoped to the feature navigation graph, created through Koin
    private val viewModel: LevelListViewModel by createViewModelLazy(
        LevelListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_levels).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    /**
     * Runs for every newly created view, so observing and loading are set up again after each
     * return to this screen.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer is dropped with the view and never stacks
        // across recreations. LiveData hands its latest value to a new observer, so a recreated
        // view renders the last state at once.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { result ->
            renderView(result)
        }

        // Called on every restore; repeat requests go through the view model's executeOnce key.
        viewModel.load()
    }

    private fun renderView(result: LevelListViewState) {
        // Flags are checked in order and the first true one wins: a state with both showLoading
        // and showSuccess set only shows loading. If no flag is set, the screen is left unchanged.
        when {
            result.showLoading -> showLoading()

            result.showError -> showError()

            result.showSuccess -> showSuccess(result.levels)
        }
    }

    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).showView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
    }

    /**
     * The adapter is not touched, so rows from an earlier success stay under the error text.
     */
    private fun showError() {
        requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).showView()
        requireView().findViewById<TextView>(R.id.level_list_info_text).text =
            getString(R.string.error_occurred)
    }

    private fun showSuccess(levels: List<QuestLevel>) {

        requireView().findViewById<ProgressBar>(R.id.level_list_progress).hideView()
        // An empty list still goes to the adapter below, which clears rows from an earlier result
        // while list_empty is shown.
        if (levels.isEmpty()) {
            requireView().findViewById<TextView>(R.id.level_list_info_text).showView()
            requireView().findViewById<TextView>(R.id.level_list_info_text).text =
                getString(R.string.list_empty)
        } else {
            requireView().findViewById<TextView>(R.id.level_list_info_text).hideView()
        }

        // toMutableList makes a new list, so the adapter never holds the state's own list
        // instance.
        adapter.submitList(levels.toMutableList())
    }
}
