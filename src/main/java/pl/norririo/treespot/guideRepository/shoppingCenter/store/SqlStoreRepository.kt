/*
 * Loads lists of Store objects by running SQL through SimpleLoader on the IO dispatcher. getStores
 * does the work by walking every cursor row and converting it, while getAllStores and getStore
 * only build a StoreSqlBuilder query with the simple columns and delegate to getStores. When the
 * caller passes a requestInterferer, each row gets a fresh map, the Store is built holding that
 * map, and the callback then receives a modifier over the same cursor row and map.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.store

import android.database.Cursor

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.mall.StoreSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.store.Store
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.guideCommon.shoppingCenter.store.repository.StoreRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlStoreRepository(
    private val simpleLoader: SimpleLoader,
) : StoreRepository {

    override suspend fun getStores(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)?,
    ): List<Store> = withContext(DispatcherProvider.IO) {
        // A null cursor yields an empty list instead of an error.
        val cursor = simpleLoader.simpleLoad(sql) ?: return@withContext emptyList()
        cursor.use {
            mutableListOf<Store>().also { list ->
                while (cursor.moveToNext()) {
                    list += createStoreWithAttributesFromCursor(requestInterferer, cursor)
                }
            }
        }
    }

    override suspend fun getAllStores(): List<Store> = withContext(DispatcherProvider.IO) {
        val sql = StoreSqlBuilder()
            .withSimple()
            .buildSql()
        // No interferer is passed here, so the stores come back with null customAttributes.
        getStores(sql)
    }

    override suspend fun getStore(storeId: StoreId): Store? = withContext(DispatcherProvider.IO) {
        val sql = StoreSqlBuilder()
            .withSimple()
            .filterById { FilterOption.EQ(it, storeId.rawValue) }
            .buildSql()
        // Returns null when no row matches the id or when the loader gives no cursor.
        getStores(sql).firstOrNull()
    }

    private fun createStoreWithAttributesFromCursor(
        requestInterferer: ((PrimitivesModifier) -> Unit)?,
        cursor: Cursor,
    ): Store {
        val customAttributes = getCustomAttributes(requestInterferer)
        val store = convertCursorToStore(cursor, customAttributes)
        // Conversion runs before the callback, so the Store is created while the map is still
        // empty. The null check on customAttributes also lets both values be used as non-null.
        if (requestInterferer != null && customAttributes != null) {
            executeInterferer(
                requestInterferer = requestInterferer,
                customAttributes = customAttributes,
                cursor = cursor,
            )
        }
        return store
    }

    private fun convertCursorToStore(
        cursor: Cursor,
        customAttributes: HashMap<String, Any>?,
    ): Store {
        val attributesReader = CursorPrimitivesReader(cursor)
        return PrimitivesStoreConverter.convert(
            attributesReader = attributesReader,
            customAttributes = customAttributes,
        )
    }

    private fun executeInterferer(
        requestInterferer: (PrimitivesModifier) -> Unit,
        customAttributes: HashMap<String, Any>,
        cursor: Cursor,
    ) {
        val attributesInterferer = CursorPrimitivesModifier(
            cursor = cursor,
            attributes = customAttributes,
        )
        requestInterferer(attributesInterferer)
    }

    private fun getCustomAttributes(
        requestInterferer: ((PrimitivesModifier) -> Unit)?,
    ): HashMap<String, Any>? {
        return if (requestInterferer != null) {
            hashMapOf()
        } else {
            null
        }
    }
}
