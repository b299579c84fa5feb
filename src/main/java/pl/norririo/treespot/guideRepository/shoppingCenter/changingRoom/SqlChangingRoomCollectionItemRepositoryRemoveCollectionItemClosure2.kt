package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

internal class SqlChangingRoomCollectionItemRepositoryRemoveCollectionItemClosure2(
    private val id: Int,
    private val repository: SqlChangingRoomCollectionItemRepository
) : suspend (CoroutineScope) -> Boolean {

    // Deletes the item when the database is ready; follow-up work runs in the given scope only if a row was removed.
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val currentDatabase = TreespotDatabaseManager.currentDatabase
        // Before data is ready, nothing is deleted and false is returned.
        if (!currentDatabase.currentState.dataReady)
            return false
        val changedRows = currentDatabase.treespotDatabaseHelper.writableDatabase
            .delete("changing_room_item", "changing_room_item.id = ?", arrayOf(id.toString()))
        // Zero rows means no item had this id, so nothing follows.
        if (changedRows == 0)
            return false
        // Launched, not awaited: true returns before the follow-up finishes.
        scope.launch(block = SqlChangingRoomCollectionItemRepositoryRemoveCollectionItemClosure2x1(repository))
        return true
    }
}
