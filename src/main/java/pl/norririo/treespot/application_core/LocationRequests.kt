/*
 * Two shared high-accuracy location request settings that differ only in their preferred update
 * interval.
 */
package pl.norririo.treespot.application_core

import com.google.android.gms.location.LocationRequest

object LocationRequests {
    /**
     * Aims for an update about every 2000 ms and accepts them as often as every 1000 ms.
     */
    val fastLocationRequest: LocationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(2000)
        .setFastestInterval(1000)

    /**
     * Aims for every 5000 ms but still accepts updates as often as every 1000 ms.
     */
    val slowLocationRequest: LocationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(5000)
        .setFastestInterval(1000)
}
