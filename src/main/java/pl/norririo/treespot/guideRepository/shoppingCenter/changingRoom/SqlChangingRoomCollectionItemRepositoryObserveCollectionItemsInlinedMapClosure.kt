/*
 * Wraps an upstream flow of untyped values. It casts each value to a list of changing-room items,
 * keeps only those whose collectionId matches the captured one, and emits the result downstream.
 * Each collect call collects upstream anew.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem

class SqlChangingRoomCollectionItemRepositoryObserveCollectionItemsInlinedMapClosure(
    private val upstream: Flow<Any>,
    private val collectionId: Int
) : Flow<List<ChangingRoomCollectionItem>> {
    override suspend fun collect(collector: FlowCollector<List<ChangingRoomCollectionItem>>) {
        upstream.collect(object : FlowCollector<Any> {
            override suspend fun emit(value: Any) {
                val list: List<ChangingRoomCollectionItem> =
                    (value as List<ChangingRoomCollectionItem>).filter {
                        it.collectionId == collectionId
                    }

                // An empty list is still emitted when nothing matches, so collectors can see a
                // collection become empty.
                collector.emit(list)
            }
        })
    }
}
