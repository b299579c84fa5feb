/*
 * Lets a list differ match items by id and treat them as unchanged while their names are equal, so
 * changes to other fields do not count as content changes.
 */
package pl.norririo.treespot.treespotCommon.language

import androidx.recyclerview.widget.DiffUtil
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named

open class NamedItemCallback<T>: DiffUtil.ItemCallback<T>() where T : IdentifiableEntity, T : Named {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.equalsById(newItem)
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.name == newItem.name
    }
}
