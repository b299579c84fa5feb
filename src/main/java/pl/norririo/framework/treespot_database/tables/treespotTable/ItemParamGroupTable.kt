/*
 * Holds the SQL names for the item parameter group table and its per-language translation table,
 * with every column prefixed by its table name so names stay distinct when tables are joined.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemParamGroupTable {
    companion object {
        const val TABLE_NAME = "item_param_group"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val HIDDEN = "$TABLE_NAME.hidden"
        }
    }

    interface Translation {
        companion object {
            const val TRANSLATION_TABLE_NAME = "${TABLE_NAME}_translation"
            /**
             * Resolves to item_param_group_translation.item_param_group_id, the column that ties a
             * translation row to a group row.
             */
            const val GROUP_ID = "$TRANSLATION_TABLE_NAME.${ItemParamGroupTable.TABLE_NAME}_id"
            const val LANG = "$TRANSLATION_TABLE_NAME.lang"
            const val NAME = "$TRANSLATION_TABLE_NAME.name"
        }
    }
}
