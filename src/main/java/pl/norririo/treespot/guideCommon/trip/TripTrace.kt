/*
 * Builds ordered point lists from a trip's segments and creates navigation sessions from them.
 * Segments are sorted by their sequence and reversed segments have their points flipped before
 * joining. The joined list feeds one private builder that adds a finish landmark, place landmarks
 * and optional generated turns.
 */
package pl.norririo.treespot.guideCommon.trip

import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.routing.TurnsConfiguration
import pl.norririo.library.navigationEngine.routing.generateTurns
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute

class TripTrace(
    val segments: List<SegmentWithAttribute>,
    val places: List<BasePositionableItem>,
) {
    /**
     * Only main-path or main-route segments are kept; e.g. segment 1 with points A, B and reversed
     * segment 2 with C, D give A, B, D, C.
     */
    fun getAllPointsFromMainRoute() = segments
        .filter { it.attribute.inMainPathOrRoute }
        .sortedBy { it.attribute.sequence }
        .flatMap {
            if (it.attribute.isReversed)
                it.points.reversed()
            else it.points
        }

    /**
     * Same ordering and flipping as above, but over every segment whether or not it is on the main
     * route.
     */
    fun getAllPoints() = segments
        .sortedBy { it.attribute.sequence }
        .flatMap {
            if (it.attribute.isReversed)
                it.points.reversed()
            else it.points
        }

    private fun createNavigationFromPoints(
        navigationType: NavigationType,
        points: List<MapPoint>,
        generateTurns: Boolean
    ): Navigation? {
        // An empty trace gives no navigation instead of a route with no finish point.
        if (points.isEmpty()) {
            return null
        }
        val finish = Landmark.Finish(points.last())
        // Each place becomes an object landmark keyed by its raw id, and the list is mutable so
        // generated turns can be appended.
        val objects = places.map { Landmark.Object(it.position, it.id.rawValue, it.name) }.toMutableList<Landmark>()
        if (generateTurns) {
            objects.addAll(
                generateTurns(
                    navigationType,
                    points,
                    TurnsConfiguration()
                )
            )
        }

        // The finish landmark is placed first, ahead of places and turns.
        val landmarks = listOf(finish) + objects

        val configuration = NavigationConfiguration().apply {
            finishMargin = 20.meters
        }
        return Navigation(
            routePoints = points,
            pointsOnRoute = landmarks,
            configuration = configuration
        )
    }

    fun loadNavigation(
        navigationType: NavigationType,
        generateTurns: Boolean = true
    ) : Navigation? {
       return  createNavigationFromPoints(
           navigationType=navigationType,
           points = getAllPoints(),
           generateTurns = generateTurns
       )
    }

    /**
     * Reversing the joined list also undoes each segment's flip, and the finish becomes the
     * original first point.
     */
    fun loadReversedNaviagtion(
        navigationType: NavigationType,
        generateTurns: Boolean = true
    ): Navigation?
    {
        return createNavigationFromPoints(
            navigationType=navigationType,
            points = getAllPoints().reversed(),
            generateTurns = generateTurns
        )
    }
}
