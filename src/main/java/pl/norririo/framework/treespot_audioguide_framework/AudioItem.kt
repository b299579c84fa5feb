/*
 * Holds one audio-guide place with its position, trigger radius, audio source and visit state. It
 * can be built from an AudioPlace plus the caller's visited and current-place flags.
 */
package pl.norririo.framework.treespot_audioguide_framework

import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

data class AudioItem(
    override val id: Int,
    val itemId: ItemId = ItemId(0),
    val index: Int = 0,
    override val position: LatLngAlt,
    val locationRadius: Double = 20.0,
    val name: String = "",
    val resourceId: Int = -1,
    val tripId: Int = 0,
    val url: String? = null,
    val isCurrentPlace: Boolean = false,
    val isVisited: Boolean = false,
    val distanceFromUser: Distance? = null
) :Entity(id), Positionable {

    /**
     * Copies AudioPlace fields one to one: the id is narrowed with toInt, and the place's position
     * becomes index. A null latitude or longitude throws a NullPointerException. distanceFromUser
     * keeps its null default.
     */
    constructor(audioPlace: AudioPlace, isVisited: Boolean, isCurrentPlace: Boolean) : this(
        id = audioPlace.id.toInt(),
        itemId = ItemId(audioPlace.itemId),
        index = audioPlace.position,
        position = LatLngAlt.create(audioPlace.latitude!!, audioPlace.longitude!!),
        locationRadius = audioPlace.locationRadius,
        name = audioPlace.name,
        resourceId = audioPlace.resourceId,
        tripId = audioPlace.tripId,
        url = audioPlace.uri,
        isCurrentPlace = isCurrentPlace,
        isVisited = isVisited,
    )
}
