/*
 * Maps one cursor row to a PriceGroupDb: createInstance builds the entity from the row id,
 * getColumns names five qualified columns, and convert copies them into the entity in that same
 * order, so the list and the reads must stay aligned.
 */
package pl.norririo.treespot.guideRepository.price

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getNullableString

class PriceGroupConverter : ConverterImpl<PriceGroupDb>() {

    override fun createInstance(id: Int): PriceGroupDb =
        PriceGroupDb(id = id)

    override fun getColumns(): MutableList<String> = mutableListOf(
        "price_group.item_id",
        "price_group_translation.name",
        "price_group_translation.description",
        "price_group.sequence",
        "price_group.reduced_prices")

    /**
     * Walks indexes position by position in getColumns order; a -1 entry skips that field so it
     * keeps its constructor default, and the returned count, 5 here, is the number of positions
     * consumed.
     */
    override fun convert(cursor: Cursor, entity: PriceGroupDb): Int {
        var index = 0
        if (indexes[index] != -1) entity.itemId = cursor.getInt(indexes[index])
        index++
        if (indexes[index] != -1) entity.name = cursor.getNullableString(indexes[index])
        index++
        if (indexes[index] != -1) entity.description = cursor.getNullableString(indexes[index])
        index++
        if (indexes[index] != -1) entity.sequence = cursor.getInt(indexes[index])
        index++
        if (indexes[index] != -1) entity.reducedPrices = cursor.getBoolean(indexes[index])
        index++
        return index
    }
}
