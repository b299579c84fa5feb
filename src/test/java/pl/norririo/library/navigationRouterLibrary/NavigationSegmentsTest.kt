/*
 * Builds a small graph of nodes and segments by hand and checks the routes the finder chooses. One
 * test expects the direct path when it is lighter, another the detour when the direct segment is
 * heavy. A third expects two points when start and end lie on one sub-segment, and the last
 * expects null when the ends lie in unconnected parts. Weights are set explicitly rather than
 * taken from distances, so only directWeight decides which path is cheaper.
 */
package pl.norririo.library.navigationRouterLibrary

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationNode
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPoint
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationSegment
import pl.norririo.library.units.distance.kilometers

/**
 * A small graph: A -s1- B -s4- D, and the detour A -s2- C -s3- B; E -s5- F lies apart from the rest.
 */
class NavigationSegmentsTest {

    private val a = NavigationNode(0, LatLngAlt.create(52.000, 21.000))
    private val b = NavigationNode(1, LatLngAlt.create(52.000, 21.002))
    private val c = NavigationNode(2, LatLngAlt.create(52.002, 21.001))
    private val d = NavigationNode(3, LatLngAlt.create(52.000, 21.004))
    private val e = NavigationNode(4, LatLngAlt.create(52.010, 21.000))
    private val f = NavigationNode(5, LatLngAlt.create(52.010, 21.002))

    /**
     * One shared instance stands for each of B and C; segment() reuses them as ends, so
     * route.points.contains can find them whichever segment a route uses.
     */
    private val pointB = NavigationPoint(b.position)
    private val pointC = NavigationPoint(c.position)

    /**
     * Builds the point list as start, inner points, end, and adds the segment to both end nodes so
     * it can be reached from either.
     */
    private fun segment(id: Int, from: NavigationNode, to: NavigationNode, weight: Double, vararg inner: NavigationPoint): NavigationSegment {
        val start = if (from == b) pointB else if (from == c) pointC else NavigationPoint(from.position)
        val end = if (to == b) pointB else if (to == c) pointC else NavigationPoint(to.position)
        return NavigationSegment(id, from, to, listOf(start) + inner + end, weight).also {
            from.segments.add(it)
            to.segments.add(it)
        }
    }

    /**
     * Only s1 uses directWeight; the detour s2 + s3 weighs 500, so 140 makes the direct path
     * cheaper and 5000 makes the detour cheaper.
     */
    private fun graph(directWeight: Double): List<NavigationSegment> = listOf(
        segment(1, a, b, directWeight, NavigationPoint(52.000, 21.001)),
        segment(2, a, c, 250.0, NavigationPoint(52.001, 21.0005)),
        segment(3, c, b, 250.0, NavigationPoint(52.001, 21.0015)),
        segment(4, b, d, 140.0, NavigationPoint(52.000, 21.003)),
        segment(5, e, f, 140.0, NavigationPoint(52.010, 21.001))
    )

    /**
     * nearStart lies on s1 between A (21.000) and its inner point (21.001); nearDestination lies
     * on s4 between its inner point (21.003) and D (21.004).
     */
    private val nearStart = LatLngAlt.create(52.0000, 21.0009)
    private val nearDestination = LatLngAlt.create(52.0000, 21.0031)

    @Test
    fun findsTheShortestRoute() {
        val route = NavigationSegments(graph(directWeight = 140.0), 1.kilometers).findRoute(nearStart, nearDestination)!!

        assertTrue(route.points.contains(pointB))
        assertFalse(route.points.contains(pointC))
    }

    @Test
    fun takesTheDetourWhenItIsShorter() {
        // Also on s1, just beside A; with s1 at 5000, the route is expected to pass through both C
        // and B.
        val nearA = LatLngAlt.create(52.0000, 21.0001)
        val route = NavigationSegments(graph(directWeight = 5000.0), 1.kilometers).findRoute(nearA, nearDestination)!!

        assertTrue(route.points.contains(pointC))
        assertTrue(route.points.contains(pointB))
    }

    @Test
    fun goesStraightFromStartToEndWithinOneSubSegment() {
        // Both ends fall between A and s1's inner point, so exactly two points are expected.
        val route = NavigationSegments(graph(directWeight = 140.0), 1.kilometers)
            .findRoute(LatLngAlt.create(52.0000, 21.0002), LatLngAlt.create(52.0000, 21.0008))!!

        assertEquals(2, route.points.size)
    }

    @Test
    fun findsNoRouteWhereTheGraphIsCut() {
        val route = NavigationSegments(graph(directWeight = 140.0), 1.kilometers)
            .findRoute(nearStart, LatLngAlt.create(52.010, 21.0011))

        assertNull(route)
    }
}
