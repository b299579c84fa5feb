/*
 * Abstract factory that maps an expandable list's parents and children to view types and creates
 * matching view holders, keeping a LayoutInflater for subclasses.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bignerdranch.expandablerecyclerview.model.Parent

abstract class ExpandableViewHolderManager<P : Parent<C>, C>(
    protected val layoutInflater: LayoutInflater
) {

    /**
     * Nullable and unset until assigned from outside.
     */
    var adapter: BaseExpandableRecyclerAdapter<P, C>? = null

    /**
     * By default only view type 0 counts as a parent, so getParentType should return 0 unless this
     * is overridden.
     */
    open fun isParentViewType(viewType: Int) = viewType == 0

    abstract fun getParentType(parentPosition: Int, parent: Parent<C>): Int

    abstract fun getChildType(parentPosition: Int, childPosition: Int, child: C): Int

    abstract fun createParentViewHolder(viewType: Int, parent: ViewGroup): BaseParentViewHolder<P, C>

    abstract fun createChildViewHolder(viewType: Int, parent: ViewGroup): BaseChildViewHolder<P, C>

}
