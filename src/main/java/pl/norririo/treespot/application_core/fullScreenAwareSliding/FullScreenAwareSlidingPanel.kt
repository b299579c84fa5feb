/*
 * A SlidingUpPanelLayout with shorthand methods that read whether the panel is expanded and set it
 * expanded, collapsed or hidden through panelState. JvmOverloads gives the constructors used for
 * XML inflation.
 */
package pl.norririo.treespot.application_core.fullScreenAwareSliding

import android.content.Context
import android.util.AttributeSet
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class FullScreenAwareSlidingPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SlidingUpPanelLayout(context, attrs, defStyle) {

    fun isExpanded() = panelState == PanelState.EXPANDED

    fun expand() {
        panelState = PanelState.EXPANDED
    }

    fun collapse() {
        panelState = PanelState.COLLAPSED
    }

    fun hide() {
        panelState = PanelState.HIDDEN
    }
}
