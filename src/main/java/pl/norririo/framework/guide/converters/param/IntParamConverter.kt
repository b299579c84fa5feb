/*
 * Fills an IntParam from one cursor row of item_has_item_param_int: parameter id, item id and
 * integer value. convert reads indexes by position, matching the three names in getColumns in
 * order, and skips any field whose index is -1, so the entity keeps its earlier value there.
 */
package pl.norririo.framework.guide.converters.param

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.guide.entities.param.IntParam

class IntParamConverter : ConverterImpl<IntParam>() {
    override fun getColumns(): MutableList<String>
        = mutableListOf<String>(
            "item_has_item_param_int.item_param_id",
            "item_has_item_param_int.item_id",
            "item_has_item_param_int.value"
        )

    override fun createInstance(id: Int): IntParam {
        return IntParam(id)
    }

    override fun getIdIndex(cursor: Cursor): Int {
        return cursor.getIndexFromTreespotColumn("item_has_item_param_int.item_param_id")
    }

    override fun convert(cursor: Cursor, entity: IntParam): Int {
        /**ITEM_HAS_ITEM_PARAM_INT.ITEM_PARAM_ID*/
        val paramIdIndex = indexes[0]
        if (paramIdIndex != -1) {
            entity.paramId = cursor.getInt(paramIdIndex)
        }
        /**ITEM_HAS_ITEM_PARAM_INT.ITEM_ID*/
        val itemIdIndex = indexes[1]
        if (itemIdIndex != -1) {
            entity.itemId = cursor.getInt(itemIdIndex)
        }
        /**ITEM_HAS_ITEM_PARAM_INT.VALUE*/
        val valueIndex = indexes[2]
        if (valueIndex != -1) {
            entity.value = cursor.getInt(valueIndex)
        }
        // 3 matches the count of names in getColumns; the enum converter reads these same three
        // columns, adds a fourth and returns 4.
        return 3
    }
}
