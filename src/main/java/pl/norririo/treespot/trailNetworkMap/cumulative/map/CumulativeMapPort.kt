/*
 * The callbacks the cumulative map uses to reach outside itself: they provide the map's policy,
 * open filters, select or clear trips and places, and report map clicks.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.map

import pl.norririo.framework.core.id.Id
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

interface CumulativeMapPort {
    val policy: CumulativeMapPolicy

    fun selectEndNavigationPoint(latLng: LatLngAlt)

    fun openPoiFilter()

    fun openTripFilter()

    fun onEmptyPlaceInMapClicked()

    infix fun selectTrip(tripId: Id)

    infix fun selectPlace(placeId: Id)

    fun deselectTrip()
}
