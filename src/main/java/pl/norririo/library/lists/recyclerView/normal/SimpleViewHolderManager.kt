/*
 * Single-type manager that leaves view creation to createLambda, which receives only the parent,
 * and reports type 0 for every item.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

class SimpleViewHolderManager<T>(
    val createLambda: (ViewGroup) -> BaseViewHolder<T>
) : ViewHolderManager<T>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T> {
        return createLambda.invoke(parent)
    }

    override fun getType(item: T, position: Int): Int {
        return 0
    }
}
