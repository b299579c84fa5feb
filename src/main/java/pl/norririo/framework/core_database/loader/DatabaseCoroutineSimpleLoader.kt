/*
 * Runs a RawSql query against whichever database the manager currently holds and returns the
 * cursor directly.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

internal class DatabaseCoroutineSimpleLoader(
    private val databaseManager: AbstractDatabaseManager
) : CoroutineSimpleLoader {

    val database: ControlledDatabase
        get() = databaseManager.currentDatabase

    /**
     * rawQuery runs on the caller's coroutine context since nothing here switches dispatchers, and
     * the returned cursor is not closed here.
     */
    override suspend fun load(rawSql: RawSql): Cursor =
        database.getDatabaseHelper().readableDatabase.rawQuery(rawSql.sql, rawSql.array)

}
