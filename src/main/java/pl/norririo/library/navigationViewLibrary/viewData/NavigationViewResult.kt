/*
 * Reducer-style results: each subclass builds the next NavigationViewState from lastState with
 * copy and changes only its own fields, so every other field carries over. Navigating fills in
 * route progress. The four location errors share withError and keep commands and times from the
 * last state. The type-change results either toggle canShowChangeType or switch the mode and
 * recompute the current time from the stored per-mode times.
 */
package pl.norririo.library.navigationViewLibrary.viewData

import kotlin.time.Duration
import pl.norririo.library.navigationEngine.command.ClosestCommand
import pl.norririo.library.navigationEngine.command.NextCommand
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationViewLibrary.LocationError
import pl.norririo.library.units.distance.Distance

sealed class NavigationViewResult {

    abstract fun toViewState(lastState: NavigationViewState): NavigationViewState

    object Finished : NavigationViewResult() {
        /**
         * Distance, times, type and speed stay as they were in lastState; only commands and the
         * error are cleared.
         */
        override fun toViewState(lastState: NavigationViewState) = lastState.copy(
            isNavigating = false,
            isError = false,
            isFinished = true,
            commands = emptyList(),
            locationError = null
        )
    }

    class Navigating(
        val durationToEnd: Duration,
        val bikeDurationToEnd: Duration,
        val carDurationToEnd: Duration,
        val wholeDistanceToEnd: Distance,
        val closestCommand: ClosestCommand?,
        val nextPois: List<NextCommand>,
        val speedMeterPerSecond: Float,
        val navigationType: NavigationType?
    ) : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState): NavigationViewState {
            // This result's type wins, then the state's type, then foot; so a first update without
            // a type shows the walking time.
            val type = navigationType ?: lastState.type ?: NavigationTypes.foot
            return lastState.copy(
                isNavigating = true,
                isError = false,
                isFinished = false,
                commands = listOfNotNull<NextCommand>(closestCommand) + nextPois,
                distanceToFinish = wholeDistanceToEnd,
                currentTimeToFinish = timeFor(type, durationToEnd, bikeDurationToEnd, carDurationToEnd),
                timeToFinishWalk = durationToEnd,
                timeToFinishBike = bikeDurationToEnd,
                timeToFinishCar = carDurationToEnd,
                currentSpeedKmH = speedMeterPerSecond * 3.6,
                locationError = null,
                type = type
            )
        }
    }

    object OutOfRoute : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState) = lastState.withError(LocationError.OUT_OF_ROUTE)
    }

    object LocationDisabled : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState) = lastState.withError(LocationError.LOCATION_DISABLED)
    }

    object NoLocation : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState) = lastState.withError(LocationError.NO_LOCATION)
    }

    object NoPermission : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState) = lastState.withError(LocationError.NO_PERMISSION)
    }

    object DisableChangingType : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState) = lastState.copy(canShowChangeType = false)
    }

    object EnableChangingType : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState) = lastState.copy(canShowChangeType = true)
    }

    class ChangeNavigationType(val navigationType: NavigationType) : NavigationViewResult() {
        override fun toViewState(lastState: NavigationViewState) = lastState.copy(
            type = navigationType,
            currentTimeToFinish = timeFor(
                navigationType,
                lastState.timeToFinishWalk,
                lastState.timeToFinishBike,
                lastState.timeToFinishCar
            )
        )
    }

    /**
     * isNavigating stays true and commands, distance and times keep their last values; only the
     * error flags change.
     */
    protected fun NavigationViewState.withError(error: LocationError) = copy(
        isNavigating = true,
        isError = true,
        isFinished = false,
        locationError = error
    )

    /**
     * roadBike uses the bike time and car uses the car time; every other type uses the walk time.
     * The result is null if the chosen duration is null, for example when a type change arrives
     * before any Navigating result.
     */
    protected fun timeFor(type: NavigationType, walk: Duration?, bike: Duration?, car: Duration?): Duration? =
        when (type) {
            NavigationTypes.bike, NavigationTypes.roadBike -> bike
            NavigationTypes.car -> car
            else -> walk
        }
}
