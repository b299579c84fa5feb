/*
 * Binds one search result to a recycled row: a title, an optional subtitle and an optional icon.
 * Text for the title and subtitle is resolved against the row's context. Each bind resets every
 * view it touches, so a reused holder keeps nothing from the row it showed before.
 */
package pl.norririo.library.globalSearchUiLibrary

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.globalSearchLibrary.searchListView.SearchResultRow
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView

internal class SearchViewHolder(itemView: View) : BaseViewHolder<SearchResultRow>(itemView) {

    /**
     * The lookups run once per holder, not on every bind.
     */
    private val searchResultName: TextView = itemView.findViewById(R.id.row_search_result_name)
    private val searchResultSubtitle: TextView = itemView.findViewById(R.id.row_search_result_subtitle)
    private val icon: ImageView = itemView.findViewById(R.id.row_search_result_icon)

    override fun bind(position: Int, entity: SearchResultRow) {
        with(itemView) {
            val searchResult = entity.searchResult

            val hintText = searchResult.hintText
            searchResultName.text = hintText.getText(itemView.context)

            // Clearing the image first keeps a reused row from showing the previous icon while the
            // new one loads, or when this result has none.
            icon.setImageDrawable(null)
            searchResult.icon?.load(this)?.loadInto(icon)

            val subtitle = searchResult.subtitleText
            // Both branches set visibility, because a reused row may still be hiding or showing a
            // subtitle from its previous result.
            if (subtitle != null) {
                searchResultSubtitle.showView()
                searchResultSubtitle.text = subtitle.getText(itemView.context)
            } else {
                searchResultSubtitle.hideView()
            }
        }
    }
}
