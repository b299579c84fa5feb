/*
 * Contract the adapters use to map items to view types and build holders; create gets a
 * LayoutInflater from the parent's context and passes it to createViewHolder.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

abstract class ViewHolderManager<out T> {
    fun create(viewType: Int, parent: ViewGroup): BaseViewHolder<out T> {
        val inflater = LayoutInflater.from(parent.context)
        return createViewHolder(viewType, parent, inflater)
    }

    protected abstract fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T>

    abstract fun getType(item: @UnsafeVariance T, position: Int): Int
}
