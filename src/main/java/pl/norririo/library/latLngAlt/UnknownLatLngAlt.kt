package pl.norririo.library.latLngAlt

/** A point whose position is not known. */
object UnknownLatLngAlt : LatLngAlt {
    override val latitude = LatLngAlt.UNKNOWN_LATITUDE
    override val longitude = LatLngAlt.UNKNOWN_LONGITUDE
    override val altitude = LatLngAlt.UNKNOWN_ALTITUDE

    override fun toString(): String = "UnknownLatLngAlt"
}
