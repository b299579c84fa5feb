/*
 * Callback that receives the list of markers remaining once clustering has finished.
 */
package pl.norririo.map_engine.listeners

import pl.norririo.map_engine.marker.Marker

interface ClusterFinishedListener {
    fun clusteringFinished(remainingMarkers: List<Marker>)
}
