/*
 * Wraps Android's LocationManager and a ReactiveLocationProvider into RxJava streams of
 * LocationState, and gates location access on permission and on whether the GPS or network
 * provider is enabled. One-shot queries may emit PermissionDenied or Disabled first, then the last
 * known location. Continuous observation polls permission and provider state on a fixed interval.
 * Only while that result is Waiting does it switch to live updates, merged with the last known
 * fix. Both paths store each emitted state in LastLocation.lastUserLocation and turn errors into
 * LocationState.Error.
 */
package pl.norririo.library.location_provider_library.location

import android.Manifest
import android.content.Context
import android.location.LocationManager
import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import pl.norririo.library.location_provider_library.configuration.LocationProviderConfiguration
import pl.norririo.library.location_provider_library.logger.LocationProviderLogger
import pl.norririo.library.location_provider_library.permission.PermissionManagerProvider
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

class LocationProvider(private val permissionManagerProvider: PermissionManagerProvider) {
    /**
     * Looked up from the activity context on first use, which is the first checkIfLocationEnabled
     * call.
     */
    val lm: LocationManager by lazy {
        permissionManagerProvider.activityContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }
    private val locationProvider = ReactiveLocationProvider(permissionManagerProvider.activityContext)

    fun getLastUserLocation(): Observable<LocationState> {
        // With no permission manager, permission is treated as allowed, so only the enabled check
        // can add a state before the location.
        return (permissionManagerProvider.permissionManager?.locationPermission
                ?: Observable.just(true))
                        .flatMap { permissionAllowed ->
                            checkPermission(permissionAllowed, getLastUserLocationStream())
                        }
                        .onErrorReturn { error ->
                            LocationProviderLogger.logError(error)
                            // The error is stored here, and doOnNext below stores it again, so the
                            // shared last state matches what subscribers receive.
                            LastLocation.lastUserLocation = LocationState.Error
                            LocationState.Error
                        }
                        .doOnNext {
                            LastLocation.lastUserLocation = it
                        }
    }

    fun observeUserLocationWithGrantedPermission(request: LocationRequest): Observable<LocationState> {
        return observeUserLocation(request, true)
    }

    fun observeUserLocation(request: LocationRequest): Observable<LocationState> {
        return observeUserLocation(request, false)
    }

    /**
     * forcePermissionGranted makes checkLocationState skip the runtime-permission test, so only
     * provider enablement decides between Disabled and Waiting.
     */
    fun observeUserLocation(request: LocationRequest, forcePermissionGranted: Boolean): Observable<LocationState> {
        return (permissionManagerProvider.permissionManager?.locationPermission
                ?: Observable.just(true))
                        .flatMap { permissionAllowed ->
                            Observable.interval(0, LocationProviderConfiguration.observeLocationTimeIntervalinMillis, TimeUnit.MILLISECONDS)
                                    .map { checkLocationState(forcePermissionGranted) }
                                    .onErrorReturnItem(LocationState.Error)
                        }
                        .distinctUntilChanged()
                        .switchMap { locationState ->
                            if (locationState is LocationState.Waiting) {
                                // The distinctUntilChanged above means repeated Waiting ticks do
                                // not restart the request. switchMap cancels the updates once the
                                // state changes, so the ticks Waiting, Waiting, Disabled give one
                                // request, dropped at Disabled.
                                locationProvider.getUpdatedLocation(request)
                                        .map<LocationState> { location ->
                                            LocationState.Success(location)
                                        }
                                        .mergeWith(getLastUserLocationStream())
                            } else {
                                return@switchMap Observable.just(locationState)
                            }
                        }
                        .doOnNext {
                            LocationProviderLogger.log(it.toString())
                            // share() below lets all subscribers use one polling timer and one
                            // update request. Success is a plain class compared by identity, so
                            // the later distinctUntilChanged drops only repeated object states.
                            LastLocation.lastUserLocation = it
                        }
                        .distinctUntilChanged()
                        .share()
                        .onErrorReturnItem(LocationState.Error)
    }

    /**
     * Permission counts as granted only when rxPermissions exists and both coarse and fine
     * location are granted. Permission is checked before enablement, so a denied, unforced call
     * reports PermissionDenied even when providers are off.
     */
    internal fun checkLocationState(forcePermissionGranted: Boolean): LocationState {
        val rxPermissions = permissionManagerProvider.permissionManager?.rxPermissions
        val permissionGranted = rxPermissions != null
                && rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

        return if (!permissionGranted && !forcePermissionGranted) {
            LocationState.PermissionDenied
        } else if (!checkIfLocationEnabled()) {
            LocationState.Disabled
        } else {
            LocationState.Waiting
        }
    }

    private fun getLastUserLocationStream(): Observable<LocationState> {
        return locationProvider
                .lastKnownLocation
                .map { LocationState.Success(it) }
    }

    private fun checkPermission(permissionAllowed: Boolean, locationStream: Observable<LocationState>): Observable<LocationState> {
        return if (permissionAllowed) {
            checkEnabled(locationStream)
        } else {
            // Even when permission is not allowed, the last-location stream is still subscribed
            // after the PermissionDenied item.
            locationStream.startWith(LocationState.PermissionDenied)
        }
    }

    private fun checkEnabled(locationStream: Observable<LocationState>): Observable<LocationState> {
        // Enablement is read once, when the flatMap runs, and is not re-checked for later items.
        return if (!checkIfLocationEnabled()) {
            locationStream.startWith(LocationState.Disabled)
        } else {
            locationStream
        }
    }

    fun checkIfLocationEnabled(): Boolean {
        var gps_enabled = false
        var network_enabled = false

        // Each provider is queried in its own try, so an exception counts only that provider as
        // disabled. The result is true if either provider is enabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            LocationProviderLogger.logError(e)
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            LocationProviderLogger.logError(e)
        }

        return gps_enabled || network_enabled
    }
}
