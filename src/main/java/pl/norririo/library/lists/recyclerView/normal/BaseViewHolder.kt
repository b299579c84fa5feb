/*
 * Base holder for one list row. The adapters call bindPosition and then bindViewHolder, which
 * wires or disables the row click before delegating to the subclass's bind. Partial updates go to
 * bindWithPayload, which does nothing unless overridden.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var onClick: ((Int) -> Unit)? = null

    var isFirst: Boolean = false
        private set
    var isLast: Boolean = false
        private set

    @CallSuper
    open fun bindViewHolder(position: Int, entity: T) {
        // The listener passes the position given at bind time, and the row is clickable only if
        // onClick was set before binding.
        if (onClick != null) {
            itemView.isClickable = true
            itemView.setOnClickListener {
                onClick?.invoke(position)
            }
        } else {
            itemView.isClickable = false
        }
        bind(position, entity)
    }

    open fun bindWithPayload(position: Int, entity: T, payloads: MutableList<Any>) {

    }

    fun bindPosition(isFirst: Boolean, isLast: Boolean) {
        this.isFirst = isFirst
        this.isLast = isLast
    }

    protected abstract fun bind(position: Int, entity: T)
}
