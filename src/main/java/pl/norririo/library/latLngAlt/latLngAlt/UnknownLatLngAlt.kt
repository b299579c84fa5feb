package pl.norririo.library.latlngalt.latLngAlt

object UnknownLatLngAlt : LatLngAlt {
    override val latitude = LatLngAlt.UNKNOWN_LATITUDE
    override val longitude = LatLngAlt.UNKNOWN_LONGITUDE
    override val altitude = LatLngAlt.UNKNOWN_ALTITUDE
}
