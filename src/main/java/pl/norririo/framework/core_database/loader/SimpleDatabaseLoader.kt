/*
 * Runs a RawSql query on the manager's current readable database, returning null when that
 * database is null and leaving the cursor open for the caller.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

internal class SimpleDatabaseLoader(
    private val databaseManager: AbstractDatabaseManager
) : SimpleLoader {

    override fun simpleLoad(rawSql: RawSql): Cursor? =
        databaseManager.currentDatabase.treespotDatabaseHelper.readableDatabase?.rawQuery(rawSql.sql, rawSql.array)

}
