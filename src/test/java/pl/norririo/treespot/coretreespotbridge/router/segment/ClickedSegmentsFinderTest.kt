/*
 * Checks findClickedSegment on two segments along latitude 52.0, each with two route points. The
 * first tap lies north of segment 1's interior: only 1 is returned, with the point moved onto the
 * segment (same longitude, latitude 52.0). The second tap lies above the shared end, where both
 * distances tie and both ids come back.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint

/** Taps by two trail segments that meet at 21.0625 E: 1 west of it, 2 east of it (exact binary steps, so distances tie exactly). */
class ClickedSegmentsFinderTest {

    private fun segment(id: Int, fromLongitude: Double, toLongitude: Double) = RouteSegment(
        id = id,
        northEast = LatLng.create(52.0, toLongitude),
        southWest = LatLng.create(52.0, fromLongitude)
    ).apply { setPoints(listOf(RoutePoint(52.0, fromLongitude, id = 2 * id), RoutePoint(52.0, toLongitude, id = 2 * id + 1))) }

    private val segments = listOf(segment(1, 21.0, 21.0625), segment(2, 21.0625, 21.125))

    @Test
    fun `a tap picks the nearest segment once, and both where they meet`() {
        val (ids, point) = ClickedSegmentsFinder.findClickedSegment(LatLng.create(52.0078125, 21.03125), segments, 10f)
        assertEquals(listOf(1), ids)
        assertEquals(52.0 to 21.03125, point.latitude to point.longitude)

        assertEquals(listOf(1, 2), ClickedSegmentsFinder.findClickedSegment(LatLng.create(52.0078125, 21.0625), segments, 10f).first)
    }
}
