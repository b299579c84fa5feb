/*
 * Declares what a holder of a Router must offer: suspending reads of the router, its segments and
 * their styles, a liveness check, listener setup, posting work that receives the Router, and
 * building the router from ingredients or segments.
 */
package pl.norririo.framework.core_treespot_framework.router.base

import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

interface ControlledRouter {
    suspend fun getStyledMap(): SegmentStylesMap

    suspend fun getAllSegments(): List<RouteSegment>

    suspend fun getRouter(): Router

    fun isAlive(): Boolean

    fun initListeners()

    fun post(onRouterRunnable: (Router) -> Unit)

    fun createNavigationRouter(
        ingredients: RouterIngredients
    )

    fun createBasicRouter(
        segments : List<RouteSegment>
    )
}
