/*
 * A search view variant with no label that finds its query field and result list in the
 * simple_global_search_view layout. It sets up the list with one row view holder type, a linear
 * layout manager and dividers, and shows a toast when the query is empty. The base class supplies
 * the search flow and calls the overridden members.
 */
package pl.norririo.library.globalSearchUiLibrary.simpleGlobalSearchView

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.globalSearchLibrary.globalSearchView.queryView.QueryView
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.NoLabelGlobalSearchView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultList
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryView
import pl.norririo.library.globalSearchUiLibrary.R
import pl.norririo.library.globalSearchUiLibrary.SearchViewHolder
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.toast

class DefaultNoLabelGlobalSearchView(context: Context, attrs: AttributeSet) :
    NoLabelGlobalSearchView<SearchResult>(context, attrs) {

    /**
     * The lookup is lazy, so findViewById runs on first access, after the layout has been
     * inflated. A view that is missing or of the wrong type fails at that point rather than at
     * construction.
     */
    override val queryView: QueryView by lazy { findViewById<DefaultQueryView>(R.id.global_search_query) }

    override val resultList: SearchResultList by lazy { findViewById(R.id.global_search_result_list) }

    @LayoutRes
    override val layoutId: Int = R.layout.simple_global_search_view

    // Runs after layoutId is set, since initialization inflates that layout
    init {
        onViewInitialized()
    }

    override fun prepareList(searchResultList: BaseRecyclerView<SearchResultRow>) {
        // Each row is inflated with attachToRoot set to false because the RecyclerView attaches
        // row views itself.
        val viewHolderManager = SimpleViewHolderManager { parent ->
            SearchViewHolder(layoutInflater.inflate(R.layout.row_search_result, parent, false))
        }
        val layoutManager = LinearLayoutManager(context)
        // The divider orientation comes from the layout manager, which is vertical by default, so
        // dividers run across the rows.
        val itemDecoration = DividerItemDecoration(context, layoutManager.orientation)
        resultList.initialize(viewHolderManager, layoutManager)
        resultList.addItemDecoration(itemDecoration)
    }

    override fun showEmptyQueryMessage() = context.toast(context.getString(R.string.global_search_bad_query))
}
