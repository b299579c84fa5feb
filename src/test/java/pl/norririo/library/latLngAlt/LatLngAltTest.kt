/*
 * Checks the geographic helpers against known numbers: great-circle distance on the library's
 * sphere, the library's bearing convention and projection onto a polyline. It also covers bounding
 * boxes, including one across the antimeridian, map-tile and whole-degree grid lookup, JSON forms
 * and degree-minute-second text. Expected distances are multiples of metersPerDegree, so they all
 * scale with the earth radius used.
 */
package pl.norririo.library.latLngAlt

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.latLngAlt.bounds.TileFinder
import pl.norririo.library.latLngAlt.bounds.serializer.MapBoundsStringCommaSerializer
import pl.norririo.library.latLngAlt.tile.Tile
import pl.norririo.library.units.distance.meters

class LatLngAltTest {

    /** One degree along a great circle of the library's earth radius (6372797.56 m). */
    private val metersPerDegree = 111_226.3

    @Test
    fun distanceBetweenPoints() {
        val origin = LatLng.create(0.0, 0.0)
        // A degree along the meridian and a degree along the equator are the same great-circle
        // arc, so both expect metersPerDegree.
        assertEquals(metersPerDegree, origin.distanceToPoint(LatLng.create(1.0, 0.0)).inMeters, 1.0)
        assertEquals(metersPerDegree, origin.distanceToPoint(LatLng.create(0.0, 1.0)).inMeters, 1.0)
        // a degree of longitude at 60° is about half as long as at the equator
        assertEquals(55_612.6, LatLng.create(60.0, 0.0).distanceToPoint(LatLng.create(60.0, 1.0)).inMeters, 1.0)
        // Warsaw - Kraków
        assertEquals(252_047.7, LatLng.create(52.2297, 21.0122).distanceToPoint(LatLng.create(50.0647, 19.9450)).inMeters, 1.0)

        val route = listOf(LatLng.create(0.0, 0.0), LatLng.create(0.0, 1.0), LatLng.create(1.0, 1.0))
        // calculateLength adds the legs, one degree east and then one degree north, giving 2 ×
        // 111226.3 ≈ 222452.6 m.
        assertEquals(2 * metersPerDegree, LatLng.calculateLength(route).inMeters, 2.0)

        val low = LatLngAlt.create(0.0, 0.0, 0.0)
        // distanceWithHeightToPoint counts altitude: with no ground distance, only the 100 m
        // height difference remains.
        assertEquals(100.0, low.distanceWithHeightToPoint(LatLngAlt.create(0.0, 0.0, 100.0)).inMeters, 1e-6)
        // LatLngAlt is a LatLng: ground distance ignores altitude
        assertEquals(0.0, low.distanceToPoint(LatLngAlt.create(0.0, 0.0, 100.0)).inMeters, 1e-6)
    }

    @Test
    fun bearingBetweenPoints() {
        // angleToCoordinate is the bearing measured counterclockwise from north (360 - compass bearing)
        val origin = LatLng.create(0.0, 0.0)
        // % 360.0 lets a result of 360 count as 0 for due north.
        assertEquals(0.0, origin.angleToCoordinate(LatLng.create(1.0, 0.0)) % 360.0, 1e-9)
        assertEquals(270.0, origin.angleToCoordinate(LatLng.create(0.0, 1.0)), 1e-9)
        assertEquals(180.0, origin.angleToCoordinate(LatLng.create(-1.0, 0.0)), 1e-9)
        assertEquals(90.0, origin.angleToCoordinate(LatLng.create(0.0, -1.0)), 1e-9)
        // A point 0.001° north and 0.001° east lies at a compass bearing of about 45°, and 360 −
        // 45 = 315.
        assertEquals(315.0, origin.angleToCoordinate(LatLng.create(0.001, 0.001)), 0.01)
    }

    @Test
    fun closestPointOnList() {
        val route = listOf(
            LatLngAlt.create(0.0, 0.0),
            LatLngAlt.create(0.0, 1.0),
            LatLngAlt.create(1.0, 1.0),
        )

        // (0.2, 0.5) projects onto the first leg at its midpoint, giving indices 0 and 1, fraction
        // 0.5 and a distance of 0.2°.
        val first = LatLngAlt.create(0.2, 0.5).closestPointTo(route)!!
        assertEquals(0.0, first.point.latitude, 1e-9)
        assertEquals(0.5, first.point.longitude, 1e-9)
        assertEquals(0, first.closestLeftIndex)
        assertEquals(1, first.closestRightIndex)
        assertEquals(0.5f, first.fraction.value, 1e-6f)
        assertEquals(0.2 * metersPerDegree, first.distanceToRoute.inMeters, 1.0)

        // (0.75, 1.3) falls on the second leg, three quarters of the way from (0, 1) to (1, 1),
        // 0.3° east of it.
        val second = LatLng.create(0.75, 1.3).closestPointTo(route)!!
        assertEquals(0.75, second.point.latitude, 1e-9)
        assertEquals(1.0, second.point.longitude, 1e-9)
        assertEquals(1, second.closestLeftIndex)
        assertEquals(2, second.closestRightIndex)
        assertEquals(0.75f, second.fraction.value, 1e-6f)

        // beyond the end of the route: the end point itself
        val beyond = LatLng.create(2.0, 1.0).closestPointTo(route)!!
        // A point past the last vertex is clamped to that vertex, with right index 2.
        assertEquals(1.0, beyond.point.latitude, 1e-9)
        assertEquals(2, beyond.closestRightIndex)

        // A one-point list has no leg to project onto, so the result is null.
        assertNull(LatLng.create(0.0, 0.0).closestPointTo(listOf(LatLng.create(1.0, 1.0))))

        // (0.5, 0.9) is about 11 km (0.1° of longitude) from the second leg but about 55 km from
        // the first, so only right index 2 is within 20 km.
        val close = LatLng.create(0.5, 0.9).pointsCloseTo(route, 20_000.meters)
        assertEquals(listOf(2), close.map { it.closestRightIndex })
    }

    @Test
    fun bounds() {
        val points = listOf(LatLng.create(50.0, 19.0), LatLng.create(52.0, 21.0), LatLng.create(51.0, 18.5))
        // Bounds take the extreme latitudes for north and south and the extreme longitudes for
        // east and west.
        val bounds = MapBounds.fromOrNull(points)!!
        assertEquals(52.0, bounds.latitudeNorth, 0.0)
        assertEquals(50.0, bounds.latitudeSouth, 0.0)
        assertEquals(21.0, bounds.longitudeEast, 0.0)
        assertEquals(18.5, bounds.longitudeWest, 0.0)
        assertTrue(bounds.isInBounds(LatLngAlt.create(51.0, 20.0)))
        assertTrue(bounds.isInBounds(points))
        assertFalse(bounds.isInBounds(LatLng.create(53.0, 20.0)))
        assertFalse(bounds.isInBounds(LatLng.create(51.0, 22.0)))

        // A single point, or an equal latitude start and end, gives zero height, and fromOrNull
        // answers null.
        assertNull(MapBounds.fromOrNull(listOf(LatLng.create(1.0, 1.0))))
        assertNull(MapBounds.fromOrNull(latStart = 1.0, latEnd = 1.0, lngStart = 0.0, lngEnd = 2.0))

        // East at −170 and west at 170 wrap across ±180, so 175 and −175 are inside and 0 is
        // outside.
        val acrossAntimeridian = MapBounds.create(
            topEastPoint = LatLng.create(10.0, -170.0),
            bottomWestPoint = LatLng.create(-10.0, 170.0),
        )
        assertTrue(acrossAntimeridian.isInBounds(LatLng.create(0.0, 175.0)))
        assertTrue(acrossAntimeridian.isInBounds(LatLng.create(0.0, -175.0)))
        assertFalse(acrossAntimeridian.isInBounds(LatLng.create(0.0, 0.0)))

        // The comma form lists north, east, south and west, and decodes back to equal bounds.
        val text = Json.encodeToString(MapBoundsStringCommaSerializer, bounds)
        assertEquals("\"52.0,21.0,50.0,18.5\"", text)
        assertEquals(bounds, Json.decodeFromString(MapBoundsStringCommaSerializer, text))
    }

    @Test
    fun tileFinding() {
        val warsaw = MapBounds.fromOrNull(latStart = 52.2, latEnd = 52.25, lngStart = 21.0, lngEnd = 21.05)!!
        // At zoom 10 the whole Warsaw box fits one tile: x = ⌊(21 + 180) / 360 × 1024⌋ = 571, y =
        // 337.
        assertEquals(
            listOf(Tile(Tile.Number(571), Tile.Number(337), Tile.Zoom(10))),
            TileFinder(warsaw).forZoom(10..10),
        )
        // At zoom 1 the world is 2 × 2 tiles, and east of 0° and north of the equator is x 1, y 0.
        assertEquals(listOf(1 to 0), TileFinder(warsaw).forZoom(1..1).map { it.x.value to it.y.value })
        // One tile per level here, listed in the order of the zoom range.
        assertEquals(listOf(1, 2, 3), TileFinder(warsaw).forZoom(1..3).map { it.zoom.value })

        val southPoland = MapBounds.fromOrNull(latStart = 50.2, latEnd = 51.7, lngStart = 19.3, lngEnd = 20.6)!!
        // default() widens the box to whole degrees, 50–52 by 19–21, and gives every grid point: 3
        // × 3 = 9.
        val wholeDegrees = TileFinder(southPoland).default()
        assertEquals(9, wholeDegrees.size)
        assertEquals(setOf(50.0, 51.0, 52.0), wholeDegrees.map { it.latitude.value }.toSet())
        assertEquals(setOf(19.0, 20.0, 21.0), wholeDegrees.map { it.longitude.value }.toSet())
        // dividedInto = 2 halves the step to 0.5°, giving 5 latitudes × 5 longitudes = 25.
        val halves = TileFinder(southPoland).default(dividedInto = 2)
        assertEquals(25, halves.size)
        assertEquals(setOf(50.0, 50.5, 51.0, 51.5, 52.0), halves.map { it.latitude.value }.toSet())

        val nearPole = MapBounds.fromOrNull(latStart = 89.2, latEnd = 90.0, lngStart = 0.0, lngEnd = 0.5)!!
        // 89.2–90 widens to latitudes 89 and 90 only.
        assertEquals(setOf(89.0, 90.0), TileFinder(nearPole).default().map { it.latitude.value }.toSet())
    }

    @Test
    fun latLngAltSerialization() {
        val json = Json.encodeToString(LatLngAlt.serializer(), LatLngAlt.create(1.0, 2.0, 3.0))
        // "alt" is written only when an altitude is given; the two-argument create leaves it out.
        assertEquals("{\"lat\":1.0,\"lng\":2.0,\"alt\":3.0}", json)
        assertEquals("{\"lat\":1.0,\"lng\":2.0}", Json.encodeToString(LatLngAlt.serializer(), LatLngAlt.create(1.0, 2.0)))
        assertEquals(LatLngAlt.create(1.0, 2.0, 3.0), Json.decodeFromString(LatLngAlt.serializer(), json))
    }

    @Test
    fun geographicCoordinateFormat() {
        // 21.70 is 21°42'00": whole seconds, 60" carried into the minutes
        assertEquals("N 53°48'0\" E 21°42'0\"", LatLng.create(53.8, 21.7).toGeographicCoordinateFormat())
        // −0.001° is 3.6" and shows as 4". −21.6997° is 21°41'58.92", rounded to 59". Negative
        // values take S and W.
        assertEquals("S 0°0'4\" W 21°41'59\"", LatLng.create(-0.001, -21.6997).toGeographicCoordinateFormat())
    }
}
