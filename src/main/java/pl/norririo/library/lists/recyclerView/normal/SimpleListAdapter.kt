/*
 * Adapter over a plain in-memory list: onNewData replaces the list, and the manager picks each
 * item's view type and builds the holders. Each bind sets the first and last flags before binding
 * the entity. Holder clicks become onViewClicked calls with the view type, adapter position and
 * item, unless disableClicks is set.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SimpleListAdapter<T> constructor(viewHolderManager: ViewHolderManager<T>, val disableClicks : Boolean = false) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    open var onViewClicked: ((layoutId: Int, position: Int, T) -> Unit)? = null
    private val viewHolderManager: ViewHolderManager<T> = viewHolderManager
    private var entities: MutableList<T> = mutableListOf()

    override fun getItemCount(): Int = entities.size

    fun onNewData(newEntities: List<T>) {
        // Stores a copy, so later changes to the caller's list are not seen by the adapter.
        entities = newEntities.toMutableList()
    }

    fun getItemOnPosition(position: Int): T? {
        return this.entities.getOrNull(index = position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {

        // With 3 items, position 2 is last and position 0 is first; a single item is both.
        val isLast = position == itemCount - 1
        val entity = getItemOnPosition(position)!!
        holder.apply {
            bindPosition(position == 0, isLast = isLast)
            bindViewHolder(position = position, entity = entity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val viewHolder = viewHolderManager.create(viewType, parent)
        if(disableClicks){
            viewHolder.onClick = null
        } else {
            // Reads adapterPosition at click time rather than the bound position, and ignores
            // clicks while the holder has no position.
            viewHolder.onClick = {
                val position = viewHolder.adapterPosition
                if (position != RecyclerView.NO_POSITION)
                    onViewClicked?.invoke(viewType, position, getItemOnPosition(position)!!)
            }
        }
        return viewHolder as BaseViewHolder<T>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full rebind.
        if (payloads.isNotEmpty()) {
            val entity: T = getItemOnPosition(position)!!
            holder.bindWithPayload(position, entity, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewHolderManager.getType(getItemOnPosition(position)!!, position)
    }
}
