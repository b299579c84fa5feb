/*
 * Puts a StoreId into a Bundle under "store_id" and reads it back; a missing key reads as 0.
 */
package pl.norririo.treespot.guideCommon.shoppingCenter.store

import android.os.Bundle

fun Bundle.putStoreId(id: StoreId): Bundle {
    putInt("store_id", id.rawValue)
    return this
}

fun Bundle.getStoreId(): StoreId {
    return StoreId(rawValue = getInt("store_id"))
}
