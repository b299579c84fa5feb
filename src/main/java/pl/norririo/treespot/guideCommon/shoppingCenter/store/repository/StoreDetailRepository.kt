/*
 * Suspending lookup of one store's detail by its StoreId, giving null when no detail is found.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store.repository

import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreDetail
import pl.norririo.treespot.guideCommon.shoppingCenter.store.StoreId

interface StoreDetailRepository {
    suspend fun getStoreDetail(storeId: StoreId): StoreDetail?
}
