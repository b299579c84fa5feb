/*
 * Maps a multimedia_content row to MultimediaContent, reading only its nullable text content.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getIndexFromTreespotColumn
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.MultimediaContent

class MultimediaContentConverter : ConverterImpl<MultimediaContent>() {

    /**
     * The entity id is taken from the multimedia_id column of multimedia_content rather than from
     * a generic id column.
     */
    override fun getIdIndex(cursor: Cursor): Int {
        return cursor.getIndexFromTreespotColumn("multimedia_content.multimedia_id")
    }

    override fun getColumns(): MutableList<String> {
        return mutableListOf("multimedia_content.content")
    }

    override fun createInstance(id: Int): MultimediaContent {
        return MultimediaContent(id)
    }

    override fun convert(cursor: Cursor, entity: MultimediaContent): Int {
        indexes[0].let { index ->
            if (index != -1) entity.content = cursor.getNullableString(index)
        }

        // One column was listed and read, so the next free slot is 1.
        return 1
    }
}
