/*
 * Turns each location update into a NavigationViewResult and posts it to the view model's
 * mutableResultData. A successful fix goes to the Navigation engine, and the engine's result picks
 * the finished, navigating or out-of-route output. Each of those may also ask the view model for a
 * sound event. Location failures map one-to-one to view results of the same name. The
 * navigationType given at construction is only copied into navigating results.
 */
package pl.norririo.library.navigationViewLibrary

import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.viewData.NavigationViewResult
import pl.norririo.library.units.duration.toKotlinDuration

internal class NavigationViewModelStartClosure1x1(
    private val navigation: Navigation,
    private val viewModel: NavigationViewModel,
    private val navigationType: NavigationType?
) : (LocationState) -> Unit {

    override fun invoke(
        locationState: LocationState
    ) {
        val result = when (locationState) {
            is LocationState.Success -> {
                // Only latitude and longitude go to the engine here. The location's speed is used
                // later, only for the view result.
                val navigationState = navigation.updateLocation(
                    LatLngAlt.create(
                        latitude = locationState.location.latitude,
                        longitude = locationState.location.longitude
                    )
                )
                // This when covers all three engine results, so each successful fix yields exactly
                // one view result.
                when (val result = navigationState.result) {
                    NavigationResult.Finished -> {
                        val finishedResult = NavigationViewResult.Finished
                        viewModel.generateFinishSoundEvent()
                        // Cancels the view model's navigation job, if one is set, after the finish
                        // sound has been requested. The safe call does nothing when the job is
                        // null.
                        viewModel.navigationJob?.cancel()
                        finishedResult
                    }
                    is NavigationResult.Navigating -> {
                        val commandsAheadOfUser = navigationState.commandsAheadOfUser
                        // A sound plays only when a closest command exists and is marked
                        // important. A null command compares unequal to true and is skipped.
                        if (commandsAheadOfUser.closestCommand?.isImportant == true) {
                            viewModel.generateSoundEvent(
                                commandsAheadOfUser.closestCommand
                            )
                        }
                        // Durations are worked out for foot, bike and car whatever navigationType
                        // is, so the view can show all three. navigationType is passed through
                        // unchanged and may be null.
                        NavigationViewResult.Navigating(
                            durationToEnd = result.getDurationToEnd(
                                NavigationTypes.foot
                            ).toKotlinDuration(),
                            bikeDurationToEnd = result.getDurationToEnd(
                                NavigationTypes.bike
                            ).toKotlinDuration(),
                            carDurationToEnd = result.getDurationToEnd(
                                NavigationTypes.car
                            ).toKotlinDuration(),
                            wholeDistanceToEnd = result.wholeDistanceToFinish,
                            closestCommand = commandsAheadOfUser.closestCommand,
                            nextPois = commandsAheadOfUser.nextPois,
                            speedMeterPerSecond = locationState.location.speed,
                            navigationType = navigationType
                        )
                    }
                    // Going off route only posts OutOfRoute and asks for its sound. Unlike
                    // Finished, it leaves the navigation job running.
                    NavigationResult.OutOfRoute -> {
                        val outOfRouteResult = NavigationViewResult.OutOfRoute
                        viewModel.generateOutOfRouteSoundEvent()
                        outOfRouteResult
                    }
                }
            }
            LocationState.LocationDisabled -> {
                NavigationViewResult.LocationDisabled
            }
            LocationState.NoLocation -> {
                NavigationViewResult.NoLocation
            }
            LocationState.NoPermission -> {
                NavigationViewResult.NoPermission
            }
        }
        // Every branch above yields a value, so exactly one result is posted for each location
        // update.
        viewModel.mutableResultData.postValue(result)
    }

}
