package pl.norririo.library.coroutineLocation.state

import android.location.Location

/**
 * What is known of the user's location.
 */
sealed class LocationState {

    /** The user is at [location]. */
    data class Success(val location: Location) : LocationState()

    /** The app may not read the location. */
    object NoPermission : LocationState() {
        override fun toString() = "NoPermission"
    }

    /** The device's location is switched off. */
    object LocationDisabled : LocationState() {
        override fun toString() = "LocationDisabled"
    }

    /** The location is on and allowed, but no position can be had (yet). */
    object NoLocation : LocationState() {
        override fun toString() = "NoLocation"
    }
}
