/*
 * Holds a basic Router or a NavigationRouter and defers work until the one picked by the
 * configured router type exists. Callers hand a callback to post, which runs it at once if that
 * router is built or queues it otherwise. createBasicRouter and createNavigationRouter publish a
 * preparing state, build the router, publish a created state, then drain their queue in order. The
 * suspend getters wrap post, so they resume once the matching router exists.
 */
package pl.norririo.framework.guide.router

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.RouterState
import pl.norririo.framework.core_treespot_framework.router.RouterStateGateway
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.coretreespotbridge.router.NavigationRouter
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

open class ControlledRouterImpl : ControlledRouter {

    // Restart router initialization whenever the database is switched or router items are inserted
    override fun initListeners() {
        // Only these two action strings restart router initialization; every other emitted action
        // is ignored.
        UpdateFinishedGateway.databaseUpdateEmitter.subscribe { action ->
            (action == "action_database_switched" || action == "action_router_item_inserted")
                .takeIf { it }
                ?.also { RouterInitializationService.defaultStart() }
        }
    }

    /**
     * Runs the callback right away when the navigation router exists; otherwise it waits in the
     * queue that createNavigationRouter drains.
     */
    private fun postOnNavigationRouter(onRouterRunnable: (NavigationRouter) -> Unit) {
        navigationRouter.let {
            if (it != null) {
                onRouterRunnable(it)
            } else {
                navigationRouterRunnables.add(onRouterRunnable)
            }
        }
    }

    private fun postOnBasicRouter(onRouterRunnable: (Router) -> Unit) {
        router.let {
            if (it != null) {
                onRouterRunnable(it)
            } else {
                basicRouterRunnables.add(onRouterRunnable)
            }
        }
    }

    /**
     * Shares the instance lock with both create methods, so a callback is either run against an
     * existing router or queued before a create call drains the queue. For router types other than
     * NAVIGATION and GPX, the callback is neither run nor queued.
     */
    @Synchronized
    override fun post(onRouterRunnable: (Router) -> Unit) {
        when (TreespotApplication.settings.routerSettings.routerType) {
            RouterType.NAVIGATION -> postOnNavigationRouter(onRouterRunnable)
            RouterType.GPX -> postOnBasicRouter(onRouterRunnable)
            else -> {}
        }
    }

    @Synchronized
    override fun createNavigationRouter(ingredients: RouterIngredients) {
        RouterState.NAVIGATION_PREPARING.also { RouterStateGateway.routerState.onNext(it) }
        navigationRouter = NavigationRouter(ingredients)
        navigationRouter?.let {
            RouterState.NAVIGATION_CREATED.also { RouterStateGateway.routerState.onNext(it) }
            // Queued callbacks run on the creating thread while the lock is held, in the order
            // they were posted; clearing afterwards keeps any of them from running twice.
            navigationRouterRunnables.forEach { runnable -> runnable.invoke(it) }
            navigationRouterRunnables.clear()
        }
    }

    @Synchronized
    override fun createBasicRouter(segments: List<RouteSegment>) {
        RouterState.PREPARING.also { RouterStateGateway.routerState.onNext(it) }
        router = Router(segments)
        router?.let {
            RouterState.CREATED.also { RouterStateGateway.routerState.onNext(it) }
            basicRouterRunnables.forEach { runnable -> runnable.invoke(it) }
            basicRouterRunnables.clear()
        }
    }

    /**
     * Protected so subclasses can read the built routers; each create call replaces the previous
     * reference.
     */
    protected var router: Router? = null
    protected var navigationRouter: NavigationRouter? = null
    private val navigationRouterRunnables = ArrayList<(NavigationRouter) -> Unit>()
    private val basicRouterRunnables = ArrayList<(Router) -> Unit>()


    /**
     * True once either create method has run, whatever router type is configured.
     */
    override fun isAlive(): Boolean
        = router != null || navigationRouter != null

    /**
     * Suspends until post delivers a router; under the NAVIGATION type this Router-typed callback
     * is queued for the navigation router and receives it as a Router.
     */
    override suspend fun getAllSegments(): @JvmSuppressWildcards List<RouteSegment> =
        suspendCoroutine { continuation ->
            post { router ->
                continuation.resume(router.allSegments)
            }
        }

    override suspend fun getRouter(): Router = suspendCoroutine { continuation ->
        post { router ->
            continuation.resume(router)
        }
    }

    /**
     * Resolves with the router's styleMap through the same post path as the other getters.
     */
    override suspend fun getStyledMap(): SegmentStylesMap = suspendCoroutine { continuation ->
        post { router -> continuation.resume(router.styleMap) }
    }

}
