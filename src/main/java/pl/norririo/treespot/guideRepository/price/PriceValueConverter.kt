/*
 * Builds PriceValueDb entries from cursor rows keyed by price_value.price_id: createInstance
 * stores that key as priceId, and convert fills the season id, translated name and description,
 * and both amounts in getColumns order.
 */
package pl.norririo.treespot.guideRepository.price

import android.database.Cursor

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.core_database.extensions.removeTableName

class PriceValueConverter : ConverterImpl<PriceValueDb>() {

    override fun createInstance(id: Int): PriceValueDb =
        PriceValueDb(priceId = id)

    /**
     * Overrides the key lookup so the price_id column, found by the name that removeTableName
     * returns, becomes the entity key.
     */
    override fun getIdIndex(cursor: Cursor): Int =
        cursor.getColumnIndex("price_value.price_id".removeTableName())

    override fun getColumns(): MutableList<String> = mutableListOf(
        "price_value.price_season_id",
        "price_translation.name",
        "price_translation.description",
        "price_value.normal_value",
        "price_value.reduced_value")

    override fun convert(cursor: Cursor, entity: PriceValueDb): Int {
        var index = 0
        if (indexes[index] != -1) entity.priceSeasonId = cursor.getInt(indexes[index])
        index++
        if (indexes[index] != -1) entity.name = cursor.getNullableString(indexes[index])
        index++
        if (indexes[index] != -1) entity.description = cursor.getNullableString(indexes[index])
        index++
        if (indexes[index] != -1) entity.normalValue = cursor.getFloat(indexes[index])
        index++
        if (indexes[index] != -1) entity.reducedValue = cursor.getFloat(indexes[index])
        index++
        return index
    }
}
