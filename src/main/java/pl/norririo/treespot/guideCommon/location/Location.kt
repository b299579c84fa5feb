/*
 * A named place with a centre position and a radius, serialized through custom distance and
 * coordinate serializers; entity identity rests on id alone.
 */
package pl.norririo.treespot.guideCommon.location

import kotlinx.serialization.Serializable
import pl.norririo.framework.core.serialization.DistanceSerializer
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

@Serializable
data class Location(
    val id: Int,
    override val name: String,
    @Serializable(DistanceSerializer::class)
    val radius: Distance,
    @Serializable(LatLngAltSerializer::class)
    override val position: LatLngAlt,
) : Positionable, Named, IdentifiableEntity {
    /**
     * True for any Location sharing this id, even if name, radius or position differ, unlike the
     * data-class equals.
     */
    override fun equalsById(other: IdentifiableEntity): Boolean =
        other is Location && other.id == this.id
}
