/*
 * Reloads every collection from the repository and sends the list on its channel, suspending the
 * caller until both steps finish.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.CoroutineScope

internal class SqlChangingRoomCollectionRepositoryRemoveCollectionClosure2x2(
    private val repository: SqlChangingRoomCollectionRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentCollections = repository.getAllCollections()
        // send suspends until the channel can accept the list.
        repository.channel.send(currentCollections)
    }
}
