/*
 * An app bar that inflates the collapsing filter layout and gives access to the ListFilterView it
 * contains.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.treespot.appGuideUi.R
import pl.norririo.treespot.appGuideUi.listFilter.ListFilterView

class CollapsingFilterView(context: Context, attrs: AttributeSet?): AppBarLayout(context, attrs) {
    init {
        inflate(context, R.layout.collapsing_filter_view, this)
    }

    /**
     * The view is looked up on every call and not cached.
     */
    fun getFilterView(): ListFilterView = findViewById(R.id.list_filter_view)
}
