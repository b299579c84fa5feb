/*
 * Holds the SQL names for the item_param table and its translation table, with each column
 * qualified by the table it belongs to.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemParamTable {

    companion object {
        const val TABLE_NAME = "item_param"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val TYPE = "$TABLE_NAME.type"
            const val ICON = "$TABLE_NAME.icon"
            const val UNIT = "$TABLE_NAME.unit"
            const val HIDDEN = "$TABLE_NAME.hidden"
            /**
             * Built from ItemParamGroupTable's name, this resolves to
             * item_param.item_param_group_id.
             */
            const val ITEM_PARAM_GROUP_ID = "$TABLE_NAME.${ItemParamGroupTable.TABLE_NAME}_id"
        }
    }

    interface Translation {
        companion object {
            /**
             * This TABLE_NAME shadows the outer one inside Translation, so NAME and LANG resolve
             * against item_param_translation. ITEM_PARAM_ID names the outer table explicitly so
             * that it reads item_param_translation.item_param_id.
             */
            const val TABLE_NAME = "${ItemParamTable.TABLE_NAME}_translation"
            const val NAME = "$TABLE_NAME.name"
            const val ITEM_PARAM_ID = "$TABLE_NAME.${ItemParamTable.TABLE_NAME}_id"
            const val LANG = "$TABLE_NAME.lang"
        }
    }
}
