/*
 * Reads all collection items from the repository and sends them on its channel, suspending until
 * the channel accepts the list.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.CoroutineScope

internal class SqlChangingRoomCollectionItemRepositoryRemoveCollectionItemClosure2x1(
    private val sqlChangingRoomCollectionItemRepository: SqlChangingRoomCollectionItemRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The list is fetched before the send starts, so it shows the table at the moment this
        // coroutine runs.
        sqlChangingRoomCollectionItemRepository.channel.send(
            sqlChangingRoomCollectionItemRepository.getAllCollectionItems()
        )
    }
}
