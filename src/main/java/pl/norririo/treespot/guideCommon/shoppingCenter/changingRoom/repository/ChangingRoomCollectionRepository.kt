/*
 * Declares suspend operations on changing-room collections: add by name, rename or remove by id,
 * fetch one, all or by raw SQL with an optional PrimitivesModifier lambda, and observe the list as
 * a Flow. Mutations return a Boolean.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository

import kotlinx.coroutines.flow.Flow
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollection
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface ChangingRoomCollectionRepository {

    suspend fun addCollection(name:String): Boolean
    suspend fun removeCollection(id: Int): Boolean
    suspend fun renameCollection(id: Int, name: String): Boolean
    suspend fun getAllCollections(): List<ChangingRoomCollection>
    /**
     * Nullable, so a lookup may return no collection.
     */
    suspend fun getCollection(collectionId: Int): ChangingRoomCollection?
    suspend fun getCollections(
        sql: RawSql,
        requestInterferer: (PrimitivesModifier.() -> Unit)? = null,
    ): List<ChangingRoomCollection>
    suspend fun observeCollections(): Flow<List<ChangingRoomCollection>>
}
