package pl.norririo.library.coroutineLocation.provider

import pl.norririo.library.coroutineLocation.state.LocationState

@Volatile
private var cachedLocation: LocationState = LocationState.NoLocation

/**
 * The last location found by any request of this library ([LocationState.Success]), or
 * [LocationState.NoLocation] while none was.
 */
val lastCachedLocation: LocationState
    get() = cachedLocation

internal fun cacheLocation(state: LocationState) {
    if (state is LocationState.Success) cachedLocation = state
}
