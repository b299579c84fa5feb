/*
 * Holds the long-pressed map point; elevation stays null unless given.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.longClickCloud

import pl.norririo.library.latLngAlt.LatLngAlt

data class LocationInfo(val latLong: LatLngAlt, val elevation: Double? = null)
