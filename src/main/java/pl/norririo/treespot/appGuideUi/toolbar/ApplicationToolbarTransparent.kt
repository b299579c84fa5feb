/*
 * A Toolbar that inflates the transparent toolbar layout into itself and looks up the nested
 * toolbar, navigation icon and drawer icon. Callers attach click handlers to the two icons and
 * inflate menus into the nested toolbar.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.R

class ApplicationToolbarTransparent(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    init {
        // This inflation has to run before the findViewById property initializers below, which are
        // evaluated in declaration order.
        layoutInflater.inflate(R.layout.application_toolbar_transparent, this, true)
    }
    protected val toolbar: Toolbar = findViewById(R.id.collapsing_toolbar)
    protected val toolbarNavigationIcon: ImageView = findViewById(R.id.toolbar_navigation_icon)
    protected val drawerIcon: ImageView = findViewById(R.id.toolbar_drawer_icon)

    fun setOnNavigationClick(lambda: () -> Unit){
        toolbarNavigationIcon.onClick { lambda() }
    }

    fun setOnDrawerClick(lambda: () -> Unit){
        drawerIcon.onClick { lambda() }
    }

    /**
     * The menu goes into the nested toolbar found by id, not into this Toolbar itself.
     */
    fun setMenu(menuRes: Int){
        toolbar.inflateMenu(menuRes)
    }
}
