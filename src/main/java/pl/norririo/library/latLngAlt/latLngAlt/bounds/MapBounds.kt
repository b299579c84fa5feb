package pl.norririo.library.latlngalt.latLngAlt.bounds

import pl.norririo.library.latlngalt.latLngAlt.BaseLatLngAlt
import pl.norririo.library.latlngalt.latLngAlt.LatLngAlt

class MapBounds(
    val southWestLatLngAlt: LatLngAlt,
    val northEastLatLngAlt: LatLngAlt
) {
    fun isInBounds(latLngAlt: LatLngAlt): Boolean {
        return (latLngAlt.latitude >= southWestLatLngAlt.latitude)
                && (latLngAlt.latitude <= northEastLatLngAlt.latitude)
                && (latLngAlt.longitude >= southWestLatLngAlt.longitude)
                && (latLngAlt.longitude <= northEastLatLngAlt.longitude)
    }

    fun isInBounds(latLngAltList: List<LatLngAlt>): Boolean {
        return latLngAltList.all { isInBounds(it) }
    }

    companion object {
        fun from(latLngAlts: List<LatLngAlt>): MapBounds? {
            if (latLngAlts.size < 2) return null

            val latitudes = latLngAlts.map { it.latitude }
            val longitudes = latLngAlts.map { it.longitude }

            val south = latitudes.minOrNull() ?: return null
            val west = longitudes.minOrNull() ?: return null
            val north = latitudes.maxOrNull() ?: return null
            val east = longitudes.maxOrNull() ?: return null

            return MapBounds(
                BaseLatLngAlt(south, west),
                BaseLatLngAlt(north, east)
            )
        }

        fun from(southLat: Double, northLat: Double, westLon: Double, eastLon: Double): MapBounds? {
            return if (southLat != northLat && westLon != eastLon) {
                MapBounds(
                    BaseLatLngAlt(southLat, westLon),
                    BaseLatLngAlt(northLat, eastLon)
                )
            } else {
                null
            }
        }

        fun from(latLngAltSouthWest: LatLngAlt, latLngAltNorthEast: LatLngAlt): MapBounds {
            return MapBounds(
                latLngAltSouthWest,
                latLngAltNorthEast
            )
        }
    }
}
