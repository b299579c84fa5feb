/*
 * Carries a single server ItemId; as a data class, two effects with the same id are equal.
 */
package pl.norririo.treespot.featureAudioGuide

import pl.norririo.treespot.guideCommon.item.ItemId

data class AudioGuideStreamingViewEffect(
    val serverId: ItemId
)
