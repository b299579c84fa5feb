/*
 * Opens the database named in DatabaseConfiguration through ManagedSQLiteOpenHelper. It leaves
 * onCreate and onUpgrade empty, so the structure is not built by this helper's callbacks. It
 * offers a main-thread guard and checks for whether a table or a column exists.
 */
package pl.norririo.framework.core_database.main

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import pl.norririo.framework.core_database.databaseUtils.ManagedSQLiteOpenHelper
import pl.norririo.framework.core_database.exception.QueryOnMainThreadException
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.library.android_utils_library.isDevelop

class TreespotDatabaseHelper constructor(val ctx: Context, configuration: DatabaseConfiguration) : ManagedSQLiteOpenHelper(ctx, name = configuration.dataBaseName,
        version = configuration.dataBaseVersion,
        factory = configuration.dataBaseFactory) {

    override fun onCreate(db: SQLiteDatabase) {

    }

    fun checkIfOnWorkerThread() {
        val exception = QueryOnMainThreadException("Executing query on Main thread is illegal!")
        // Throws only when both hold: the caller is on the main looper and ctx.isDevelop() is
        // true. In other builds a main-thread call passes silently.
        if (Looper.myLooper() == Looper.getMainLooper() && ctx.isDevelop()) {
            throw exception
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    fun hasColumn(table: String, column: String): Boolean {
        // LIMIT 0 returns no rows, but the cursor still carries the table's column names for the
        // lookup below.
        val cursor = readableDatabase.rawQuery("SELECT * FROM $table LIMIT 0", null)
        return try {
            // Any exception from the lookup means the column is treated as missing, and false is
            // returned.
            cursor.getIndexFromTreespotColumn(column)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            cursor.close()
        }
    }

    fun hasTable(table: String): Boolean {
        val cursor = readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE tbl_name=?", arrayOf(table))
        // tbl_name also matches the table's indexes and triggers, so any row counts as present.
        // The cursor is closed after the count is read.
        return (cursor.count > 0).also { cursor.close() }
    }
}
