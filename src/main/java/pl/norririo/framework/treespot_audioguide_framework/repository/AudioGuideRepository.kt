/*
 * Declares per-trip audio-guide operations: a flow of AudioItem lists, a suspending place count,
 * and suspending advance and history reset.
 */
package pl.norririo.framework.treespot_audioguide_framework.repository

import kotlinx.coroutines.flow.Flow
import pl.norririo.framework.treespot_audioguide_framework.AudioItem

interface AudioGuideRepository {

    fun observeAudioItems(tripId: Int): Flow<List<AudioItem>>
    suspend fun getAudioPlacesSize(tripId: Int): Int
    suspend fun moveToTheNextItem(tripId: Int)
    suspend fun resetAudioGuideHistory(tripId: Int)
}
