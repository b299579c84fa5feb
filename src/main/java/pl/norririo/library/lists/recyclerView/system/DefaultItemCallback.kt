/*
 * Diff rules for identifiable entities: two items are the same element when equalsById holds, and
 * unchanged when they are equal under ==.
 */
package pl.norririo.library.lists.recyclerView.system

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.library.baseEntity.IdentifiableEntity

open class DefaultItemCallback<T : IdentifiableEntity> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem equalsById newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }
}
