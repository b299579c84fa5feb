package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.CoroutineScope

/** Pushes the current list of all collection items to the repository's channel. */
internal class SqlChangingRoomCollectionItemRepositoryAddCollectionItemClosure2x1(
    private val repository: SqlChangingRoomCollectionItemRepository
) : suspend (CoroutineScope) -> Unit {

    /**
     * Resends the full list; the conflated channel replaces any older list subscribers have not
     * read.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        repository.channel.send(repository.getAllCollectionItems())
    }
}
