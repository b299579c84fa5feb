/*
 * Base for parent rows of an expandable list, typed by a parent P that holds children of type C.
 */
package pl.norririo.library.lists.recyclerView.expandable

import android.view.View

import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent

abstract class BaseParentViewHolder<P : Parent<C>, C> protected constructor(itemView: View) :
        ParentViewHolder<P, C>(itemView) {
    abstract fun bind(position: Int, parent: P)
    /**
     * Delegates to bind unless a subclass overrides it.
     */
    open fun bindEmpty(position: Int, parent: P) {
        bind(position, parent)
    }
}
