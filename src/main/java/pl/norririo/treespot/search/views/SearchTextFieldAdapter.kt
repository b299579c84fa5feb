/*
 * Turns a list of SearchResult into drop-down rows showing each result's text and optional icon.
 * onNewResults swaps in a new list and notifies observers, and getCount, getItem and getView all
 * read that swapped list. A row click reports that row's item through onResultSelected.
 */
package pl.norririo.treespot.search.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.search.R

class SearchTextFieldAdapter(
    context: Context,
    val viewResource: Int,
    var objects: MutableList<SearchResult> = mutableListOf()
) : ArrayAdapter<SearchResult>(context, viewResource, objects) {

    fun onNewResults(searchResult: List<SearchResult>) {
        // Only this property is replaced; the list given to the ArrayAdapter constructor keeps its
        // old contents, so getCount and getItem read this property instead.
        objects = searchResult.toMutableList()
        notifyDataSetChanged()
    }

    var onResultSelected: ((SearchResult) -> Unit)? = null

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(viewResource, null)

        // A position past the end returns the row unbound, e.g. with 2 results, position 2 gets
        // the raw view.
        val item = objects.getOrNull(position) ?: return view
        return modifyView(view, item, position)
    }

    private fun modifyView(view: View, item: SearchResult, position: Int): View {
        view.findViewById<TextView>(R.id.row_search_result_name).text =
            item.selectedResultText.getText(context)
        // Cleared first so a reused row never keeps the previous result's icon, including when
        // this item has none.
        view.findViewById<ImageView>(R.id.row_search_result_icon).setImageDrawable(null)
        item.icon
            ?.load(view)
            ?.loadInto(view.findViewById(R.id.row_search_result_icon))
        view.onClick { onResultSelected?.invoke(item) }
        return view
    }

    override fun getCount() = objects.size

    override fun getItem(position: Int): SearchResult {
        return objects[position]
    }
}
