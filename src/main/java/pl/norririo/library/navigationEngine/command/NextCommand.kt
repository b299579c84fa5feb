/*
 * Pairs a landmark with its distance from the user.
 */
package pl.norririo.library.navigationEngine.command

import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.units.distance.Distance

open class NextCommand(
    val poi: Landmark,
    val distance: Distance
)
