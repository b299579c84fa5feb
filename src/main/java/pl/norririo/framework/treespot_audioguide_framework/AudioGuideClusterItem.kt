/*
 * Marks a map cluster item as carrying the audio-guide ItemId it stands for.
 */
package pl.norririo.framework.treespot_audioguide_framework

import library.admistad.pl.map_library.Clustering.ClusterItem

import pl.norririo.treespot.guideCommon.item.ItemId

interface AudioGuideClusterItem : ClusterItem {
    val itemId: ItemId
}
