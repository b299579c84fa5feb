/*
 * Turns a cursor row into PriceSeasonDb, pairing the season name and date range with the
 * reduced_prices flag read from the price_group column; convert fills the fields in the order
 * getColumns lists them.
 */
package pl.norririo.treespot.guideRepository.price

import android.database.Cursor

import java.text.SimpleDateFormat

import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.getNullableString

class PriceSeasonConverter : ConverterImpl<PriceSeasonDb>() {

    override fun createInstance(id: Int): PriceSeasonDb =
        PriceSeasonDb(id = id)

    override fun getColumns(): MutableList<String> = mutableListOf(
        "price_season.item_id",
        "price_season_translation.name",
        "price_group.reduced_prices",
        "price_season_date.date_start",
        "price_season_date.date_end")

    /**
     * A -1 in indexes leaves the matching field at its default, so dateStart or dateEnd stays null
     * when its column is absent; the method returns 5, the positions consumed.
     */
    override fun convert(cursor: Cursor, entity: PriceSeasonDb): Int {
        var index = 0
        if (indexes[index] != -1) entity.itemId = cursor.getInt(indexes[index])
        index++
        if (indexes[index] != -1) entity.name = cursor.getNullableString(indexes[index])
        index++
        if (indexes[index] != -1) entity.reducedPrices = cursor.getBoolean(indexes[index])
        index++
        if (indexes[index] != -1) entity.dateStart = cursor.getDate(indexes[index], SimpleDateFormat("yyyy-MM-dd"))
        index++
        if (indexes[index] != -1) entity.dateEnd = cursor.getDate(indexes[index], SimpleDateFormat("yyyy-MM-dd"))
        index++
        return index
    }
}
