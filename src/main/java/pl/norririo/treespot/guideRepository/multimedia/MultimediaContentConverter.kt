/*
 * Reads multimedia_content rows from a cursor into MultimediaContent values, one per row, and
 * always closes the cursor. Column names pass through removeTableName and removeIfAlias. They are
 * looked up once, and the resulting indexes are reused for every row.
 */
package pl.norririo.treespot.guideRepository.multimedia

import android.database.Cursor
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.treespot.guideCommon.multimedia.MultimediaContent
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId

internal object MultimediaContentConverter {

    /**
     * Order matters: convertSingle reads indexes[0] as the id and indexes[1] as the content.
     */
    private val columns = listOf(
        "multimedia_content.multimedia_id",
        "multimedia_content.content",
    )


    fun convert(cursor: Cursor): List<MultimediaContent> {
        val list = mutableListOf<MultimediaContent>()

        try {
            val columnsNames = columns.map { it.removeTableName().removeIfAlias() }
            val indexes = cursor.prepareIndexes(columnsNames)

            while (cursor.moveToNext()) {
                // A failing row is printed and skipped, so the list holds only the rows that
                // converted.
                try {
                    list.add(convertSingle(cursor, indexes))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor.close()
        }

        return list
    }

    private fun convertSingle(cursor: Cursor, indexes: List<Int>): MultimediaContent {
        return MultimediaContent(
            multimediaId = MultimediaId(cursor.getInt(indexes[0])),
            content = cursor.getOptionalString(indexes[1]),
        )
    }

    private fun Cursor.prepareIndexes(columns: List<String>): List<Int> {
        return columns.map { getColumnIndex(it) }
    }

    private fun Cursor.getOptionalString(index: Int): String {
        // getColumnIndex gives -1 for an absent column; that and a null value both yield an empty
        // string.
        if (index == -1) {
            return ""
        }

        return getString(index) ?: ""
    }
}
