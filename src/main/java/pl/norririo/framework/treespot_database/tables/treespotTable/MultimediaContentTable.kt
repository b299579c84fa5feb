/*
 * Names the multimedia_content table and its columns. MULTIMEDIA_ID borrows MultimediaTable's
 * name, giving multimedia_content.multimedia_id.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface MultimediaContentTable {
    companion object {
        const val TABLE_NAME = "multimedia_content"
    }

    interface Columns {
        companion object {
            const val MULTIMEDIA_ID = "$TABLE_NAME.${MultimediaTable.TABLE_NAME}_id"
            const val CONTENT = "$TABLE_NAME.content"
        }
    }
}
