/*
 * Location contract in which observeUserLocation falls back to the default balanced-power request
 * when the caller passes none.
 */
package pl.norririo.library.location_provider_library.location

import com.google.android.gms.location.LocationRequest

import io.reactivex.Observable

import pl.norririo.library.location_provider_library.extensions.defaultLocationRequest

interface CustomLocationProvider {
    fun getLastUserLocation(): Observable<LocationState>
    fun observeUserLocation(request: LocationRequest = defaultLocationRequest()): Observable<LocationState>
}
