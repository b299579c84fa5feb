/*
 * Builds the offline route finder through CoreTreespotModule in a fresh Koin context for each test
 * and routes between two points over a four-segment network. Each segment carries three points:
 * its two ends and its midpoint. That lets a route's trace be checked for passing a node's exact
 * coordinates. The first test checks that the cheaper branch is taken. The second checks that
 * duration is distance divided by a per-type speed. Koin must be stopped after each test before
 * the next test instance starts it again.
 */
package pl.norririo.framework.core_treespot_framework.router

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * The offline router as CoreTreespotModule builds it, over segments as the route tables give them:
 * A -1- B -4- D, and the detour A -2- C -3- B.
 */
class RouteFinderFactoryTest {

    private val a = node(1, 52.000, 21.000)
    private val b = node(2, 52.000, 21.002)
    private val c = node(3, 52.002, 21.001)
    private val d = node(4, 52.000, 21.004)

    /**
     * Shared counter for RoutePoint ids across all segments, so segment 1 gets ids 1 to 3, segment
     * 2 gets ids 4 to 6, and so on.
     */
    private var pointId = 0

    private fun node(id: Int, latitude: Double, longitude: Double) = RouteNode(LatLngAlt.create(latitude, longitude), id = id)

    private fun segment(id: Int, from: RouteNode, to: RouteNode, weight: Double) =
        RouteSegment(startNode = from, endNode = to, id = id, distance = weight).apply {
            startNodeId = from.id
            endNodeId = to.id
            val middle = LatLngAlt.create(
                (from.position!!.latitude + to.position!!.latitude) / 2,
                (from.position!!.longitude + to.position!!.longitude) / 2
            )
            setPoints(listOf(from.position!!, middle, to.position!!).map {
                RoutePoint(it.latitude, it.longitude, id = ++pointId, segmentId = id)
            })
        }

    /**
     * Via B the trip from A to D weighs 140 + 140 = 280. The detour through C weighs 250 + 250 +
     * 140 = 640, so C must not appear in the shortest route.
     */
    private val segments = listOf(
        segment(1, a, b, 140.0),
        segment(2, a, c, 250.0),
        segment(3, c, b, 250.0),
        segment(4, b, d, 140.0)
    )

    /**
     * Resolved when JUnit creates the test instance, which happens once per test, hence the
     * stopKoin in tearDown.
     */
    private val factory: RouteFinderFactory = startKoin { modules(CoreTreespotModule()) }.koin.get()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun find(type: pl.norririo.library.navigationEngine.navigation.NavigationType) = runBlocking {
        // The start lies just east of A and the end just west of D, so the route must snap onto
        // the network near both ends; a new finder is built from the segments on every call.
        factory.create(segments).findRoute(type, listOf(LatLngAlt.create(52.0, 21.0001), LatLngAlt.create(52.0, 21.0039)))
    }

    /**
     * Exact double comparison works because trace points are built from the node positions
     * themselves; C at latitude 52.002 differs from the A to B midpoint at 52.000, 21.001.
     */
    private fun List<LatLngAlt>.passes(node: RouteNode) =
        any { it.latitude == node.position!!.latitude && it.longitude == node.position!!.longitude }

    @Test
    fun findsTheShortestRouteThroughTheNetwork() {
        val route = find(NavigationTypes.foot)

        assertTrue(route.isCorrect())
        assertTrue(route.trace.points.passes(b))
        assertFalse(route.trace.points.passes(c))
        assertEquals(0.27, route.attributes.distance.inKilometers, 0.03)
    }

    @Test
    fun durationFollowsTheSpeedOfEachType() {
        val foot = find(NavigationTypes.foot).attributes
        val bike = find(NavigationTypes.bike).attributes

        // Expects 4 km/h on foot and 20 km/h by bike, within one second: about 0.27 km gives 243 s
        // walking and about 49 s cycling.
        assertEquals(foot.distance.inKilometers / 4.0 * 3600, foot.duration.inWholeSeconds.toDouble(), 1.0)
        assertEquals(bike.distance.inKilometers / 20.0 * 3600, bike.duration.inWholeSeconds.toDouble(), 1.0)
    }
}
