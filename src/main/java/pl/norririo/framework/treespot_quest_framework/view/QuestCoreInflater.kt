/*
 * Builds an Android view hierarchy from layout ids. The builder methods record which optional
 * layers are wanted, and inflate nests them around the main layout. The main content is built
 * first, with the toolbar and base layout if set. That block then goes into the sliding panel and
 * then the drawer, and the drawer is outermost when present. Configure everything before calling
 * inflate, which also fills the public view fields.
 */
package pl.norririo.framework.treespot_quest_framework.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.treespot.application_core.fullScreenAwareSliding.FullScreenAwareSlidingPanel

class QuestCoreInflater(private val context: Context) {
    private val layoutInflater: LayoutInflater = context.getLayoutInflater()

    /**
     * Each pair holds an enabled flag and layout ids; for the panel and drawer, the ids are the
     * outer container layout and then the content placed inside it.
     */
    private var slidingPanel: Pair<Boolean, Pair<Int, Int>> = false to (0 to 0)
    private var navigationDrawer: Pair<Boolean, Pair<Int, Int>> = false to (0 to 0)
    private var toolbar: Pair<Boolean, Int> = false to 0
    private var baseLayout: Pair<Boolean, Int> = false to 0

    var baseView: ViewGroup? = null

    /**
     * The setter changes only the flag and keeps the stored id, so turning a layer on without its
     * with call leaves its layout id at 0.
     */
    var hasNavigationDrawer: Boolean
        get() = navigationDrawer.first
        set(value) {
            navigationDrawer = value to navigationDrawer.second
        }

    var hasToolbar: Boolean
        get() = toolbar.first
        set(value) {
            toolbar = value to toolbar.second
        }

    var hasSlidingPanel: Boolean
        get() = slidingPanel.first
        set(value) {
            slidingPanel = value to slidingPanel.second
        }

    var hasBaseLayout: Boolean
        get() = baseLayout.first
        set(value) {
            baseLayout = value to baseLayout.second
        }

    /**
     * These stay null until inflate runs; slidingPanelView and navigationDrawerView are set only
     * when those layers are enabled.
     */
    var mainView: ViewGroup? = null
    var slidingPanelView: FullScreenAwareSlidingPanel? = null
    var navigationDrawerView: ViewGroup? = null
    var toolbarView: View? = null

    fun withBaseLayout(baseLayoutId: Int): QuestCoreInflater {
        baseLayout = true to baseLayoutId
        return this
    }

    fun withSlidingPanel(slidingPanelLayout: Int, slidingPanelContent: Int): QuestCoreInflater {
        slidingPanel = true to (slidingPanelLayout to slidingPanelContent)
        return this
    }

    fun withNavigationDrawer(drawerLayout: Int, drawerContent: Int): QuestCoreInflater {
        navigationDrawer = true to (drawerLayout to drawerContent)
        return this
    }

    fun withToolbar(toolbarLayout: Int): QuestCoreInflater {
        toolbar = true to toolbarLayout
        return this
    }

    fun inflate(mainLayout: Int): ViewGroup {
        val result: ViewGroup?

        if (baseLayout.first) {
            // The base layout is inflated with no parent, so its root becomes the wrapper that
            // createMainContent adds the main content into.
            baseView = layoutInflater.inflate(baseLayout.second, null) as ViewGroup
            mainView = createMainContent(
                baseView = baseView,
                toolbar = toolbar,
                mainLayout = mainLayout
            )
        } else {
            mainView = createMainContent(
                baseView = null,
                toolbar = toolbar,
                mainLayout = mainLayout
            )
            // Without a base layout, the main content itself is what the panel or drawer wraps.
            baseView = mainView
        }

        // When the drawer is enabled it becomes the root, and the next layer is inserted into it
        // at index 0, ahead of the drawer content already attached.
        result = if (navigationDrawer.first) {
            val drawerLayout = createDrawerLayout(navigationDrawer.second)
            val drawerHostFragment = addOrSetRoot(
                result = null,
                viewGroup = drawerLayout
            )
            navigationDrawerView = drawerLayout
            drawerHostFragment
        } else {
            null
        }

        return if (slidingPanel.first) {
            val panelLayout = createSlidingPanel(slidingPanel.second)
            // The base view goes to index 0, before the panel content; with both layers set, the
            // result is drawer[panel[baseView, panelContent], drawerContent].
            panelLayout.addView(baseView, 0)
            val panel = addOrSetRoot(
                result = result,
                viewGroup = panelLayout
            )
            // The sliding panel layout's root must be a FullScreenAwareSlidingPanel, or this cast
            // throws.
            slidingPanelView = panelLayout as FullScreenAwareSlidingPanel
            panel
        } else {
            addOrSetRoot(
                result = result,
                viewGroup = baseView!!
            )
        }
    }

    private fun createMainContent(
        baseView: ViewGroup?,
        toolbar: Pair<Boolean, Int>,
        mainLayout: Int
    ): ViewGroup {
        // Passing baseView as parent with attachToRoot false takes layout params from it without
        // attaching; the addView below attaches it when a base exists.
        val layout = layoutInflater.inflate(mainLayout, baseView, false) as ViewGroup
        baseView?.addView(layout)

        if (toolbar.first) {
            val createdToolbar = createToolbar(toolbar.second, layout)
            toolbarView = createdToolbar
            // Index 0 places the toolbar before the main layout's own children.
            layout.addView(createdToolbar, 0)
        }

        return layout
    }

    private fun createToolbar(layoutId: Int, mainContent: ViewGroup): View {
        return layoutInflater.inflate(layoutId, mainContent, false)
    }

    private fun createDrawerLayout(layoutIds: Pair<Int, Int>): ViewGroup {
        val drawerLayout = layoutInflater.inflate(layoutIds.first, null) as ViewGroup
        // The content is attached directly, so it stays the drawer's first child until a layer is
        // inserted at 0.
        layoutInflater.inflate(layoutIds.second, drawerLayout, true)
        return drawerLayout
    }

    private fun createSlidingPanel(layoutIds: Pair<Int, Int>): ViewGroup {
        val panelLayout = layoutInflater.inflate(layoutIds.first, null) as ViewGroup
        val view = layoutInflater.inflate(layoutIds.second, panelLayout, false)
        panelLayout.addView(view)
        return panelLayout
    }

    /**
     * Returns [viewGroup] when there is no root yet, otherwise adds it to [result] and returns [result].
     */
    private fun addOrSetRoot(
        result: ViewGroup?,
        viewGroup: ViewGroup,
        position: Int = 0,
        asLast: Boolean = false,
    ): ViewGroup {
        // With asLast the view goes after the existing children of result; otherwise it goes at
        // position, which is 0 by default.
        val addPosition = if (asLast) result?.childCount ?: position else position

        return if (result == null) {
            viewGroup
        } else {
            result.addView(viewGroup, addPosition)
            result
        }
    }
}
