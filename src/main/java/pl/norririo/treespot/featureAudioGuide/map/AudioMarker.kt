/*
 * Adapts an audio-guide place to the cluster item interface used by the map, so the place name
 * serves as both title and snippet.
 */
package pl.norririo.treespot.featureAudioGuide.map

import pl.norririo.framework.treespot_audioguide_framework.AudioGuideClusterItem
import pl.norririo.treespot.guideCommon.item.ItemId

data class AudioMarker(
    override val itemId: ItemId,
    var placeName: String,
    var placeLongitude: Double?,
    var placeLatitude: Double?,
    var position: Int,
    var visited: Boolean
) : AudioGuideClusterItem {
    override fun getSnippet(): String? {
        return placeName
    }

    /**
     * A missing coordinate falls back to 0.0 rather than null, so a place without a longitude or
     * latitude is still given a position.
     */
    override fun getLongitude(): Double {
        return placeLongitude ?: 0.0
    }

    override fun getLatitude(): Double {
        return placeLatitude ?: 0.0
    }

    override fun getTitle(): String {
        return placeName
    }
}
