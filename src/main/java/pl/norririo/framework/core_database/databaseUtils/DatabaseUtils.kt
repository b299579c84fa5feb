package pl.norririo.framework.core_database.databaseUtils

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import pl.norririo.framework.core_database.extensions.toContentValues

/**
 * Small SQLite helpers over [SQLiteDatabase] in the style of anko-sqlite: values given as
 * `column to value` pairs, where clauses with `{name}` placeholders filled from `name to value` pairs.
 */
abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version)

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.insertOrThrow(tableName: String, vararg values: Pair<String, Any?>): Long =
    insertOrThrow(tableName, null, values.toContentValues())

fun SQLiteDatabase.replaceOrThrow(tableName: String, vararg values: Pair<String, Any?>): Long =
    replaceOrThrow(tableName, null, values.toContentValues())

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
    UpdateQueryBuilder(this, tableName, values)

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int =
    delete(tableName, applyArguments(whereClause, args).ifEmpty { null }, null)

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

/** Runs [code] in a transaction: committed when it ends normally, rolled back when it throws */
fun <T> SQLiteDatabase.transaction(code: SQLiteDatabase.() -> T): T {
    beginTransaction()
    try {
        return code().also { setTransactionSuccessful() }
    } finally {
        endTransaction()
    }
}

class UpdateQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: Array<out Pair<String, Any?>>
) {
    private var whereClause: String? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder = apply {
        whereClause = applyArguments(select, args)
    }

    fun exec(): Int = db.update(tableName, values.toContentValues(), whereClause, null)
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {

    fun <T> exec(parser: Cursor.() -> T): T = db.query(tableName, null, null, null, null, null, null).use { it.parser() }
}

/** Puts each `{name}` of [whereClause] replaced by its value: strings quoted, numbers as they are */
internal fun applyArguments(whereClause: String, args: Array<out Pair<String, Any>>): String =
    args.fold(whereClause) { clause, (name, value) ->
        val sqlValue = when (value) {
            is String -> "'" + value.replace("'", "''") + "'"
            is Boolean -> if (value) "1" else "0"
            else -> value.toString()
        }
        clause.replace("{$name}", sqlValue)
    }
