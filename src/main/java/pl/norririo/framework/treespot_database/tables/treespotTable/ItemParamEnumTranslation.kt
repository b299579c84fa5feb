/*
 * Names the item_param_enum_translation table. EnumParamColumns reads its NAME column through a
 * table alias made for each parameter to label that parameter's translated value.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface ItemParamEnumTranslation {
    interface Columns {
        companion object {
            const val ITEM_PARAM_ENUM_ID = "$TABLE_NAME.item_param_enum_id"
            const val LANG = "$TABLE_NAME.lang"
            const val NAME = "$TABLE_NAME.name"
        }
    }

    companion object {
        const val TABLE_NAME = "item_param_enum_translation"
    }
}
