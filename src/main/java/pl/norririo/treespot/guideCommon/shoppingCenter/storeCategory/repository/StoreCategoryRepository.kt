/*
 * Suspending queries for store categories: those for one StoreId, every category, or those picked
 * by a raw SQL query with an optional PrimitivesModifier callback that defaults to null.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.guideCommon.shoppingCenter.storeCategory.StoreCategory
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface StoreCategoryRepository {
    suspend fun getCategoriesForStore(storeId: StoreId): List<StoreCategory>
    suspend fun getAllCategories(): List<StoreCategory>
    suspend fun getCategories(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): List<StoreCategory>
}
