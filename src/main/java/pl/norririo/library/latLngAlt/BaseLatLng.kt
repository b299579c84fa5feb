/*
 * Holds a latitude and longitude with value equality and a readable text form.
 */
package pl.norririo.library.latLngAlt

data class BaseLatLng(override val latitude: Double, override val longitude: Double) : LatLng {

    override fun toString(): String {
        return "Latitude: $latitude Longitude $longitude"
    }
}
