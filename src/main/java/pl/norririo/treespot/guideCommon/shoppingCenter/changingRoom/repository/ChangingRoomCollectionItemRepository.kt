/*
 * Declares the suspend operations for changing-room collection items: add, edit and remove, look
 * items up by id, by collection, all at once or by raw SQL, and observe them as Flows. Writes
 * report their outcome as a Boolean, and each item is tied to a store id and a collection id.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository

import kotlinx.coroutines.flow.Flow
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface ChangingRoomCollectionItemRepository {
    suspend fun addCollectionItem(
        name: String,
        photoName: String,
        price: Double,
        storeId: Int,
        collectionId: Int,
    ): Boolean

    suspend fun editCollectionItem(
        id: Int,
        name: String,
        photoName: String,
        price: Double,
        storeId: Int,
        collectionId: Int,
    ): Boolean

    suspend fun removeCollectionItem(id: Int): Boolean

    /**
     * The caller supplies the SQL; requestInterferer is optional and lets a caller tweak the
     * request through a PrimitivesModifier receiver.
     */
    suspend fun getCollectionItems(
        sql: RawSql,
        requestInterferer: (PrimitivesModifier.() -> Unit)? = null,
    ): List<ChangingRoomCollectionItem>

    /**
     * The result is nullable, so callers must handle a missing item.
     */
    suspend fun getCollectionItem(id: Int): ChangingRoomCollectionItem?

    suspend fun getCollectionItemsForCollection(id: Int): List<ChangingRoomCollectionItem>

    suspend fun getAllCollectionItems(): List<ChangingRoomCollectionItem>

    /**
     * Narrows the stream to one collection's items, while observeAllCollectionItems streams every
     * item.
     */
    suspend fun observeCollectionItems(collectionId: Int): Flow<List<ChangingRoomCollectionItem>>

    suspend fun observeAllCollectionItems(): Flow<List<ChangingRoomCollectionItem>>
}
