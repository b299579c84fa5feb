/*
 * A constraint layout inflates a distance row into itself and either shows a formatted distance or
 * hides the row. A caller can also recolor the text and arrow to the theme's colorOnPrimary.
 */
package pl.norririo.treespot.appGuide

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.library.view_utils_library.setTintColorAttrResource
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.appGuide.databinding.RowLocationInfoBinding

class LocationView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the row becomes a child of this view as soon as the
     * view is constructed.
     */
    private val viewBinding =
        RowLocationInfoBinding.inflate(context.layoutInflater,this,true)

    /**
     * A null distance hides the inflated row rather than clearing the text, so the old text stays
     * and appears again on the next non-null call.
     */
    fun setDistance(distance: Distance?) {
        if (distance != null) {
            viewBinding.root.showView()
            viewBinding.itemDistanceText.text = distance.toStringKmMetres()
        } else {
            viewBinding.root.hideView()
        }
    }

    /**
     * Both values come from the theme attribute, so the result follows whatever theme the context
     * carries.
     */
    fun setColorToOnPrimary() {
        viewBinding.itemDistanceText.setTextColor(context.loadColorAttr(R.attr.colorOnPrimary))
        viewBinding.itemDistanceArrow.setTintColorAttrResource(R.attr.colorOnPrimary)
    }
}
