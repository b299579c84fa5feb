/*
 * Builds the default location request and compares locations and location states for sameness. A
 * location from the fake provider counts as equal to any other location, and two states are
 * compared by coordinates only when both are Success.
 */
package pl.norririo.library.location_provider_library.extensions

import android.location.Location

import com.google.android.gms.location.LocationRequest

import pl.norririo.library.location_provider_library.constants.CoreConstants
import pl.norririo.library.location_provider_library.location.LocationState

/**
 * Interval 3000 ms and fastest interval 2000 ms after toMilis conversion.
 */
fun defaultLocationRequest(): LocationRequest =
    LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        .setFastestInterval(2L.toMilis())
        .setInterval(3L.toMilis())


internal fun Location.isFake() = this.provider == CoreConstants.FAKE_PROVIDER

/**
 * Each axis must differ by less than 0.0001 degrees.
 */
internal fun Location.isTheSame(second: Location): Boolean {
    return if (isFake() || second.isFake()) true
    else
        Math.abs(latitude - second.latitude) < 0.0001 &&
            Math.abs(longitude - second.longitude) < 0.0001
}

internal fun LocationState.isTheSameLocation(second: LocationState): Boolean {
    return if (this is LocationState.Success && second is LocationState.Success) this.location.isTheSame(second.location) else false
}
