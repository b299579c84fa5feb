/*
 * A base app bar that inflates a layout into itself, application_toolbar by default or one a
 * subclass supplies. It exposes the inner Toolbar for navigation clicks, menu inflation and
 * access, title text and layout params.
 */
package pl.norririo.treespot.appGuideUi.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.appGuideUi.R

abstract class AbstractApplicationToolbar constructor(
    context: Context,
    attrs: AttributeSet?,
    layoutRes: Int = R.layout.application_toolbar,
) : AppBarLayout(context, attrs){
    /**
     * This init must come before the view properties below, because initializers run in
     * declaration order. Any layoutRes must contain the collapsing_toolbar and
     * toolbar_navigation_icon ids.
     */
    init {
        layoutInflater.inflate(layoutRes, this, true)
    }
    protected val toolbar: Toolbar = findViewById(R.id.collapsing_toolbar)
    protected val toolbarNavigationIcon: ImageView = findViewById(R.id.toolbar_navigation_icon)

    fun setOnNavigationClick(lambda: () -> Unit){
        toolbarNavigationIcon.onClick { lambda() }
    }

    fun getMenu(): Menu = toolbar.menu

    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit getMenu function.
     */
    val menu: Menu @JvmName("menuProperty") get() = getMenu()

    fun setMenu(menuRes: Int){
        toolbar.inflateMenu(menuRes)
    }

    /**
     * The cast only succeeds if the toolbar's params are AppBarLayout params, as they are for a
     * direct child of an AppBarLayout.
     */
    fun getAppbarLayoutParams() = toolbar.layoutParams as LayoutParams

    fun setTitle(title: String){
        toolbar.findViewById<TextView>(R.id.toolbar_title).text = title
    }
}
