/*
 * Reads the four nullable text columns of a page row into a Page. Each slot in indexes follows the
 * order of getColumns, so content, images, name and slug are slots 0 to 3.
 */
package pl.norririo.framework.guide.converters

import android.database.Cursor
import pl.norririo.framework.core_database.converterSystem.ConverterImpl
import pl.norririo.framework.core_database.extensions.getNullableString
import pl.norririo.framework.guide.entities.Page

class PageConverter : ConverterImpl<Page>() {

    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "page.content",
            "page.images",
            "page.name",
            "page.slug"
        )
    }

    override fun createInstance(id: Int): Page {
        return Page(id = id)
    }

    /**
     * A slot of -1 means the column is absent from the cursor, and that field keeps its default.
     */
    override fun convert(cursor: Cursor, entity: Page): Int {
        indexes[0].let { index ->
            if (index != -1) entity.content = cursor.getNullableString(index)
        }
        indexes[1].let { index ->
            if (index != -1) entity.images = cursor.getNullableString(index)
        }
        indexes[2].let { index ->
            if (index != -1) entity.name = cursor.getNullableString(index)
        }
        indexes[3].let { index ->
            if (index != -1) entity.slug = cursor.getNullableString(index)
        }

        // Returns the slot after slug so that the four reads stay aligned with getColumns.
        return 4
    }
}
