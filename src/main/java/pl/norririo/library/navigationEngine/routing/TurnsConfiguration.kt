/*
 * Holds the mutable thresholds read by generateTurns: the simplification tolerance, the minimum
 * deviation from straight in degrees, and the per-mode minimum leg lengths.
 */
package pl.norririo.library.navigationEngine.routing

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters

class TurnsConfiguration(
    var algorithmEpsilon: Double = 0.00025,
    var minTurnAngle: Double = 45.0,
    var footMinDistance: Distance = 7.0.meters,
    var bikeMinDistance: Distance = 15.0.meters,
    var carMinDistance: Distance = 30.0.meters
)
