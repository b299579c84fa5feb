/*
 * The expandable-list library drives this adapter through create, bind and view-type calls.
 * Creation, view types and the parent/child type check are forwarded to viewHolderManager, and
 * binding goes to the holder's own bind methods. Parents are looked up in parentList by the
 * parentPosition the library passes. Since the library decides between parent and child creation
 * by viewType alone, the manager's parent types and child types must not overlap.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.ViewGroup
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.model.Parent

/**
 * An [ExpandableRecyclerAdapter] whose view holders and view types come from an [ExpandableViewHolderManager].
 * The manager is given this adapter, so the holders it creates can reach it.
 * A parent with no children is bound with [BaseParentViewHolder.bindEmpty].
 */
abstract class BaseExpandableRecyclerAdapter<P : Parent<C>, C>(
    parentList: List<P>,
    protected val viewHolderManager: ExpandableViewHolderManager<P, C>
) : ExpandableRecyclerAdapter<P, C, BaseParentViewHolder<P, C>, BaseChildViewHolder<in P, C>>(parentList) {

    /**
     * This runs before any subclass has set its own properties, so anything reaching the subclass
     * through the manager at this point sees them unset.
     */
    init {
        @Suppress("LeakingThis")
        viewHolderManager.adapter = this
    }

    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): BaseParentViewHolder<P, C> {
        return viewHolderManager.createParentViewHolder(viewType, parentViewGroup)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): BaseChildViewHolder<in P, C> {
        return viewHolderManager.createChildViewHolder(viewType, childViewGroup)
    }

    override fun onBindParentViewHolder(parentViewHolder: BaseParentViewHolder<P, C>, parentPosition: Int, parent: P) {
        // The isNullOrEmpty check covers a null childList as well as an empty one.
        if (parent.childList.isNullOrEmpty()) {
            parentViewHolder.bindEmpty(parentPosition, parent)
        } else {
            parentViewHolder.bind(parentPosition, parent)
        }
    }

    override fun onBindChildViewHolder(
        childViewHolder: BaseChildViewHolder<in P, C>,
        parentPosition: Int,
        childPosition: Int,
        child: C & Any
    ) {
        // The child's parent is passed too, taken from parentList at parentPosition.
        childViewHolder.bind(parentPosition, childPosition, parentList[parentPosition], child)
    }

    override fun getParentViewType(parentPosition: Int): Int {
        return viewHolderManager.getParentType(parentPosition, parentList[parentPosition])
    }

    override fun getChildViewType(parentPosition: Int, childPosition: Int): Int {
        return viewHolderManager.getChildType(parentPosition, childPosition, parentList[parentPosition].childList[childPosition])
    }

    /**
     * The library calls this for a viewType to choose between onCreateParentViewHolder and
     * onCreateChildViewHolder.
     */
    override fun isParentViewType(viewType: Int): Boolean {
        return viewHolderManager.isParentViewType(viewType)
    }
}
