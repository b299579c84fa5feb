/*
 * Map point that reports its elevation as the LatLngAlt altitude and counts two points as the same
 * entity when their ids match.
 */
package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt

interface MapPoint : IdentifiableEntity, LatLngAlt {
    val id: Int
    val elevation: Double
    val segmentId: Int
    val zoom: Int

    override val altitude: Double get() = elevation

    override fun equalsById(other: IdentifiableEntity) = other is MapPoint && this.id == other.id

    companion object {
        /**
         * Copies the coordinates and altitude once, and sets id, segmentId and zoom to 1, so any
         * two wrapped points are equal by id.
         */
        fun from(point: LatLngAlt): MapPoint = object : MapPoint {
            override val id: Int = 1
            override val segmentId: Int = 1
            override val elevation: Double = point.altitude
            override val latitude: Double = point.latitude
            override val longitude: Double = point.longitude
            override val zoom: Int = 1
        }
    }
}
