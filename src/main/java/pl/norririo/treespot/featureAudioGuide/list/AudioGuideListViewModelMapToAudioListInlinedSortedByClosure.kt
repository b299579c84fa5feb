/*
 * Orders audio items nearest first by distance in meters; compareValues puts items with null
 * distance before all others.
 */
package pl.norririo.treespot.featureAudioGuide.list

import pl.norririo.framework.treespot_audioguide_framework.AudioItem

class AudioGuideListViewModelMapToAudioListInlinedSortedByClosure : Comparator<AudioItem> {
    override fun compare(o1: AudioItem, o2: AudioItem): Int =
        compareValues(o1.distanceFromUser?.inMeters, o2.distanceFromUser?.inMeters)
}
