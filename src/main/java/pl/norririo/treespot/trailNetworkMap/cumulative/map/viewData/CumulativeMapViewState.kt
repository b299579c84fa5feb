/*
 * Holds everything the cumulative map shows as one immutable snapshot. Every field defaults to
 * empty or null, so CumulativeMapViewState() is the blank starting map and each change is made
 * with copy.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.appMap.poi.Poi
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

data class CumulativeMapViewState(
    val pois: List<Poi> = emptyList(),
    val eventPois: List<Poi> = emptyList(),
    val segments: List<StylableSegment> = emptyList(),
    val selectedTrip: MapRoute? = null,
    val navigationStartPoint: LatLngAlt? = null,
    val navigationEndPoint: LatLngAlt? = null,
)
