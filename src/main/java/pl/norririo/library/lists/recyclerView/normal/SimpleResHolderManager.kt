/*
 * Single-layout manager that inflates resId into the parent without attaching it and hands the
 * view to createLambda. It reports view type 0 for every item, so viewType is ignored.
 */
package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

class SimpleResHolderManager<T>(
    @LayoutRes private val resId: Int,
    val createLambda: (View) -> BaseViewHolder<T>
) : ViewHolderManager<T>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T> {
        return createLambda.invoke(
            inflater.inflate(
                resId,
                parent,
                false
            )
        )
    }

    override fun getType(item: T, position: Int): Int {
        return 0
    }
}
