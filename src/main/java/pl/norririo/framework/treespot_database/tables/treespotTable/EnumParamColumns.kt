/*
 * Builds two aliased select columns for one enum parameter: its stored int value and its
 * translated name. Each column is read from a table alias that ends in the given alias, so a query
 * must join the tables under exactly those alias names.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

import pl.norririo.framework.core_database.extensions.removeTableName

class EnumParamColumns(alias: String) {
    private val tableAlias = "${ItemHasItemParamIntTable.TABLE_NAME}_$alias"
    /**
     * For alias color this reads from item_has_item_param_int_color and labels the result
     * color_value. That leaves the bare alias free for the translated name below.
     */
    val column = "$tableAlias.${ItemHasItemParamIntTable.Columns.VALUE.removeTableName()} as ${alias}_value"

    private val tableTranslationAlias = "${ItemParamEnumTranslation.TABLE_NAME}_$alias"

    val columnValue =
        "$tableTranslationAlias.${ItemParamEnumTranslation.Columns.NAME.removeTableName()} as $alias"
}
