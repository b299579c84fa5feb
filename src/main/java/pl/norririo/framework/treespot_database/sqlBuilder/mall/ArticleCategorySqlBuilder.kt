/*
 * Builds a SQL query over the article_category table by adding columns, joins, filters and sort
 * options to collections inherited from BaseSqlBuilder. Each method changes that shared state and
 * returns the same builder, so calls can be chained. Category names come from a translation table
 * that is joined on the category id and limited to the builder's language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.mallTable.ArticleCategoryTable
import pl.norririo.framework.treespot_database.tables.mallTable.StoreCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ArticleCategorySqlBuilder: BaseSqlBuilder(){
    override val tableName: String get() = "article_category"

    override fun idColumn(): String = "article_category.id"

    fun withName(): ArticleCategorySqlBuilder {
        // Because this is an inner join on the language, categories with no translation in that
        // language drop out of the result.
        joins.add(InnerJoin(ArticleCategoryTable.Translation.TABLE_NAME, "article_category.id", ArticleCategoryTable.Translation.ARTICLE_CATEGORY_ID, Where.SimpleWhere("${ArticleCategoryTable.Translation.LANG} = ?", language)))
        columns.add(ArticleCategoryTable.Translation.NAME)
        return this
    }

    fun withParentId(): ArticleCategorySqlBuilder {
        columns.add("article_category.parent_id")
        return this
    }

    fun withSequence(): ArticleCategorySqlBuilder {
        columns.add("article_category.sequence")
        return this
    }

    /**
     * The sequence column is not included; call withSequence separately when it is needed.
     */
    fun withAll(): ArticleCategorySqlBuilder {
        withName()
        withParentId()
        return this
    }

    fun filterByParentId(func: (String) -> FilterOption): ArticleCategorySqlBuilder {
        filterCreator.addToFilter("article_category.parent_id", func)
        return this
    }

    fun filterByTitle(func: (String) -> FilterOption): ArticleCategorySqlBuilder {
        filterCreator.addToFilter(ArticleCategoryTable.Translation.NAME, func)
        tables.add(ArticleCategoryTable.Translation.TABLE_NAME)
        // The same language-limited join is added here, so the name filter compares names in the
        // builder's language only.
        joins.add(InnerJoin(ArticleCategoryTable.Translation.TABLE_NAME, "article_category.id", ArticleCategoryTable.Translation.ARTICLE_CATEGORY_ID, Where.SimpleWhere("${ArticleCategoryTable.Translation.LANG} = ?", language)))
        return this
    }

    fun sortBySequence(func: (String) -> SortOption): ArticleCategorySqlBuilder {
        // The caller's function receives the column name and returns the SortOption to append.
        sortCreator.addToSorter(func("article_category.sequence"))
        return this
    }

    fun sortByParentId(func: (String) -> SortOption): ArticleCategorySqlBuilder {
        sortCreator.addToSorter(func("article_category.parent_id"))
        return this
    }
}
