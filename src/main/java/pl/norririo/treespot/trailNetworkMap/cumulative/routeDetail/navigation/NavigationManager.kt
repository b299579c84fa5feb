/*
 * Drives turn-by-turn progress from live location: startNavigation subscribes to fast location
 * updates in the given scope and passes each converted position to the Navigation. The resulting
 * message goes to the listener and its result is stored in lastState. isNavigating is true only
 * while a subscription exists and a result other than Finished has been stored. stopNavigation
 * cancels the subscription, clears the state and returns an empty navigation message.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.treespot.application_core.LocationRequests
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.viewData.MapRouteViewResult

internal class NavigationManager(private val coroutineScope: CoroutineScope) {

    private var locationJob: Job? = null

    internal var lastState: NavigationResult? = null

    fun startNavigation(
        navigation: Navigation,
        listener: (NavigationMessage) -> Unit
    ) {
        // Cancelling any earlier subscription first keeps a single location stream feeding
        // navigation.
        locationJob?.cancel()
        locationJob = coroutineScope.observeLocation(
            suspendPermissions = CoroutinePermissions.instance,
            locationRequest = LocationRequests.fastLocationRequest,
        ) {
            // Locations that toLatLngAlt cannot convert are skipped, leaving the listener and
            // lastState untouched.
            it.toLatLngAlt()?.let { latLngAlt ->
                val newState = navigation.updateLocation(latLngAlt)
                listener(newState)
                // Stored after the listener runs, so a listener calling isNavigating still sees
                // the previous result.
                lastState = newState.result
            }
        }
    }

    fun isNavigating(): Boolean {
        // Stays false after startNavigation until the first usable location has produced a result.
        return locationJob != null && lastState != null && lastState != NavigationResult.Finished
    }

    fun stopNavigation(): MapRouteViewResult.NewNavigationMessage {
        locationJob?.cancel()
        locationJob = null
        lastState = null
        return MapRouteViewResult.NewNavigationMessage(null)
    }
}
