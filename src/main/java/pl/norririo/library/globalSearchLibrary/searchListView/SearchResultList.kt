/*
 * Limits the height of a BaseRecyclerView that lists SearchResultRow items, whatever the parent
 * offers.
 */
package pl.norririo.library.globalSearchLibrary.searchListView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.view_utils_library.dipF

class SearchResultList(
    context: Context, attrs: AttributeSet?
) : BaseRecyclerView<SearchResultRow>(context, attrs) {

    var maxHeight = dipF(240)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's heightSpec is dropped and replaced with AT_MOST maxHeight, so the list
        // wraps its content but never grows past maxHeight.
        super.onMeasure(
            widthSpec,
            View.MeasureSpec.makeMeasureSpec(maxHeight.toInt(), View.MeasureSpec.AT_MOST)
        )
    }
}
