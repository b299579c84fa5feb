/*
 * Names the page table and its columns, all qualified with page. LANG is a column of page itself,
 * so no separate translation table is named for pages.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface PageTable {

    companion object {
        const val TABLE_NAME = "page"
    }

    interface Columns {

        companion object {
            const val ID = "$TABLE_NAME.id"
            const val SLUG = "$TABLE_NAME.slug"
            const val NAME = "$TABLE_NAME.name"
            const val CONTENT = "$TABLE_NAME.content"
            const val IMAGES = "$TABLE_NAME.images"
            const val LANG = "$TABLE_NAME.lang"
        }
    }
}
