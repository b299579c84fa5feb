/*
 * Implements EntityLoader over the manager's current database, which is re-read on every access.
 * The Single-returning loads run the query through queryDatabase and map the cursor with the
 * converter. The synchronous loads query the readable database directly and pass the cursor to the
 * converter only when it is not null.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor
import io.reactivex.Single
import pl.norririo.framework.core_database.controlledDatabase.ControlledDatabase
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

internal class RXEntityLoader<T>(
    private val databaseManager: AbstractDatabaseManager
) : EntityLoader<T> {

    val database: ControlledDatabase
        get() = databaseManager.currentDatabase

    override fun load(rawSql: RawSql): Single<Cursor> = database.queryDatabase {
        it.readableDatabase.rawQuery(rawSql.sql, rawSql.array)
    }

    override fun load(converter: (Cursor) -> List<T>, rawSql: RawSql): Single<List<T>> = load(rawSql)
        .map(converter)

    override fun loadSingle(converter: (Cursor) -> T, rawSql: RawSql): Single<T> =
        load(rawSql).map(converter)

    override fun simpleLoadList(converter: (Cursor) -> List<T>, rawSql: RawSql): List<T> {
        // A null cursor, such as one from a null readableDatabase, yields an empty list without
        // calling the converter.
        val result = simpleLoad(rawSql)
        return if (result != null) converter(result)
        else emptyList()
    }

    override fun simpleLoad(converter: (Cursor) -> T, rawSql: RawSql): T? {
        val result = simpleLoad(rawSql)
        return if (result == null) null
        else converter(result)
    }

    override fun simpleLoad(rawSql: RawSql): Cursor? =
        database.treespotDatabaseHelper.readableDatabase?.rawQuery(rawSql.sql, rawSql.array)

}
