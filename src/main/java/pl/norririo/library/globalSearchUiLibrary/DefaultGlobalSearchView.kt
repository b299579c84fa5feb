/*
 * Binds the generic global search view to a concrete layout. The base class gets a layout id and
 * three child views looked up by id, and it is told how tall the top field is and where it sits.
 * When the base class asks, the result list is set up as a vertical list with dividers, and each
 * holder inflates one row layout. An empty query is reported with a toast.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryLabel.QueryLabelView
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.GlobalSearchView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.toast

class DefaultGlobalSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : GlobalSearchView<SearchResult>(
    context, attrs
) {

    /**
     * These lookups are lazy, so findViewById runs on first access instead of while the properties
     * are being initialized.
     */
    override val queryLabelView: QueryLabelView by lazy { findViewById<DefaultQueryLabelView>(R.id.global_search_label) }
    override val queryView: QueryView by lazy { findViewById<DefaultQueryView>(R.id.global_search_query) }
    override val resultList: SearchResultList by lazy { findViewById<SearchResultList>(R.id.global_search_result_list) }

    override val layoutId: Int = R.layout.global_search_view

    // Runs after the delegates and layout id above are set up
    init {
        onViewInitialized()
    }

    /**
     * Reports the height of the visible top field. This is the label when it is VISIBLE; otherwise
     * it is the query field, which also covers a label that is INVISIBLE rather than GONE.
     */
    override val labelHeight: Int
        get() {
            return if (findViewById<DefaultQueryLabelView>(R.id.global_search_label).visibility == View.VISIBLE)
                findViewById<DefaultQueryLabelView>(R.id.global_search_label).height
            else findViewById<DefaultQueryView>(R.id.global_search_query).height
        }

    /**
     * Adds the chosen child's y, which is relative to this view, to this view's own y in its
     * parent, then truncates. For example, y 100f and a label y of 12.5f give 112.
     */
    override val labelGlobalY: Int
        get() {
            return (y + if (findViewById<DefaultQueryLabelView>(R.id.global_search_label).visibility == View.VISIBLE)
                findViewById<DefaultQueryLabelView>(R.id.global_search_label).y
            else findViewById<DefaultQueryView>(R.id.global_search_query).y).toInt()
        }

    override fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>) {
        val holderManager =
            SimpleViewHolderManager { parent ->
                val view =
                    layoutInflater.inflate(R.layout.row_search_result, parent, false)
                SearchViewHolder(view)
            }
        val layoutManager = LinearLayoutManager(context)
        // A LinearLayoutManager built from the context alone is vertical, so the divider follows
        // that same orientation.
        val dividerItemDecoration =
            DividerItemDecoration(context, layoutManager.orientation)
        resultList.initialize(
            holderManager, layoutManager
        )
        resultList.addItemDecoration(dividerItemDecoration)
    }

    override fun showEmptyQueryMessage() {
        val message = context.getString(R.string.global_search_bad_query)
        context.toast(message)
    }
}
