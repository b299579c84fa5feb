/*
 * Declares suspending lookups of item multimedia, by a raw SQL query or by an item's id.
 */
package pl.norririo.treespot.guideCommon.multimedia

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId

interface ItemMultimediaRepository {
    suspend fun get(rawSql: RawSql): List<ItemMultimedia>
    suspend fun get(itemId: ItemId): List<ItemMultimedia>
}
