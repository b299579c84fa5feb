/*
 * One row of the audio guide list. viewType picks the row layout and handler in the view holder
 * manager, and id goes to Entity. position and distanceFromUser may be null.
 */
package pl.norririo.treespot.featureAudioGuide.list.viewData

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.item.ItemId

data class AudioListView(
    override val id: Int,
    val viewType: ViewType,
    val itemId: ItemId,
    val index: Int,
    val position: LatLngAlt?,
    val name: String,
    val isVisited: Boolean,
    val isCurrentPlace: Boolean,
    val categoryId: Int,
    val address: String,
    val distanceFromUser: Distance?
) : Entity(id)
