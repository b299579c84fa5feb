/*
 * Converts Play services results into LocationState. A task yields Success only when it succeeded
 * with a non-null location, and NoLocation otherwise. A LocationResult always maps to Success with
 * its lastLocation.
 */
@file:JvmName("ExtensionsKt")

package pl.norririo.library.coroutineLocation

import android.location.Location
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import pl.norririo.library.coroutineLocation.state.LocationState

internal fun Task<Location>.toLocationState(): LocationState {
    val location = if (isSuccessful) result else null
    return if (isSuccessful && location != null) LocationState.Success(location) else LocationState.NoLocation
}

internal fun LocationResult.toLocationState(): LocationState {
    return LocationState.Success(lastLocation)
}
