/*
 * Adapter built on ListAdapter, so submitted lists are diffed with the given item callback and
 * items are read through getItem. By default the callback compares by id and then by equality.
 * Binding, view types and click routing match the plain list adapter: first and last flags are
 * set, then the holder binds. Clicks report the view type, adapter position and item unless
 * disableClicks is set. A top-level extension sets the click listener.
 */
package pl.norririo.library.lists.recyclerView.system

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

open class DifferentialListAdapter<T : IdentifiableEntity> constructor(
    viewHolderManager: ViewHolderManager<T>,
    diffCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback(),
    val disableClicks: Boolean = false
) :
    ListAdapter<T, BaseViewHolder<T>>(diffCallback) {

    open var onViewClicked: ((layoutId: Int, position: Int, T) -> Unit)? = null
    private val viewHolderManager: ViewHolderManager<T> = viewHolderManager
    /**
     * Copy of the last submitted list, kept apart from the list ListAdapter holds. It is updated
     * before the asynchronous diff finishes, so it can run ahead of getItem.
     */
    private var items: List<T> = emptyList()

    fun getItems(): List<T> = items

    override fun submitList(list: List<T>?) {
        // An empty list is submitted as null, which makes ListAdapter clear its contents; items
        // then becomes an empty list rather than null.
        val rebuilt = if (list?.isEmpty() == true) {
            null
        } else {
            list
        }
        items = rebuilt ?: emptyList()

        super.submitList(rebuilt)
    }

    fun getItemOnPosition(position: Int): T? {
        // getItem throws for out-of-range positions, and this turns that into null, for example
        // position 5 in a 3-item list.
        return try {
            getItem(position)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // With 4 items, only position 3 is flagged last.
        val isLast = position == itemCount - 1
        holder.apply {
            bindPosition(position == 0, isLast = isLast)
            bindViewHolder(position = position, entity = getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        val viewHolder = viewHolderManager.create(viewType, parent) as BaseViewHolder<T>
        if (disableClicks) {
            viewHolder.onClick = null
        } else {
            // The position is read when the click happens, so it reflects moves made by diffs
            // after binding.
            viewHolder.onClick = {
                val position = viewHolder.adapterPosition
                if (position != RecyclerView.NO_POSITION)
                    onViewClicked?.invoke(viewType, position, getItem(position))
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val entity = getItem(position)
            holder.bindWithPayload(position, entity, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewHolderManager.getType(getItem(position), position)
    }

    fun context(context: Context) {

        val spans = 4
        val layout = GridLayoutManager(context, spans)

        val sizeCallback = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                when (getItemViewType(position)) {
                    0 -> spans
                    else -> 1
                }
        }
        layout.spanSizeLookup = sizeCallback
    }
}

fun <T : IdentifiableEntity> DifferentialListAdapter<T>.setOnViewClicked(listener: (layoutId: Int, position: Int, T) -> Unit) {
    onViewClicked = listener
}
