/*
 * Names the item_param_enum table; its columns are plain vals rather than const, so they are built
 * when the companion object initialises instead of being inlined.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemParamEnumTable {
    interface Columns {
        companion object {
            val ID = "$TABLE_NAME.id"
            val ITEM_PARAM_ID = "$TABLE_NAME.item_param_id"
            val NUMBER = "$TABLE_NAME.number"
        }
    }

    companion object {
        const val TABLE_NAME = "item_param_enum"
    }
}
