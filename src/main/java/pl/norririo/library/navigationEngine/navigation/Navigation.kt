/*
 * Tracks a user against a fixed route. Each location update is classified as out of route,
 * finished or still navigating, and commands ahead of the user are looked up only while
 * navigating. At construction the route points feed a NavigationCalculator, and each landmark is
 * placed on the route with its percent and its distance from the start. Those placements then feed
 * the finder for commands ahead. The configuration supplies the off-route and finish checks and
 * the duration calculator passed into the navigating result.
 */
package pl.norririo.library.navigationEngine.navigation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.command.CommandsAheadOfUser
import pl.norririo.library.navigationEngine.command.findPolicy.PercentCommandsAheadFindPolicy
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.error.RouteWasEmptyException
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.math.NavigationCalculator
import pl.norririo.library.navigationEngine.pointOnRoute.PointOnRoute
import pl.norririo.library.navigationEngine.state.NavigationResult

class Navigation @JvmOverloads constructor(
    internal val routePoints: List<LatLngAlt>,
    internal val pointsOnRoute: List<Landmark>,
    private val configuration: NavigationConfiguration = NavigationConfiguration(),
) {
    internal val calculator: NavigationCalculator = NavigationCalculator.fromPoints(routePoints)
    /**
     * Landmarks are projected onto the route once, here, so their percents and start distances
     * hold only for this route direction.
     */
    private val poiOnRoute = pointsOnRoute.map {
        PointOnRoute(
            landmark = it,
            percent = calculator.getPercent(it),
            distanceToStart = calculator.calculateDistanceFromStartToPosition(it)
        )
    }
    private val poiFinder = PercentCommandsAheadFindPolicy(calculator, poiOnRoute)

    /**
     * Builds a new instance on the reversed points, so the calculator and every landmark placement
     * are recomputed for the opposite direction. The landmark list itself is passed on unchanged.
     */
    fun reversed(): Navigation = Navigation(
        routePoints = routePoints.reversed(),
        pointsOnRoute = pointsOnRoute,
        configuration = configuration,
    )

    fun updateLocation(latLngAlt: LatLngAlt): NavigationMessage {
        val state = createResult(latLngAlt)
        // Off-route and finished states get an empty command set instead of a lookup.
        val pois = if (state is NavigationResult.Navigating) {
            getPoisAheadOfUser(latLngAlt)
        } else {
            CommandsAheadOfUser.empty()
        }

        return NavigationMessage(
            result = state,
            commandsAheadOfUser = pois
        )
    }

    private fun getPoisAheadOfUser(userPosition: LatLngAlt): CommandsAheadOfUser {
        return poiFinder.poisAheadOfUser(userPosition)
    }

    private fun createResult(latLngAlt: LatLngAlt): NavigationResult {
        // A null closest point ends the update with RouteWasEmptyException instead of a result.
        val closePointOnRoute = latLngAlt.closestPointTo(routePoints) ?: throw RouteWasEmptyException()
        val calculatedDistance = calculator.calculateDistanceFromClosestPointToEnd(closePointOnRoute)
        val fromPoint = calculatedDistance.fromPositionToRouteStraightLineDistance
        return when {

            // Off-route is checked before finished, so a user who is far from the route near its
            // end still gets OutOfRoute.
            configuration.isOutOfRoute(fromPoint) -> NavigationResult.OutOfRoute
            configuration.isFinished(calculatedDistance.wholeDistance) -> NavigationResult.Finished
            else -> {
                // The remaining points run from closestRightIndex to the last point. subList
                // returns a view backed by routePoints, not a copy.
                val points = routePoints.subList(
                    fromIndex = closePointOnRoute.closestRightIndex,
                    toIndex = routePoints.size
                )
                NavigationResult.Navigating(
                    configuration = configuration.durationCalculator,
                    wholeDistanceToFinish = calculatedDistance.wholeDistance,
                    trackPointsLeft = points,
                )
            }
        }
    }
}
