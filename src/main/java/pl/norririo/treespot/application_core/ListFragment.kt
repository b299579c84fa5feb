/*
 * A base fragment for screens that list identifiable entities, leaving subclasses to supply the
 * view holder manager, the adapter and the recycler setup. Once the view exists, it builds the
 * view holder manager, passes it to the adapter factory, routes adapter clicks to onRowClicked and
 * finally hands the adapter to prepareRecyclerView.
 */
package pl.norririo.treespot.application_core

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter

abstract class ListFragment<T : IdentifiableEntity>(
    @LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId) {

    protected lateinit var adapter: DifferentialListAdapter<T>
        /**
         * Only this class assigns the adapter, in onViewCreated, so subclasses can read it but not
         * replace it.
         */
        private set
    protected lateinit var viewHolderManager: ViewHolderManager<out T>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter(createViewHolderManager())

        // Reorders the adapter's viewType, position, row arguments into the row, viewType,
        // position order of onRowClicked.
        adapter.onViewClicked = { viewType: Int, position: Int, row: T ->
            onRowClicked(row, viewType, position)
        }
        // Called last, so the adapter already has its click handler when the recycler view
        // receives it.
        prepareRecyclerView(adapter)
    }

    abstract fun prepareRecyclerView(adapter: DifferentialListAdapter<T>)
    abstract fun createViewHolderManager(): ViewHolderManager<T>
    abstract fun createAdapter(viewHolderManager: ViewHolderManager<out T>): DifferentialListAdapter<T>
    /**
     * The default does nothing; subclasses override it to react to row taps.
     */
    open fun onRowClicked(row: T, viewType: Int, position: Int) {
    }
}
