/*
 * Finds landmarks ahead of the user by comparing positions as percents of the route. Points at or
 * before the user are marked visited. Points after the user that were never visited are kept, and
 * each one's percent gap to the user becomes a distance.
 */
package pl.norririo.library.navigationEngine.command.findPolicy

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.dataStructure.PercentOfRoute
import pl.norririo.library.navigationEngine.math.onRoute.OnRouteCalculator
import pl.norririo.library.navigationEngine.math.percent.PercentOnRouteCalculator
import pl.norririo.library.navigationEngine.math.percent.PercentOnRouteCalculatorImpl
import pl.norririo.library.navigationEngine.pointOnRoute.PointOnRoute
import pl.norririo.library.navigationEngine.pointOnRoute.PointOnRouteRelativeToUser

class PercentCommandsAheadFindPolicy(
    calculator: OnRouteCalculator,
    pointsOnRoute: List<PointOnRoute>
) : CommandsAheadFindPolicy(pointsOnRoute) {

    private val percentOnRouteCalculator: PercentOnRouteCalculator = PercentOnRouteCalculatorImpl(calculator)

    override fun poisAhead(latLngAlt: LatLngAlt): List<PointOnRouteRelativeToUser> {
        val userPercent = percentOnRouteCalculator.getPercent(latLngAlt)

        return mapToPoiRelativeToUser(filterPassedPois(pointsOnRoute, userPercent), userPercent)
    }

    // Points the user has reached are marked as visited and never returned again
    private fun filterPassedPois(
        list: List<PointOnRoute>,
        userPercent: PercentOfRoute
    ): List<PointOnRoute> {
        return list.asSequence()
            .run {
                map {
                    // A point at exactly the user's percent counts as reached.
                    val isAheadOfUser = it.percent > userPercent
                    // This mutates the PointOnRoute held in pointsOnRoute, so the mark stays for
                    // all later calls.
                    if (!isAheadOfUser) it.wasVisited = true
                    return@map isAheadOfUser to it
                }
            }
            .filter { (isAheadOfUser, poi) -> isAheadOfUser && !poi.wasVisited }
            .map { (_, poi) -> poi }
            .toList()
    }

    private fun mapToPoiRelativeToUser(
        list: List<PointOnRoute>,
        userPercent: PercentOfRoute
    ) = list
        .map {
            // Subtracting the user's percent leaves only the stretch still ahead. For example, a
            // point at 70 with the user at 40 leaves 30, which getDistance converts to a distance.
            val correctedPercent = it.percent - userPercent

            PointOnRouteRelativeToUser(
                it,
                percentOnRouteCalculator.getDistance(correctedPercent)
            )
        }

}
