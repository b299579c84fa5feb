/*
 * Holds the name and table-qualified columns of the link table pairing articles with article
 * categories, so ARTICLE_ID resolves to "article_has_article_category.article_id".
 */
package pl.norririo.framework.treespot_database.tables.mallTable

interface ArticleHasArticleCategory {

    companion object {
        const val TABLE_NAME = "article_has_article_category"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val ARTICLE_ID = "$TABLE_NAME.article_id"
            const val ARTICLE_CATEGORY_ID = "$TABLE_NAME.article_category_id"
        }
    }
}
