/*
 * Starts a background location fetch so that a location gets cached, and skips the fetch when a
 * successful location is already cached. Every entry point ends in reload, which launches a
 * coroutine on GlobalScope and returns at once without waiting for a result.
 */
package pl.norririo.treespot.treespotCommon.location

import com.google.android.gms.location.LocationRequest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core.extensions.toMilis
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.coroutineLocation.provider.waitForLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.coroutinePermission.staticPermission.SuspendPermissions

object LocationCacheLoader {

    fun loadIfNotCached(
        waitTime: Duration = 3.seconds,
        permissions: SuspendPermissions? = CoroutinePermissions.instance
    ) {
        // Only a Success state counts as cached, so any other state triggers a fresh fetch.
        if (lastCachedLocation !is LocationState.Success) reload(waitTime, permissions)
    }

    fun loadWithoutPermission(
        waitTime: Duration = 3.seconds
    ) {
        loadIfNotCached(waitTime, null)
    }

    fun reload(
        waitTime: Duration = 3.seconds,
        permissions: SuspendPermissions? = CoroutinePermissions.instance
    ) {
        GlobalScope.launch {
            val request = LocationRequest.create()
                .setInterval(2.toMilis())
                .setFastestInterval(1.toMilis())
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            // The wait time is truncated to whole seconds, so 2.9 seconds becomes 2 and 500
            // milliseconds becomes 0.
            waitForLocation(request, permissions, waitTime.toDouble(DurationUnit.SECONDS).toInt())
        }
    }
}
