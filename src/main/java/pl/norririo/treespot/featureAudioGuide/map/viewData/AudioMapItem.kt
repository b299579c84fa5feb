/*
 * A map item with latitude, longitude and altitude for LatLngAlt, plus its guide item id, order
 * position, name and visited flag. Because it is a plain class, instances compare by reference.
 */
package pl.norririo.treespot.featureAudioGuide.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId

class AudioMapItem(val id: Int,
                   override val latitude: Double, override val longitude: Double, override val altitude: Double,
                   val itemId: ItemId, val position:Int, val name:String, val isVisited:Boolean): LatLngAlt
