/*
 * Builds one select column for an int parameter from a table alias made for that alias. For alias
 * size it reads from item_has_item_param_int_size and labels the result size.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

import pl.norririo.framework.core_database.extensions.removeTableName

class IntParamColumns(alias: String) {
    private val tableAlias = "${ItemHasItemParamIntTable.TABLE_NAME}_$alias"
    val column = "$tableAlias.${ItemHasItemParamIntTable.Columns.VALUE.removeTableName()} as $alias"
}
