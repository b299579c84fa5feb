/*
 * Coordinate with an altitude, which defaults to 0.0, and a type marking its role on a route.
 */
package pl.norririo.library.navigationRouterLibrary.navigationModel

import pl.norririo.library.latLngAlt.LatLngAlt

class NavigationPoint(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = 0.0,
    var type: NavigationPointType = NavigationPointType.NORMAL
): LatLngAlt {
    /**
     * Copies only the coordinates; the type falls back to NORMAL.
     */
    constructor(latLngAlt: LatLngAlt): this(latLngAlt.latitude, latLngAlt.longitude, latLngAlt.altitude)
}
