/*
 * Names the article table and its per-language translation table; most columns are "table.column"
 * strings built at compile time from the nearest TABLE_NAME in scope.
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface ArticleTable {

    companion object {
        const val TABLE_NAME = "article"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            /**
             * STORE_NAME and PHOTO_ID carry no table prefix, unlike the other columns here, so
             * each is only the bare column name.
             */
            const val STORE_NAME = "store_name"
            const val PHOTO_ID = "photo_id"
            const val DATE_ADD = "$TABLE_NAME.date_add"
            const val DATE_EXPIRE = "$TABLE_NAME.date_expire"
            const val DATE_PUBLISH = "$TABLE_NAME.date_publish"
            const val WEIGHT = "$TABLE_NAME.weight"
            const val THUMB_ID = "$TABLE_NAME.thumb_id"
        }
    }

    interface Translation {
        companion object {
            /**
             * Shadows the outer TABLE_NAME, so TITLE becomes "article_translation.title" rather
             * than a name starting with "article.".
             */
            const val TABLE_NAME = "article_translation"
            const val ARTICLE_ID = "$TABLE_NAME.article_id"
            const val LANG = "$TABLE_NAME.lang"
            const val TITLE = "$TABLE_NAME.title"
            const val CONTENT = "$TABLE_NAME.content"
        }
    }
}
