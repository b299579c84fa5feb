/*
 * Builds MAX aggregate SQL for one column and finds the aliased result in a cursor.
 */
package pl.norririo.framework.treespot_database

import android.database.Cursor

import pl.norririo.framework.core_database.extensions.removeTableName

class MaxClause(
    val column: String
) {
    fun getMaxClause(alias: String = "max" + column.removeTableName()): String {
        return "MAX($column) as $alias"
    }

    fun getSelectMaxClause(): String {
        return "SELECT ${getMaxClause()}"
    }

    /**
     * Pass the alias that was used in getMaxClause. Android's getColumnIndex returns -1 when the
     * alias is missing.
     */
    fun getIndex(cursor: Cursor, alias: String = "max" + column.removeTableName()): Int {
        return cursor.getColumnIndex(alias)
    }
}
