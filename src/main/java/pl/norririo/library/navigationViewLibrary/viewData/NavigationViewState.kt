/*
 * Immutable snapshot of what a navigation screen shows: navigating, error and finished flags,
 * upcoming commands, remaining distance and times, speed, location error and navigation type;
 * defaults describe a screen that is not navigating, with no commands, null measurements and
 * canShowChangeType true.
 */
package pl.norririo.library.navigationViewLibrary.viewData

import kotlin.time.Duration
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationViewLibrary.LocationError
import pl.norririo.library.units.distance.Distance

data class NavigationViewState(
    val isNavigating: Boolean = false,
    val isError: Boolean = false,
    val isFinished: Boolean = false,
    val commands: List<NextCommand> = emptyList(),
    val distanceToFinish: Distance? = null,
    val currentTimeToFinish: Duration? = null,
    val timeToFinishWalk: Duration? = null,
    val timeToFinishBike: Duration? = null,
    val timeToFinishCar: Duration? = null,
    val currentSpeedKmH: Double? = null,
    val locationError: LocationError? = null,
    val type: NavigationType? = null,
    val canShowChangeType: Boolean = true,
)
