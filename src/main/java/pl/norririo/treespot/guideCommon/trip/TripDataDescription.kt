/*
 * Pairs a maximum distance with a maximum duration as one immutable value.
 */
package pl.norririo.treespot.guideCommon.trip

import kotlin.time.Duration
import pl.norririo.library.units.distance.Distance

data class TripDataDescription(
    val maxDistance: Distance,
    val maxDuration: Duration,
)
