/*
 * Holds string constants for the article category table and its translation table, each column
 * name qualified with its table name.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface ArticleCategoryTable {

    companion object {
        const val TABLE_NAME = "article_category"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val PARENT_ID = "$TABLE_NAME.parent_id"
            const val BG_IMAGE = "$TABLE_NAME.bg_image"
            const val ICON = "$TABLE_NAME.icon"
            const val SEQUENCE = "$TABLE_NAME.sequence"

        }
    }

    interface Translation {
        companion object {
            /**
             * This shadows the outer TABLE_NAME, so the names below resolve to, for example,
             * "article_category_translation.lang" rather than "article_category.lang".
             */
            const val TABLE_NAME = "article_category_translation"
            val ARTICLE_CATEGORY_ID = "$TABLE_NAME.article_category_id"
            val LANG = "$TABLE_NAME.lang"
            val NAME = "$TABLE_NAME.name"

        }
    }
}
