/*
 * Builds a screen's view tree around a main layout from optional layout ids, each kept as an
 * enabled flag paired with its id or ids and set through the with… builders or the has…
 * properties. inflate() puts the toolbar first in the main content and nests that in an optional
 * base layout. The result then goes into an optional sliding panel, and finally at index 0 of an
 * optional drawer. It returns the outermost group and records baseView, mainView,
 * navigationDrawerView and toolbarView along the way.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.norririo.library.view_utils_library.layoutInflater

class MapCoreInflater(
    private val context: Context,
) {

    private val layoutInflater: LayoutInflater = context.layoutInflater

    var baseView: ViewGroup? = null
    var mainView: ViewGroup? = null
    var navigationDrawerView: ViewGroup? = null
    var toolbarView: View? = null

    /**
     * Flag plus the panel layout and the panel content layout; the content is inflated as a child
     * of the panel.
     */
    private var slidingPanel: Pair<Boolean, Pair<Int, Int>> = Pair(false, Pair(0, 0))
    /**
     * Flag plus the drawer layout and the drawer content layout read by createDrawerLayout().
     */
    private var navigationDrawer: Pair<Boolean, Pair<Int, Int>> = Pair(false, Pair(0, 0))
    private var toolbar: Pair<Boolean, Int> = Pair(false, 0)
    private var baseLayout: Pair<Boolean, Int> = Pair(false, 0)

    /**
     * Flips only the flag and keeps the stored ids, so the matching with… call must have set them
     * before this is turned on.
     */
    var hasNavigationDrawer: Boolean
        get() = navigationDrawer.first
        set(value) {
            navigationDrawer = Pair(value, navigationDrawer.second)
        }

    var hasToolbar: Boolean
        get() = toolbar.first
        set(value) {
            toolbar = Pair(value, toolbar.second)
        }

    var hasSlidingPanel: Boolean
        get() = slidingPanel.first
        set(value) {
            slidingPanel = Pair(value, slidingPanel.second)
        }

    var hasBaseLayout: Boolean
        get() = baseLayout.first
        set(value) {
            baseLayout = Pair(value, baseLayout.second)
        }

    fun withBaseLayout(baseLayoutId: Int) = apply {
        baseLayout = Pair(true, baseLayoutId)
    }

    fun withSlidingPanel(slidingPanelLayout: Int, slidingPanelContent: Int) = apply {
        slidingPanel = Pair(true, Pair(slidingPanelLayout, slidingPanelContent))
    }

    fun withNavigationDrawer(drawerLayout: Int, drawerContent: Int) = apply {
        navigationDrawer = Pair(true, Pair(drawerLayout, drawerContent))
    }

    fun withToolbar(toolbarLayout: Int) = apply {
        toolbar = Pair(true, toolbarLayout)
    }

    fun inflate(mainLayout: Int): ViewGroup {

        var root: ViewGroup? = null

        // With a base layout, the main content is inflated into it and baseView is the outer
        // wrapper; otherwise baseView and mainView are the same group.
        if (baseLayout.first) {
            val inflatedBaseView =
                layoutInflater.inflate(baseLayout.second, null) as ViewGroup
            mainView = createMainContent(inflatedBaseView, toolbar, mainLayout)
            baseView = inflatedBaseView
        } else {
            mainView = createMainContent(null, toolbar, mainLayout)
            baseView = mainView
        }

        if (navigationDrawer.first) {
            val navigationDrawerPair = createDrawerLayout(navigationDrawer.second)
            // root is still null here, so the drawer becomes the root and every later piece is
            // added inside it at index 0.
            root = addOrSetRoot(root, navigationDrawerPair)
            navigationDrawerView = navigationDrawerPair
        }

        if (slidingPanel.first) {
            val slidingPanelView = createSlidingPanel(slidingPanel.second)
            // Index 0 puts the base view before the panel content added in createSlidingPanel().
            slidingPanelView.addView(baseView, 0)
            root = addOrSetRoot(root, slidingPanelView)
        } else {
            // Without a sliding panel, the base view goes into the drawer at index 0, or is itself
            // returned when there is no drawer.
            root = addOrSetRoot(root, baseView as ViewGroup)
        }
        return root
    }

    private fun createMainContent(
        baseView: ViewGroup?,
        toolbar: Pair<Boolean, Int>,
        mainLayout: Int
    ): ViewGroup {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without attaching it; the next line attaches it.
        val viewGroup: ViewGroup = layoutInflater.inflate(mainLayout, baseView, false) as ViewGroup
        baseView?.addView(viewGroup)
        if (toolbar.first) {
            // Index 0 makes the toolbar precede the main layout's own children.
            viewGroup.addView(createToolbar(toolbar.second, viewGroup).apply {
                this@MapCoreInflater.toolbarView = this
            }, 0)
        }
        return viewGroup
    }

    private fun createToolbar(toolbarLayout: Int, mainContent: ViewGroup): View =
        layoutInflater.inflate(toolbarLayout, mainContent, false)

    private fun createDrawerLayout(layouts: Pair<Int, Int>): ViewGroup =
        (layoutInflater.inflate(layouts.first, null) as ViewGroup).apply {
            // attachToRoot true adds the drawer content directly as a child of the drawer layout.
            layoutInflater.inflate(layouts.second, this, true)
        }

    private fun createSlidingPanel(layouts: Pair<Int, Int>): ViewGroup =
        (layoutInflater.inflate(layouts.first, null) as ViewGroup).apply {
            addView(layoutInflater.inflate(layouts.second, this, false))
        }

    // Adds viewGroup to rootLayout, or makes viewGroup the root when there is none yet
    private fun addOrSetRoot(
        rootLayout: ViewGroup?,
        viewGroup: ViewGroup,
        position: Int = 0,
        asLast: Boolean = false
    ): ViewGroup {
        // Example: with asLast set and a root holding 3 children the index is 3; without a root
        // the position is unused.
        val positionInternal =
            if (asLast && rootLayout != null) rootLayout.childCount else position
        return rootLayout?.apply { addView(viewGroup, positionInternal) } ?: viewGroup
    }
}
