/*
 * Default LocationStrategy. Each one-shot call creates a fresh InternalLastLocationProvider.
 * startListening first checks permission, then reuses or creates a LocationRequestSession kept in
 * SessionManager for the request. It registers the listener on the main thread and then suspends
 * until its coroutine ends, at which point it removes the listener from the session.
 */
package pl.norririo.library.coroutineLocation.initalizer

import android.annotation.SuppressLint
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.norririo.library.coroutineLocation.LocationStrategy
import pl.norririo.library.coroutineLocation.Logger
import pl.norririo.library.coroutineLocation.provider.InternalLastLocationProvider
import pl.norririo.library.coroutineLocation.session.LocationRequestSession
import pl.norririo.library.coroutineLocation.session.SessionManager
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutineLocation.state.LocationStateListener
import pl.norririo.library.coroutinePermission.location.LocationPermission
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

@SuppressLint("MissingPermission")
object ProductionStrategy : LocationStrategy {
    override fun isLocationEnabled(): Boolean {
        return InternalLastLocationProvider().isLocationEnabled()
    }

    override suspend fun getLastUserLocation(): LocationState {
        return InternalLastLocationProvider().getLastLocation()
    }

    override suspend fun startListening(
        coroutinePermissions: SuspendPermissions?,
        locationRequest: LocationRequest,
        locationListener: LocationStateListener
    ) {
        // Nothing here completes it, so awaiting it below keeps this call suspended until the
        // calling coroutine is cancelled.
        val deferred = CompletableDeferred<Unit>()

        // When coroutinePermissions is null this is also null, which is not NONE, so listening
        // goes ahead without asking.
        val locationPermission = coroutinePermissions?.requestLocation()

        //No permission to process location
        if (locationPermission == LocationPermission.NONE) {
            // The listener gets this single state, and no session is created or joined.
            locationListener.onNewState(LocationState.NoPermission)
            Logger.noPermissionSessionNotCreated()
            return
        }

        //creating session
        val foundSession = SessionManager.findSession(locationRequest)
        // Sessions are shared per matching request, so several listeners on the same request join
        // one session instead of each creating their own.
        val session = if (foundSession == null) {
            val requestSession = LocationRequestSession(locationRequest, SessionManager.appContext)
            SessionManager.addSession(requestSession)
            Logger.creatingNewSession(requestSession)
            requestSession
        } else {
            Logger.addingListenersToSession(foundSession)
            foundSession
        }

        // Sign-up runs on the main dispatcher, and the listener stays attached after this block
        // returns.
        withContext(Dispatchers.Main) {
            session.signUpForLocation(locationListener)
        }

        //removing listener in case of cancellation
        try {
            deferred.await()
        } finally {
            // Runs on cancellation or on any exception from await, so the listener does not stay
            // on the session after this call ends.
            Logger.removingListenerFromSession(session)
            session.signOffFromLocation(locationListener)
        }
    }
}
