/*
 * Wraps a Cursor for reading and a caller-supplied HashMap for writing. Every getter is forwarded
 * to a CursorPrimitivesReader over the same cursor, so column lookup and null handling follow that
 * reader. add writes straight into the map passed in. Only the reference to that map is stored, so
 * the caller sees each added entry.
 */
package pl.norririo.treespot.treespotCommon.attributes.interferer

import android.database.Cursor
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import java.text.SimpleDateFormat
import java.util.Date

class CursorPrimitivesModifier(
    private val cursor: Cursor,
    private val attributes: HashMap<String, Any>,
) : PrimitivesModifier {

    /**
     * Built once, it reads whichever row the cursor currently points at, so the caller controls
     * row position.
     */
    private val cursorAttributesReader = CursorPrimitivesReader(cursor)

    override fun add(key: String, value: Any) {
        // A repeated key overwrites the earlier value.
        attributes[key] = value
    }

    override fun getString(column: String): String {
        return cursorAttributesReader.getString(column)
    }

    override fun getNullableString(column: String): String? {
        return cursorAttributesReader.getNullableString(column)
    }

    override fun getInt(column: String): Int {
        return cursorAttributesReader.getInt(column)
    }

    override fun getNullableInt(column: String): Int? {
        return cursorAttributesReader.getNullableInt(column)
    }

    override fun getDouble(column: String): Double {
        return cursorAttributesReader.getDouble(column)
    }

    override fun getBoolean(column: String): Boolean {
        return cursorAttributesReader.getBoolean(column)
    }

    override fun getNullableBoolean(column: String): Boolean? {
        return cursorAttributesReader.getNullableBoolean(column)
    }

    override fun getDate(column: String, dateFormat: SimpleDateFormat): Date? {
        return cursorAttributesReader.getDate(column, dateFormat)
    }
}
