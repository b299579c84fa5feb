/*
 * Maps each list of audio items the repository flow emits with mapToAudioList, then posts it
 * through postWithDistinct.
 */
package pl.norririo.treespot.featureAudioGuide.list

import kotlinx.coroutines.flow.FlowCollector
import pl.norririo.framework.treespot_audioguide_framework.AudioItem

internal class AudioItemsCollector(private val viewModel: AudioGuideListViewModel) :
    FlowCollector<List<AudioItem>> {
    override suspend fun emit(value: List<AudioItem>) {
        viewModel.mapToAudioList(value).let {
            viewModel.postWithDistinct(it)
        }
    }
}
