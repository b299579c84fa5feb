/*
 * Names the link table between articles and stores and its two columns, each prefixed with the
 * table name, such as "article_has_store.store_id".
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface ArticleHasStoreTable {

    companion object {
        const val TABLE_NAME = "article_has_store"
    }

    interface Columns {
        companion object {
            const val STORE_ID = "$TABLE_NAME.store_id"
            const val ARTICLE_ID = "$TABLE_NAME.article_id"
        }
    }
}
