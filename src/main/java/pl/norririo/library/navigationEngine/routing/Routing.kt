/*
 * Detects turns along a route. The points are first simplified with a Ramer-Douglas-Peucker pass.
 * Each run of three consecutive simplified points is then checked for a bend at the middle point.
 * A Turn landmark is emitted at that middle point when the bend is sharp enough and both adjoining
 * legs are long enough for the navigation type, so landmarks come out in path order.
 */
package pl.norririo.library.navigationEngine.routing

import kotlin.math.absoluteValue
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.math.angle.angleBetween
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.units.distance.Distance

fun generateTurns(
    navigationType: NavigationType,
    points: List<LatLngAlt>,
    configuration: TurnsConfiguration = TurnsConfiguration()
): List<Landmark> {

    val landmarkList = mutableListOf<Landmark>()

    val ramerDouglasPeuckerAlgorithm = RamerDouglasPeuckerAlghoritm()

    // Angles are measured between the simplified points only, never between the raw input points.
    val simplifiedPoints = ramerDouglasPeuckerAlgorithm.simplyfyPath(
        points,
        configuration.algorithmEpsilon
    )

    // The window stops two short of the end so index + 2 stays in range, and fewer than three
    // simplified points yield an empty list.
    simplifiedPoints.forEachIndexed { index, point ->

        if (index < simplifiedPoints.size - 2) {

            val firstPoint = simplifiedPoints[index]
            val secondPoint = simplifiedPoints[index + 1]
            val thirdPoint = simplifiedPoints[index + 2]

            // The absolute value drops the angle's sign. With the default minTurnAngle of 45, a
            // turn needs an angle below 135 or above 225.
            val angle = angleBetween(firstPoint, secondPoint, thirdPoint).absoluteValue

            // A turn is only produced when the path deviates from a straight line by more than minTurnAngle
            val hasEnoughToProduceTurn = angle < 180.0 - configuration.minTurnAngle
                    || angle > 180.0 + configuration.minTurnAngle

            if (hasEnoughToProduceTurn) {

                val distanceBetweenFirstAndSecond = firstPoint.distanceToPoint(secondPoint)
                val distanceBetweenSecondAndThird = secondPoint.distanceToPoint(thirdPoint)

                // roadBike shares the bike minimum, and any type not listed falls back to the foot
                // minimum.
                val requiredMinDistance: Distance = when {
                    navigationType == NavigationTypes.foot -> configuration.footMinDistance
                    navigationType == NavigationTypes.bike -> configuration.bikeMinDistance
                    navigationType == NavigationTypes.car -> configuration.carMinDistance
                    navigationType == NavigationTypes.roadBike -> configuration.bikeMinDistance
                    else -> configuration.footMinDistance
                }

                // Both legs must reach the minimum. For example, car with defaults and legs of 40
                // m and 25 m gives no turn, because 25 m is under 30 m.
                if (distanceBetweenFirstAndSecond >= requiredMinDistance && distanceBetweenSecondAndThird >= requiredMinDistance) {
                    landmarkList.add(
                        Landmark.Turn(
                            secondPoint,
                            TurnType.fromAngle(angle),
                            null
                        )
                    )
                }
            }
        }
    }

    return landmarkList
}
