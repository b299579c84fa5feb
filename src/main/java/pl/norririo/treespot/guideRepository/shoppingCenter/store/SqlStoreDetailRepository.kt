/*
 * Loads the full detail of one store on the IO dispatcher. It builds a StoreSqlBuilder query that
 * selects every column and filters by id equality, runs that query through SimpleLoader, and hands
 * the first cursor row to PrimitivesStoreDetailConverter.
 */
package pl.norririo.treespot.guideRepository.shoppingCenter.store

import android.database.Cursor

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.mall.StoreSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreDetail
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.guideCommon.shoppingCenter.store.repository.StoreDetailRepository
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader

class SqlStoreDetailRepository(
    private val simpleLoader: SimpleLoader,
) : StoreDetailRepository {

    override suspend fun getStoreDetail(
        storeId: StoreId,
    ): StoreDetail = withContext(DispatcherProvider.IO) {
        val sql = StoreSqlBuilder()
            .withAll()
            .filterById { FilterOption.EQ(it, storeId.rawValue) }
            .buildSql()
        // The !! makes a null cursor from the loader fail with a NullPointerException instead of
        // producing a value.
        val cursor = simpleLoader.simpleLoad(sql)!!
        cursor.use {
            // Only the first row is read, and use closes the cursor after the conversion, even
            // when the conversion throws.
            it.moveToFirst()
            createStoreDetailFromCursor(it)
        }
    }

    private fun createStoreDetailFromCursor(cursor: Cursor): StoreDetail {
        val attributesReader = CursorPrimitivesReader(cursor)
        return PrimitivesStoreDetailConverter().convert(attributesReader)
    }
}
