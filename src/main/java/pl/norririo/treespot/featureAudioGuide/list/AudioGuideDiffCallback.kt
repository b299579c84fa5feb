/*
 * Tells the list diffing whether two rows are the same entry and whether a matched row needs
 * redrawing.
 */
package pl.norririo.treespot.featureAudioGuide.list

import pl.norririo.library.lists.recyclerView.system.DefaultItemCallback
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioListView

internal class AudioGuideDiffCallback : DefaultItemCallback<AudioListView>() {
    override fun areItemsTheSame(first: AudioListView, second: AudioListView) =
        first.itemId == second.itemId && first.viewType == second.viewType

    /**
     * Only the distance in meters is compared, and two null distances count as equal.
     */
    override fun areContentsTheSame(first: AudioListView, second: AudioListView) =
        first.distanceFromUser?.inMeters == second.distanceFromUser?.inMeters

    /**
     * The payload holds the new distance, visited flag and current-place flag, in that order.
     */
    override fun getChangePayload(oldItem: AudioListView, newItem: AudioListView): Any? =
        mutableListOf(
            newItem.distanceFromUser,
            newItem.isVisited,
            newItem.isCurrentPlace
        )
}
