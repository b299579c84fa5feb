/*
 * Loads changing-room collections from the database using SQL from WardrobeCollectionSqlBuilder,
 * read through a SimpleLoader cursor, and attaches each row's items taken from the item
 * repository. The full list is published to observers through a conflated broadcast channel. The
 * channel is filled once at construction and again whenever the item repository's observed item
 * stream emits. Reads and writes switch to the IO dispatcher. Adding and renaming are delegated to
 * closure objects, and removal deletes a collection's items before its row.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.changingRoom

import android.database.Cursor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.collect
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe.WardrobeCollectionSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollection
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository.ChangingRoomCollectionItemRepository
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository.ChangingRoomCollectionRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlChangingRoomCollectionRepository(
    private val simpleLoader: SimpleLoader,
    private val collectionItemRepository: ChangingRoomCollectionItemRepository
) : ChangingRoomCollectionRepository {

    /**
     * Conflated, so only the newest list is kept: senders never suspend on slow subscribers, and a
     * subscriber may skip intermediate lists.
     */
    internal val channel = BroadcastChannel<List<ChangingRoomCollection>>(Channel.CONFLATED)

    init {
        // The initial load and the item-driven reloads run in separate coroutines with no ordering
        // between them.
        GlobalScope.launch { channel.send(getAllCollections()) }
        // Republish all collections whenever the collection items change
        GlobalScope.launch {
            collectionItemRepository.observeAllCollectionItems().collect {
                channel.send(getAllCollections())
            }
        }
    }

    /**
     * Each call opens its own subscription, which starts from the most recently sent list and then
     * receives later ones.
     */
    override suspend fun observeCollections(): Flow<List<ChangingRoomCollection>> =
        flow { emitAll(channel.openSubscription()) }

    override suspend fun getAllCollections(): List<ChangingRoomCollection> =
        withContext(DispatcherProvider.IO) {
            getCollections(
                WardrobeCollectionSqlBuilder().withName().buildSql()
            )
        }

    override suspend fun getCollections(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)?
    ): List<ChangingRoomCollection> =
        withContext(DispatcherProvider.IO) site@{

            // When the loader returns no cursor, the result is an empty list and the item
            // repository is not queried.
            val cursor = simpleLoader.simpleLoad(sql)
                ?: return@site emptyList<ChangingRoomCollection>()
            val changingRoomCollections = mutableListOf<ChangingRoomCollection>()
            try {
                // Items are fetched once per query, and the whole list is handed to every row's
                // conversion rather than queried per row.
                val allItems = collectionItemRepository.getAllCollectionItems()

                while (cursor.moveToNext()) {
                    changingRoomCollections.add(
                        createChangingRoomCollectionWithAttributesFromCursor(
                            requestInterferer,
                            cursor,
                            allItems
                        )
                    )
                }
            } finally {
                // Closing in finally releases the cursor even if item loading or a row conversion
                // throws.
                cursor.close()
            }

            changingRoomCollections
        }

    override suspend fun getCollection(collectionId: Int): ChangingRoomCollection? =
        withContext(DispatcherProvider.IO) {
            // The id filter matches at most the requested collection, so firstOrNull yields null
            // when no row has that id.
            getCollections(
                WardrobeCollectionSqlBuilder()
                    .withName()
                    .filterById(SqlChangingRoomCollectionRepositoryGetCollectionSqlClosure2x1(collectionId))
                    .buildSql()
            ).firstOrNull()
        }

    override suspend fun addCollection(name: String): Boolean = withContext(
        DispatcherProvider.IO,
        SqlChangingRoomCollectionRepositoryAddCollectionClosure2(name, this)
    )

    override suspend fun renameCollection(id: Int, name: String): Boolean = withContext(
        DispatcherProvider.IO,
        SqlChangingRoomCollectionRepositoryRenameCollectionClosure2(name, id, this)
    )

    override suspend fun removeCollection(id: Int): Boolean = withContext(DispatcherProvider.IO) {
        // Each item belonging to the collection is removed individually before the collection row
        // itself is deleted.
        val collectionsItems = collectionItemRepository.getCollectionItemsForCollection(id)
        collectionsItems.forEach { collectionItemRepository.removeCollectionItem(it.id) }
        val wasRemoved =
            TreespotDatabaseManager.currentDatabase
                .let { database: ControlledDatabase ->
                    if (database.currentState.dataReady) {
                        // delete returns the number of affected rows, so a nonzero count means the
                        // row existed; for example, deleting an absent id 7 gives 0 and therefore
                        // false.
                        database.treespotDatabaseHelper.writableDatabase
                            .delete(
                                "collection",
                                "collection.id = ?",
                                arrayOf(id.toString())
                            ) != 0
                    } else {
                        // When the database has no data ready, no row is deleted and false is
                        // reported.
                        false
                    }
                }
        if (wasRemoved) {
            // This runs only after a successful delete. Because it is a child of the withContext
            // scope, the method waits for it to finish before returning.
            launch(block = SqlChangingRoomCollectionRepositoryRemoveCollectionClosure2x2(this@SqlChangingRoomCollectionRepository))
        }
        wasRemoved
    }

    private fun createChangingRoomCollectionWithAttributesFromCursor(
        requestInterferer: ((PrimitivesModifier) -> Unit)?,
        cursor: Cursor,
        items: List<ChangingRoomCollectionItem>
    ): ChangingRoomCollection {
        // A new empty map is created for every row, but only when an interferer is supplied;
        // without one, the value is null.
        val customAttributes = requestInterferer.getCustomAttributes()
        val changingRoomCollection =
            cursor.convertCursorToChangingRoomCollection(customAttributes, items)
        if (requestInterferer != null && customAttributes != null) {
            // The interferer runs after conversion. It gets the same map given to the converter,
            // with the cursor still positioned on the current row.
            requestInterferer.executeInterferer(customAttributes, cursor)
        }
        return changingRoomCollection
    }

    private fun Cursor.convertCursorToChangingRoomCollection(
        customAttributes: HashMap<String, Any>?,
        items: List<ChangingRoomCollectionItem>
    ) = PrimitivesChangingRoomCollectionConverter.convert(
        CursorPrimitivesReader(this),
        customAttributes,
        items
    )

    private fun ((PrimitivesModifier) -> Unit).executeInterferer(
        customAttributes: HashMap<String, Any>,
        cursor: Cursor
    ) = this(CursorPrimitivesModifier(cursor, customAttributes))

    /**
     * Gives the converter and interferer a shared mutable map only when there is an interferer to
     * fill it.
     */
    private fun ((PrimitivesModifier) -> Unit)?.getCustomAttributes(): HashMap<String, Any>? {
        return if (this != null) {
            hashMapOf()
        } else {
            null
        }
    }
}
