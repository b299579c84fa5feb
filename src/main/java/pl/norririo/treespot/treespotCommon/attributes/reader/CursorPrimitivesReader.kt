/*
 * Reads typed values from the current row of an Android Cursor by column name, and walks all rows
 * with readToList or readAll. Each getter resolves the name through getIndex, which strips a table
 * prefix and alias before calling getColumnIndex. Nullable getters check isNull first, then call
 * the non-null getter, which resolves the index a second time. Both iteration helpers advance with
 * moveToNext from wherever the cursor already is, and close it afterwards, so one reader iterates
 * once.
 */
package pl.norririo.treespot.treespotCommon.attributes.reader

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.getBoolean
import pl.norririo.framework.core_database.extensions.getDate
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CursorPrimitivesReader(
    val cursor: Cursor
) : PrimitivesReader {

    override fun getString(column: String): String {
        return cursor.getString(getIndex(column))
    }

    override fun getNullableString(column: String): String? {
        val index = getIndex(column)
        return if (cursor.isNull(index)) null else getString(column)
    }

    override fun getInt(column: String): Int {
        return cursor.getInt(getIndex(column))
    }

    override fun getNullableInt(column: String): Int? {
        val index = getIndex(column)
        return if (cursor.isNull(index)) null else getInt(column)
    }

    override fun getDouble(column: String): Double {
        return cursor.getDouble(getIndex(column))
    }

    override fun getBoolean(column: String): Boolean {
        return cursor.getBoolean(getIndex(column))
    }

    override fun getNullableBoolean(column: String): Boolean? {
        val index = getIndex(column)
        return if (cursor.isNull(index)) null else getBoolean(column)
    }

    /**
     * Any exception while reading or parsing the value is swallowed, so a bad date string and a
     * missing date both come back as null.
     */
    override fun getDate(column: String, dateFormat: SimpleDateFormat): Date? {
        return try {
            cursor.getDate(getIndex(column), dateFormat)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * getColumnIndex returns -1 when the stripped name is not among the cursor's columns.
     */
    private fun getIndex(column: String): Int {
        return cursor.getColumnIndex(column.removeTableName().removeIfAlias())
    }

    /**
     * Rows for which the converter returns null are skipped. For example, if three rows give "a",
     * null and "b", the result is ["a", "b"].
     */
    inline fun <T : Any> readToList(converter: PrimitivesReader.() -> T?): List<T> {
        val list = ArrayList<T>()
        while (cursor.moveToNext()) {
            converter()?.let(list::add)
        }
        cursor.close()

        return list
    }

    /**
     * Runs the converter once per remaining row for its side effects, then closes the cursor.
     */
    inline fun readAll(converter: PrimitivesReader.() -> Unit) {
        while (cursor.moveToNext()) {
            converter()
        }
        cursor.close()
    }

}
