/*
 * Inserts a new collection row with the given name. If the insert succeeds, it launches a
 * coroutine in the caller's scope that reloads every collection and sends the list on the
 * repository's channel.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

internal class SqlChangingRoomCollectionRepositoryAddCollectionClosure2(
    private val name: String,
    private val repository: SqlChangingRoomCollectionRepository
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val currentDatabase = TreespotDatabaseManager.currentDatabase
        // If the database reports its data is not ready, nothing is written and false is returned.
        return if (currentDatabase.currentState.dataReady) {
            val db = currentDatabase.treespotDatabaseHelper.writableDatabase
            // Any insert result other than -1 counts as success.
            val res = db.insert("collection", removeTableName("collection.name") to name) != -1L
            if (res) {
                // Push the refreshed collection list to subscribers
                scope.launch {
                    val currentCollections = repository.getAllCollections()
                    repository.channel.send(currentCollections)
                }
            }
            // This returns without waiting for the launched refresh, so subscribers may get the
            // new list after the caller has moved on.
            res
        } else {
            false
        }
    }
}
