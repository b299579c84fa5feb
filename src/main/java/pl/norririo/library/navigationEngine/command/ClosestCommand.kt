/*
 * A NextCommand for the nearest landmark ahead that also records whether the command is important.
 */
package pl.norririo.library.navigationEngine.command

import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.units.distance.Distance

class ClosestCommand(
    poi: Landmark,
    val isImportant: Boolean,
    distance: Distance
) : NextCommand(
    poi = poi,
    distance = distance
)
