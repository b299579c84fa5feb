/*
 * Base for child rows of an expandable list, whose subclasses bind a child together with its
 * parent and both positions.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.View

import com.bignerdranch.expandablerecyclerview.ChildViewHolder

abstract class BaseChildViewHolder<P, C>(itemView: View) : ChildViewHolder<C>(itemView) {

    abstract fun bind(
            parentPosition: Int, childPosition: Int,
            parent: P, child: C
    )

}
