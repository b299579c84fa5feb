/*
 * Builds one Location from the record a PrimitivesReader currently exposes, reading fixed
 * "location."-prefixed keys for id, name, coordinates and radius.
 */
package pl.norririo.treespot.guideRepository.location

import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.guideCommon.location.Location
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader

object PrimitivesLocationConverter {

    /**
     * Only reads the reader's current record and never advances it, so the caller moves between
     * records, as SqlLocationRepository does with moveToNext.
     */
    fun convert(attributesReader: PrimitivesReader): Location {

        val id = attributesReader.getInt("location.id")
        val name = attributesReader.getString("location.name")
        val latitude = attributesReader.getDouble("location.latitude")
        val longitude = attributesReader.getDouble("location.longitude")
        // The stored radius is a plain number, taken as kilometres.
        val radius = attributesReader.getDouble("location.radius").kilometers

        return Location(
            id = id,
            name = name,
            radius = radius,
            position = BaseLatLngAlt(latitude = latitude, longitude = longitude)
        )
    }
}
