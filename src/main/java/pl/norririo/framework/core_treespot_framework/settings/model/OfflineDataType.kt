/*
 * Kinds of offline data, whose names also serve as synchronization preference keys.
 */
package pl.norririo.framework.core_treespot_framework.settings.model

enum class OfflineDataType {
    PHOTOS, QUEST_MULTIMEDIA, AUDIO_GUIDE_MULTIMEDIA, PANORAMAS, MAP
}
