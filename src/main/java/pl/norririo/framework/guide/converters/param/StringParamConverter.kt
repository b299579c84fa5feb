/*
 * Fills a StringParam with the item id and text value from item_has_item_param_string, reading
 * indexes[0] and indexes[1] in the order getColumns lists them and skipping any column whose index
 * is -1.
 */
package pl.norririo.framework.guide.converters.param

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.param.StringParam

class StringParamConverter : ConverterImpl<StringParam>() {
    override fun getColumns(): MutableList<String>
        = mutableListOf<String>(
            "item_has_item_param_string.item_id",
            "item_has_item_param_string.value"
        )

    override fun createInstance(id: Int): StringParam {
        return StringParam(id)
    }

    /**
     * item_param_id is looked up here by name and is not among the columns that convert reads, so
     * convert never sets a parameter id on the entity.
     */
    override fun getIdIndex(cursor: Cursor): Int {
        return cursor.getIndexFromTreespotColumn("item_has_item_param_string.item_param_id")
    }

    override fun convert(cursor: Cursor, entity: StringParam): Int {
        /**ITEM_HAS_ITEM_PARAM_STRING.ITEM_ID*/
        val itemIdIndex = indexes[0]
        if (itemIdIndex != -1) {
            entity.itemId = cursor.getInt(itemIdIndex)
        }
        /**ITEM_HAS_ITEM_PARAM_STRING.VALUE*/
        val valueIndex = indexes[1]
        if (valueIndex != -1) {
            entity.value = cursor.getNullableString(valueIndex)
        }
        // 2 matches the two names in getColumns.
        return 2
    }
}
