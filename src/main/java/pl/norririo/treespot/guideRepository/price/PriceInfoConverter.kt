/*
 * Reads a price_info row into PriceInfoDb, keyed by its item id rather than a separate id column,
 * with content as the only field convert fills.
 */
package pl.norririo.treespot.guideRepository.price

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeTableName

class PriceInfoConverter : ConverterImpl<PriceInfoDb>() {

    override fun createInstance(id: Int): PriceInfoDb =
        PriceInfoDb(itemId = id)

    override fun getColumns(): MutableList<String> = mutableListOf(
        "price_info.content")

    /**
     * Finds the key column by passing the removeTableName result to getColumnIndex, which gives -1
     * if the cursor lacks that column.
     */
    override fun getIdIndex(cursor: Cursor): Int =
        cursor.getColumnIndex("price_info.item_id".removeTableName())

    override fun convert(cursor: Cursor, entity: PriceInfoDb): Int {
        var index = 0
        if (indexes[index] != -1) entity.content = cursor.getNullableString(indexes[index])
        index++
        return index
    }
}
