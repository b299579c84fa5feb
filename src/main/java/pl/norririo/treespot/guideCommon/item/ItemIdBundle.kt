/*
 * Stores an ItemId's raw int in a Bundle and rebuilds it from there. Bundle.getInt returns 0 when
 * the entry is absent, so a missing entry reads back as ItemId(0).
 */
@file:JvmName("ItemIdKt")

package pl.norririo.treespot.guideCommon.item

import android.os.Bundle

private const val KEY = "item_id"

fun Bundle.putItemId(id: ItemId): Bundle {
    putInt(KEY, id.rawValue)
    return this
}

fun Bundle.getItemId(): ItemId {
    val idInt = getInt(KEY)
    return ItemId(idInt)
}
