/*
 * Adds one changing-room item row, but only when the current database reports its data as ready,
 * and returns whether the insert succeeded. It runs as a suspending function of a CoroutineScope.
 * After a successful insert it launches a coroutine built from
 * SqlChangingRoomCollectionItemRepositoryAddCollectionItemClosure2x1 with the repository, in that
 * scope, and returns without waiting for it.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

internal class SqlChangingRoomCollectionItemRepositoryAddCollectionItemClosure2(
    private val name: String,
    private val photoName: String,
    private val price: Double,
    private val storeId: Int,
    private val collectionId: Int,
    private val sqlChangingRoomCollectionItemRepository: SqlChangingRoomCollectionItemRepository,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // The database is read once per call, so the readiness check and the insert use the same
        // instance.
        val currentDatabase = TreespotDatabaseManager.currentDatabase

        // When dataReady is false, nothing is opened, written or launched, and the result is
        // false.
        val result = if (currentDatabase.currentState.dataReady) {
            val database = currentDatabase.treespotDatabaseHelper.writableDatabase
            val id = database.insert(
                "changing_room_item",
                "changing_room_item.name".removeTableName() to name,
                "changing_room_item.photo_name".removeTableName() to photoName,
                "changing_room_item.price".removeTableName() to price,
                "changing_room_item.store_id".removeTableName() to storeId,
                "changing_room_item.collection_id".removeTableName() to collectionId,
            )
            // Only -1 counts as a failed insert; any other id, including 0, counts as success.
            if (id != -1L) {
                // Publish the updated item list without waiting for it
                scope.launch(
                    block = SqlChangingRoomCollectionItemRepositoryAddCollectionItemClosure2x1(
                        sqlChangingRoomCollectionItemRepository
                    )
                )
                // True means only that the row was written, because the launched coroutine may
                // still be pending or may fail later.
                true
            } else {
                false
            }

        } else {
            false
        }

        return result
    }
}
