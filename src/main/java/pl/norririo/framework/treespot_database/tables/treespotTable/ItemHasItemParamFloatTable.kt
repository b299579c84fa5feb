/*
 * Names the item_has_item_param_float table; its three qualified columns pair an item id and a
 * parameter id with a value.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemHasItemParamFloatTable {
    interface Columns {
        companion object {
            const val ITEM_ID = "$TABLE_NAME.item_id"
            const val ITEM_PARAM_ID = "$TABLE_NAME.item_param_id"
            const val VALUE = "$TABLE_NAME.value"
        }
    }

    companion object {
        const val TABLE_NAME = "item_has_item_param_float"
    }
}
