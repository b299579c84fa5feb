/*
 * A Parcelable source of a route, so it can travel in a Bundle, with the route produced later by
 * the suspending load().
 */
package pl.norririo.treespot.trailNetworkMap.mapRoute

import android.os.Parcelable

interface MapRouteProvider : Parcelable {
    suspend fun load(): MapRoute
}
