/*
 * Reuses the base toolbar's behaviour with the collapsing list layout, which must contain the ids
 * the base class looks up.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import pl.norririo.treespot.appGuideUi.R

class CollapsingListToolbar(context: Context, attrs: AttributeSet?):
    AbstractApplicationToolbar(
        context,
        attrs,
        R.layout.collapsing_list_toolbar
    )
