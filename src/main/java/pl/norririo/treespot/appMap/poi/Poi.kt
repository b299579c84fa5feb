/*
 * Adapts a positionable item to the clustering library's ClusterItem: the coordinates come from
 * its position, the title from its name, and there is no snippet.
 */
package pl.norririo.treespot.appMap.poi

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.treespot.guideCommon.item.BasePositionableItem

class Poi(val item: BasePositionableItem) : ClusterItem {
    override fun getLongitude(): Double
        = item.position.longitude
    override fun getLatitude(): Double
        = item.position.latitude
    override fun getTitle(): String
        = item.name
    override fun getSnippet(): String?
        = null
}
