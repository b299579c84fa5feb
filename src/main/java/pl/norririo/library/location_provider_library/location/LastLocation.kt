/*
 * Remembers the latest location state and, separately, the latest successful one.
 */
package pl.norririo.library.location_provider_library.location

object LastLocation {

    var lastSuccessLocation: LocationState.Success? = null
    var lastUserLocation: LocationState = LocationState.Disabled
        set(value) {
            // Later non-success states leave lastSuccessLocation untouched.
            if (value is LocationState.Success) lastSuccessLocation = value
            field = value
        }

}
