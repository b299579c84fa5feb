/*
 * Loads store categories from SQL on the IO dispatcher and maps each cursor row to a StoreCategory
 * through PrimitivesStoreCategoryConverter. When a request interferer is given, each row gets a
 * fresh attributes map, which the interferer may fill through a cursor-backed modifier after
 * conversion. The store-filtered and unfiltered queries both build SQL and delegate to
 * getCategories.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.storeCategory

import android.database.Cursor
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.mall.StoreCategorySqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.StoreCategory
import pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.repository.StoreCategoryRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlStoreCategoryRepository(private val simpleLoader: SimpleLoader) : StoreCategoryRepository {

    override suspend fun getCategories(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?): List<StoreCategory> {
        return withContext(DispatcherProvider.IO) {
            // A null cursor from the loader ends the call with an empty list instead of failing.
            val cursor = simpleLoader.simpleLoad(sql) ?: return@withContext emptyList()
            val categories = mutableListOf<StoreCategory>()
            // use closes the cursor even if conversion of a row throws.
            cursor.use {
                while (cursor.moveToNext()) {
                    val category = createStoreCategoryWithAttributesFromCursor(requestInterferer, cursor)
                    categories.add(category)
                }
            }
            categories
        }
    }

    override suspend fun getCategoriesForStore(storeId: StoreId): List<StoreCategory> {
        return withContext(DispatcherProvider.IO) {
            val sql = StoreCategorySqlBuilder()
                    .withAll()
                    .filterByStoreId { FilterOption.EQ(it, storeId.rawValue) }
                    .buildSql()
            getCategories(sql)
        }
    }

    override suspend fun getAllCategories(): List<StoreCategory> {
        return withContext(DispatcherProvider.IO) {
            val sql = StoreCategorySqlBuilder()
                    .withAll()
                    .buildSql()
            getCategories(sql)
        }
    }

    /**
     * The attributes map is created only when an interferer exists, so rows without one carry null
     * custom attributes.
     */
    private fun createStoreCategoryWithAttributesFromCursor(requestInterferer: ((PrimitivesModifier) -> Unit)?, cursor: Cursor): StoreCategory {
        val attributes = getCustomAttributes(requestInterferer)
        val category = convertCursorToStore(cursor, attributes)
        // Both values are null or both are set, since getCustomAttributes returns a map only for a
        // non-null interferer; the check also lets them be used as non-null.
        if (requestInterferer != null && attributes != null)
            // Runs after conversion while the cursor still sits on the same row, and gets the same
            // map instance that was passed to the converter.
            executeInterferer(requestInterferer, attributes, cursor)
        return category
    }

    private fun convertCursorToStore(cursor: Cursor, customAttributes: HashMap<String, Any>?) = CursorPrimitivesReader(cursor)
            .let {
                PrimitivesStoreCategoryConverter.convert(it, customAttributes)
            }

    private fun executeInterferer(requestInterferer: (PrimitivesModifier) -> Unit, customAttributes: HashMap<String, Any>, cursor: Cursor) {
        CursorPrimitivesModifier(cursor, customAttributes)
                .apply(requestInterferer)
    }

    /**
     * Returns a new empty map when an interferer is present, otherwise null.
     */
    private fun getCustomAttributes(requestInterferer: ((PrimitivesModifier) -> Unit)?) = requestInterferer?.run {
        hashMapOf<String, Any>()
    }
}
