/*
 * Suspending access to Store records: one by StoreId (null when absent), every store, or those
 * picked by a raw SQL query, where callers may add an optional callback that takes a
 * PrimitivesModifier.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.shoppingCenter.store.Store
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface StoreRepository {
    suspend fun getStore(storeId: StoreId): Store?
    suspend fun getStores(
        sql: RawSql,
        requestInterferer: ((PrimitivesModifier) -> Unit)? = null
    ): List<Store>

    suspend fun getAllStores(): List<Store>
}
