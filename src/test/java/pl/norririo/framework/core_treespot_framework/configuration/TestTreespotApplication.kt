/*
 * Subclasses TreespotApplication with the fewest settings a Robolectric run needs, taking the base
 * URL from a system property when the application object is constructed. The property must be set
 * before Robolectric creates the application, which is why UpdateTimeCheckerTest sets it in a
 * @BeforeClass method. The default URL applies when the property is absent. initKoin adds no
 * modules of its own, files use TreespotFileSettings, and router calls go to NoRouter.
 */
package pl.norririo.framework.core_treespot_framework.configuration

import com.google.android.gms.maps.model.LatLng
import org.koin.core.module.Module
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_treespot_framework.file.FileSettings
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/**
 * Test helper, until the app itself compiles: the framework's application with the least an app gives it,
 * pointed at the URL in the system property [URL_PROPERTY] (a stand-in server the test starts), without a router.
 * Tests use it with `@Config(application = TestTreespotApplication::class)`.
 */
class TestTreespotApplication : TreespotApplication(System.getProperty(URL_PROPERTY, "https://park.example/")) {

    /**
     * Each setting is an object expression that overrides only what the abstract bases require.
     */
    override val appSettings: AbstractApplicationSettings = object : AbstractApplicationSettings() {
        override val databaseSettings = object : AbstractDatabaseSettings() {}
        override val baseCameraUpdateIngredients = LatLng(53.69, 21.43) to 6f
        // 0 is not a valid Android resource id.
        override val placeHolderDrawable = 0
        override val webViewSettings = object : BaseWebViewSettings() {
            override val WEB_VIEW_FONT = "sans-serif"
            override val WEB_VIEW_FONT_PATH = ""
            override val WEB_VIEW_FONT_SIZE = "14px"
        }
        override val routerSettings = object : AbstractRouterSettings() {
            // NONE here goes with getCurrentControlledRouter returning NoRouter below.
            override val routerType = RouterType.NONE
        }
        override val photoSize = ImageSize.MEDIUM
    }

    override val appFileSettings: FileSettings = TreespotFileSettings

    override fun initKoin(): List<Module> = emptyList()

    override fun getCurrentControlledRouter(): ControlledRouter = NoRouter

    /**
     * Each suspend call throws IllegalStateException through error(), isAlive reports false, and
     * the remaining calls do nothing. Any code that needs a real router therefore fails at the
     * call.
     */
    private object NoRouter : ControlledRouter {
        override suspend fun getStyledMap() = error("no router")
        override suspend fun getAllSegments() = error("no router")
        override suspend fun getRouter() = error("no router")
        override fun isAlive() = false
        override fun initListeners() {}
        override fun post(onRouterRunnable: (pl.norririo.treespot.coretreespotbridge.router.Router) -> Unit) {}
        override fun createNavigationRouter(ingredients: pl.norririo.treespot.coretreespotbridge.router.RouterIngredients) {}
        override fun createBasicRouter(segments: List<pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment>) {}
    }

    companion object {
        /**
         * Read in the superclass constructor call, so a change made after the application exists
         * has no effect on it.
         */
        const val URL_PROPERTY = "treespot.test.baseUrl"
    }
}
