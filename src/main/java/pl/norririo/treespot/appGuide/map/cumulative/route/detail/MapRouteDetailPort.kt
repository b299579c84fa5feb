/*
 * Declares two callbacks for a route detail owner: one deselects the trip, one stops navigation.
 */
package pl.norririo.treespot.appGuide.map.cumulative.route.detail

interface MapRouteDetailPort {

    fun deselectTrip()
    fun stopNavigation()
}
