/*
 * Holds latitude, longitude and altitude, where the altitude can be marked unknown with a sentinel
 * from LatLngAlt.
 */
package pl.norririo.library.latLngAlt

data class BaseLatLngAlt(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double
) : LatLngAlt {

    /**
     * The two-argument form fills the altitude with LatLngAlt.UNKNOWN_ALTITUDE.
     */
    constructor(latitude: Double, longitude: Double) : this(
        latitude,
        longitude,
        LatLngAlt.UNKNOWN_ALTITUDE
    )

    override fun toString(): String {
        // The altitude is left out of the text when it equals the sentinel, so the output then
        // matches BaseLatLng's.
        return if (altitude == LatLngAlt.UNKNOWN_ALTITUDE) {
            "Latitude: $latitude Longitude $longitude"
        } else {
            "Latitude: $latitude Longitude $longitude Altitude $altitude"
        }
    }
}
