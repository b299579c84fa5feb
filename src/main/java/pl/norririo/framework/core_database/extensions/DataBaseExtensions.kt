/*
 * Helpers for reading Android Cursor rows and writing SQLite rows. Column names may come qualified
 * as "table.column", and the lookups strip that prefix before asking the cursor for an index. The
 * reading helpers take a setter lambda and differ in which lookup failures they default, ignore or
 * rethrow. For writing, key/value pairs become ContentValues, and an insert result of -1 becomes
 * an SQLException.
 */
package pl.norririo.framework.core_database.extensions

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import java.text.SimpleDateFormat
import java.util.Date

/**
 * An IllegalArgumentException calls settingDefaultFunction instead, whether it comes from a
 * missing column or from inside settingFunction; any other failure is rethrown.
 */
fun Cursor.getIndexWithDefaultValue(columnName: String, settingDefaultFunction: () -> (Unit), settingFunction: (Int) -> Unit) {
    kotlin.runCatching {
        settingFunction(getIndexFromTreespotColumnOrThrow(columnName))
    }.onFailure {
        if (it is IllegalArgumentException) {
            settingDefaultFunction()
        } else {
            throw it
        }
    }
}

fun Cursor.getBoolean(index: Int): Boolean {
    val value = getInt(index)
    return value != 0
}

/**
 * Has no fallback: an IllegalStateException or IllegalArgumentException is swallowed, so the
 * setter is simply not called.
 */
fun Cursor.getIndexAndSetValue(columnName: String, settingFunction: (Int) -> Unit) {
    kotlin.runCatching {
        settingFunction(getIndexFromTreespotColumnOrThrow(columnName))
    }.onFailure {
        when (it) {
            is IllegalStateException, is IllegalArgumentException -> {
            }
            else -> throw it
        }
    }
}

/**
 * getColumnIndex returns -1 for a missing column rather than throwing.
 */
fun Cursor.getIndexFromTreespotColumn(columnName: String) = getColumnIndex(
        if (columnName.contains(".")) {
            columnName.split('.')[1]
        } else {
            columnName
        }
)
fun Cursor.getIndexFromTreespotColumnOrThrow(columnName: String) = getColumnIndexOrThrow(columnName.removeTableName())

fun Cursor.getIndexAndSetDate(columnName: String, dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), settingFunction: (Date) -> Unit) {

    kotlin.runCatching {
        val dateInString = getString(getIndexFromTreespotColumnOrThrow(columnName))
        val date = dateFormat.parse(dateInString)
        settingFunction(date)
    }.onFailure {
        // Only a missing column is ignored; a ParseException from a malformed date string is
        // rethrown.
        when (it) {
            is IllegalArgumentException -> {
            }
            else -> throw it
        }
    }
}

/**
 * Both SQL NULL and an empty string give null.
 */
fun Cursor.getDate(index: Int, dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) = getString(index)?.let {
    if (it.isEmpty()) {
        null
    } else {
        dateFormat.parse(it)
    }
}

fun Cursor.getNullableString(index: Int) = getString(index) ?: ""

fun SQLiteDatabase.insertWithConflictOrThrow(tableName: String, values: Array<Pair<String, Any?>>, conflickAlgorithm: Int = SQLiteDatabase.CONFLICT_REPLACE): Long {
    val result = insertWithOnConflict(tableName, null, values.toContentValues(), conflickAlgorithm)
    // insertWithOnConflict signals failure with -1 rather than throwing; any other value is the
    // new row ID.
    return if (result != -1L) {
        result
    } else {
        throw SQLException()
    }
}

fun Array<out Pair<String, Any?>>.toContentValues(): ContentValues {
    val result = ContentValues()
    for ((key, value) in this.toList()) {
        // A repeated key keeps the last value put.
        when (value) {
            null -> result.putNull(key)
            is Boolean -> result.put(key, value)
            is Byte -> result.put(key, value)
            is ByteArray -> result.put(key, value)
            is Double -> result.put(key, value)
            is Float -> result.put(key, value)
            is Int -> result.put(key, value)
            is Long -> result.put(key, value)
            is Short -> result.put(key, value)
            is String -> result.put(key, value)
            else -> throw IllegalArgumentException("Non-supported value type: ${value::class.java.name}")
        }
    }
    return result
}

// Strips the "table." prefix from a qualified column name
fun String.removeTableName() = if (contains(".")) {
    // Only the second segment is kept, e.g. "trees.name" becomes "name" and "a.b.c" becomes "b".
    split('.')[1]
} else {
    this
}
fun String.removeIfAlias() = if (contains(" as ")) {
    // e.g. "t.id as treeId" becomes "treeId".
    split(" as ")[1]
} else {
    this
}

/**
 * Distinct JVM names stop these plain functions clashing with the String extensions, which compile
 * to the same static signature.
 */
@JvmName("removeTableNameOf")
fun removeTableName(column: String) = column.removeTableName()

@JvmName("removeIfAliasOf")
fun removeIfAlias(column: String) = column.removeIfAlias()
