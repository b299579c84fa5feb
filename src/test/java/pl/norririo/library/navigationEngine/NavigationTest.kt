/*
 * Builds one two-leg route from three points, with a right-turn landmark at the corner, and checks
 * what the navigation engine reports as the position moves along it. The checks cover the commands
 * ahead and their distances, when the closest command is flagged important, the percent done, the
 * off-route and finished results, and the time to the end for each navigation type. Expected
 * distances come from the same points through distanceToPoint, so they follow the library's own
 * distance formula.
 */
package pl.norririo.library.navigationEngine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.math.NavigationCalculator
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationEngine.state.NavigationResult

/**
 * A route of about 1 km north, then about 1 km east, with a right turn at the corner.
 */
class NavigationTest {

    /**
     * A degree of latitude is about 111 km, so 0.009° north is about 1 km; at 52° a degree of
     * longitude is about 68.5 km, so 0.0146° east is also about 1 km.
     */
    private val start = LatLngAlt.create(52.0, 21.0)
    private val corner = LatLngAlt.create(52.009, 21.0)
    private val end = LatLngAlt.create(52.009, 21.0146)
    private val points = listOf(start, corner, end)
    private val firstLeg = start.distanceToPoint(corner).inMeters
    private val secondLeg = corner.distanceToPoint(end).inMeters

    /**
     * Each call gives a fresh engine; tests that call updateLocation several times keep one
     * instance so its state carries over between calls.
     */
    private fun navigation() = NavigationCreator.fromPoints(
        points,
        NavigationConfiguration(),
        listOf(Landmark.Turn(corner, TurnType.TURN_RIGHT, null))
    )

    @Test
    fun nextCommandsAndTheirDistancesAheadOfTheUser() {
        val halfFirstLeg = LatLngAlt.create(52.0045, 21.0)

        val message = navigation().updateLocation(halfFirstLeg)

        val closest = message.commandsAheadOfUser.closestCommand!!
        assertTrue(closest.poi is Landmark.Turn)
        // Halfway up the first leg, the turn is expected half a leg ahead and the finish half a
        // leg plus the whole second leg ahead, both within 5 m.
        assertEquals(firstLeg / 2, closest.distance.inMeters, 5.0)
        val next = message.commandsAheadOfUser.nextPois.single()
        assertTrue(next.poi is Landmark.Finish)
        assertEquals(firstLeg / 2 + secondLeg, next.distance.inMeters, 5.0)
    }

    @Test
    fun closestCommandIsImportantOnceAndPassedCommandsDrop() {
        val navigation = navigation()

        // On the same instance, the turn about 555 m ahead is flagged important; a later update
        // about 444 m ahead is not, although the turn is still the closest command.
        assertTrue(navigation.updateLocation(LatLngAlt.create(52.004, 21.0)).commandsAheadOfUser.closestCommand!!.isImportant)
        assertFalse(navigation.updateLocation(LatLngAlt.create(52.005, 21.0)).commandsAheadOfUser.closestCommand!!.isImportant)

        // 0.005° east of the corner is about a third of the second leg, past the turn, so only the
        // finish is left.
        val afterTurn = navigation.updateLocation(LatLngAlt.create(52.009, 21.005)).commandsAheadOfUser
        assertTrue(afterTurn.closestCommand!!.poi is Landmark.Finish)
        assertTrue(afterTurn.nextPois.isEmpty())
    }

    @Test
    fun percentOfRouteDone() {
        // At the corner, the percent is the first leg's share of the route; with legs of about
        // equal length that is near 50.
        val percent = NavigationCalculator.fromPoints(points).getPercent(corner).value

        assertEquals(firstLeg / (firstLeg + secondLeg) * 100.0, percent, 0.5)
    }

    @Test
    fun offRouteAndFinished() {
        val navigation = navigation()

        // 0.002° east at 52° is about 137 m off the first leg, which is expected to be off route;
        // 0.0002° short of the end, about 14 m, is expected to count as finished.
        assertEquals(NavigationResult.OutOfRoute, navigation.updateLocation(LatLngAlt.create(52.0045, 21.002)).result)
        assertEquals(NavigationResult.Finished, navigation.updateLocation(LatLngAlt.create(52.009, 21.0144)).result)
    }

    @Test
    fun durationToTheEndByTheSpeedOfTheNavigationType() {
        val result = navigation().updateLocation(start).result as NavigationResult.Navigating
        val kilometers = (firstLeg + secondLeg) / 1000.0

        // Minutes are km / speed × 60 at 4 km/h on foot and 20 km/h by bike; a 2 km route would
        // give 30 and 6.
        assertEquals(kilometers / 4.0 * 60.0, result.getDurationToEnd(NavigationTypes.foot).inMinutes, 0.1)
        assertEquals(kilometers / 20.0 * 60.0, result.getDurationToEnd(NavigationTypes.bike).inMinutes, 0.1)
    }
}
