/*
 * Turns a cursor of settings rows into a key-to-value map, finds the key and value columns by
 * name, and closes the cursor when it is done.
 */
package pl.norririo.treespot.guideRepository.settings

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.loader.SimpleLoader

class SettingsCursorConverter(private val simpleLoader: SimpleLoader) {

    private val columns = listOf(
        "setting.key",
        "setting.value"
    )

    /**
     * A row that fails to convert is logged and skipped. A repeated key keeps the value from the
     * later row. Any other failure ends the loop and returns the entries gathered so far.
     */
    suspend fun convert(cursor: Cursor): Map<String, String> {
        return buildMap {
            try {
                val columnsWithoutTableName = columns
                    .map { removeTableName(it) }
                    .map { it.removeIfAlias() }
                val indexes = cursor.prepareIndexes(columnsWithoutTableName)

                while (cursor.moveToNext()) {
                    runCatching { convertSingle(cursor, indexes) }
                        .onFailure { it.printStackTrace() }
                        .onSuccess { setting ->
                            set(setting.first, setting.second)
                        }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The cursor is closed on every path, so callers must not use it after convert.
                cursor.close()
            }
        }
    }

    /**
     * Index 0 must point at the key column and index 1 at the value column, in the same order as
     * columns.
     */
    fun convertSingle(cursor: Cursor, indexes: List<Int>): Pair<String, String> {
        return with(cursor) {
            Pair(
                getString(indexes[0]),
                getString(indexes[1])
            )
        }
    }

    private fun Cursor.prepareIndexes(columns: List<String>): List<Int> {
        return with(this) { columns.map { getColumnIndex(it) } }
    }

}
