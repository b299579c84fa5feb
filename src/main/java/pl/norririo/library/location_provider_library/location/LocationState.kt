/*
 * States emitted by the location streams. Only Success carries a Location. The others are
 * singletons compared by identity.
 */
package pl.norririo.library.location_provider_library.location

import android.location.Location

sealed class LocationState {
    class Success(val location: Location) : LocationState()
    object Disabled : LocationState()
    object PermissionDenied : LocationState()
    object Error : LocationState()
    object Waiting : LocationState()
}
