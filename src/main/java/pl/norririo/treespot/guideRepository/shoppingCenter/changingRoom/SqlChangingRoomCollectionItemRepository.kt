/*
 * Loads changing-room collection items from SQL through a SimpleLoader and publishes the full item
 * list to observers through a conflated broadcast channel. Each read builds a RawSql with
 * WardrobeItemSqlBuilder, runs it on the IO dispatcher and turns every cursor row into an item. A
 * caller can pass a PrimitivesModifier block, which then acts on each row. The init block sends
 * all items to the channel once at construction, and each observer opens its own subscription and
 * gets the latest sent list first. Add, edit and remove each run a block on the IO dispatcher.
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
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.mall.wardrobe.WardrobeItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.ChangingRoomCollectionItem
import pl.norririo.treespot.guideCommon.shoppingCenter.changingRoom.repository.ChangingRoomCollectionItemRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlChangingRoomCollectionItemRepository(
    private val simpleLoader: SimpleLoader
) : ChangingRoomCollectionItemRepository {

    /**
     * Conflated, so only the latest list is kept: a new subscriber gets the most recent value at
     * once, and a slow subscriber skips intermediate lists. It is internal so that helpers in this
     * package can send refreshed lists to it.
     */
    internal val channel = BroadcastChannel<List<ChangingRoomCollectionItem>>(Channel.CONFLATED)

    init {
        // Runs in GlobalScope, which is not tied to this object's lifetime, so until this first
        // send completes, subscribers wait without any value.
        GlobalScope.launch {
            channel.send(getAllCollectionItems())
        }
    }

    /**
     * Each collection of the flow opens a fresh subscription, and emitAll forwards its values and
     * cancels the subscription when the collector stops.
     */
    override suspend fun observeAllCollectionItems(): Flow<List<ChangingRoomCollectionItem>> =
        flow { emitAll(channel.openSubscription()) }

    /**
     * Reads the same kind of channel subscription as observeAllCollectionItems and hands it,
     * together with collectionId, to a wrapper flow.
     */
    override suspend fun observeCollectionItems(collectionId: Int): Flow<List<ChangingRoomCollectionItem>> =
        SqlChangingRoomCollectionItemRepositoryObserveCollectionItemsInlinedMapClosure(flow { emitAll(channel.openSubscription()) }, collectionId)

    override suspend fun getCollectionItems(
        sql: RawSql,
        requestInterferer: (PrimitivesModifier.() -> Unit)?
    ): List<ChangingRoomCollectionItem> = withContext(DispatcherProvider.IO) {

        val cursor = simpleLoader.simpleLoad(sql)

        // A null cursor gives an empty list rather than an error.
        if (cursor == null) {
            return@withContext emptyList()
        }

        val items: MutableList<ChangingRoomCollectionItem> = mutableListOf()

        // use closes the cursor after the loop, even when converting a row throws.
        cursor.use {
            while (cursor.moveToNext()) {

                // The cursor stays on the current row while the item is built and while the
                // interferer runs, so both read the same row.
                val collectionItem = createChangingRoomCollectionItemWithAttributesFromCursor(requestInterferer, cursor)

                items.add(collectionItem)
            }
        }

        return@withContext items
    }

    override suspend fun getCollectionItem(id: Int): ChangingRoomCollectionItem? {

        return withContext(DispatcherProvider.IO) {

            val itemIdFilter = WardrobeItemSqlBuilder().withAll()
                .filterById(SqlChangingRoomCollectionItemRepositoryGetCollectionItemSqlClosure2x1(id)).buildSql()
            // firstOrNull gives null when no row matches the id, and if several rows match, only
            // the first is returned.
            getCollectionItems(itemIdFilter).firstOrNull()
        }
    }

    override suspend fun getAllCollectionItems(): List<ChangingRoomCollectionItem> {

        return withContext(DispatcherProvider.IO) {

            getCollectionItems(WardrobeItemSqlBuilder().withAll().buildSql())
        }
    }

    override suspend fun getCollectionItemsForCollection(id: Int): List<ChangingRoomCollectionItem> {

        return withContext(DispatcherProvider.IO) {

            val collectionFilter = WardrobeItemSqlBuilder().withAll()
                .filterByCollectionId(SqlChangingRoomCollectionItemRepositoryGetCollectionItemsForCollectionSqlClosure2x1(id)).buildSql()
            getCollectionItems(collectionFilter)
        }
    }

    override suspend fun addCollectionItem(name: String, photoName: String, price: Double, storeId: Int, collectionId: Int): Boolean {

        return withContext(
            DispatcherProvider.IO,
            SqlChangingRoomCollectionItemRepositoryAddCollectionItemClosure2(name, photoName, price, storeId, collectionId, this)
        )
    }

    override suspend fun editCollectionItem(id: Int, name: String, photoName: String, price: Double, storeId: Int, collectionId: Int): Boolean {

        return withContext(
            DispatcherProvider.IO,
            SqlChangingRoomCollectionItemRepositoryEditCollectionItemClosure2(name, photoName, price, storeId, collectionId, id, this)
        )
    }

    override suspend fun removeCollectionItem(id: Int): Boolean {

        return withContext(
            DispatcherProvider.IO,
            SqlChangingRoomCollectionItemRepositoryRemoveCollectionItemClosure2(id, this)
        )
    }

    /**
     * [getCustomAttributes] returns an empty [HashMap] only when an interferer is given, because there are no default custom attributes.
     * It's just a placeholder, that enables the feature of interfering with attributes.
     */
    private fun createChangingRoomCollectionItemWithAttributesFromCursor(requestInterfere: (PrimitivesModifier.() -> Unit)?, cursor: Cursor): ChangingRoomCollectionItem {

        // A new map is made for every row, so entries written by one row's interferer do not carry
        // over into the next row's item.
        val customAttributes = getCustomAttributes(requestInterfere)

        // The map is handed to the converter before the interferer has run on it.
        val collectionItem = cursor.convertCursorToChangingRoomCollectionItem(customAttributes)

        // customAttributes is non-null whenever requestInterfere is, so the second check only
        // narrows the type.
        if (requestInterfere != null && customAttributes != null) {

            executeInterferer(requestInterfere, customAttributes, cursor)
        }

        return collectionItem
    }

    private fun Cursor.convertCursorToChangingRoomCollectionItem(customAttributes: HashMap<String, Any>?): ChangingRoomCollectionItem {

        val cursorPrimitivesReader = CursorPrimitivesReader(this)
        return PrimitivesChangingRoomCollectionItemConverter.convert(
            cursorPrimitivesReader,
            customAttributes
        )
    }

    private fun executeInterferer(requestInterfere: PrimitivesModifier.() -> Unit, customAttributes: HashMap<String, Any>, cursor: Cursor) {

        val modifier = CursorPrimitivesModifier(cursor, customAttributes)
        // The modifier wraps the same cursor and map, so the block reads the current row and
        // writes into that row's map.
        requestInterfere.invoke(modifier)
    }

    private fun getCustomAttributes(requestInterfere: (PrimitivesModifier.() -> Unit)?): HashMap<String, Any>? {

        return if (requestInterfere == null) null else HashMap()
    }
}
