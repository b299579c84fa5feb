/*
 * Builds SELECT queries over article rows, adding columns, joins, filters and sort orders to the
 * state inherited from BaseSqlBuilder and returning the builder for chaining. The translated title
 * and content, categories and stores come from inner joins on article.id, so once such a join is
 * added, an article with no matching row in that table is left out. withSimple and withAll bundle
 * several column methods into one call.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ShoppingCenterArticleSqlBuilder: BaseSqlBuilder() {

    override val tableName: String get() = "article"

    override fun idColumn(): String = "article.id"

    fun withThumbId(): ShoppingCenterArticleSqlBuilder {
        columns.add("article.thumb_id")
        return this
    }

    // First multimedia of the article by sequence
    fun withPhotoId(): ShoppingCenterArticleSqlBuilder {
        // The correlated subquery yields NULL for an article with no multimedia instead of
        // removing the article, unlike the inner joins used by the other column methods.
        columns.add("(SELECT article_has_multimedia.multimedia_id FROM article_has_multimedia WHERE article_has_multimedia.article_id = article.id ORDER BY article_has_multimedia.sequence LIMIT 1) as photo_id")
        return this
    }

    fun withName(): ShoppingCenterArticleSqlBuilder {
        joins.add(InnerJoin("article_translation", "article.id", "article_translation.article_id", Where.SimpleWhere("article_translation.lang = ?", language)))
        columns.add("article_translation.title")
        return this
    }

    fun withContent(): ShoppingCenterArticleSqlBuilder {
        // withName and withContent each add this translation join, so either one can be used
        // without the other.
        joins.add(InnerJoin("article_translation", "article.id", "article_translation.article_id", Where.SimpleWhere("article_translation.lang = ?", language)))
        columns.add("article_translation.content")
        return this
    }

    fun withCategoryId(): ShoppingCenterArticleSqlBuilder {
        joins.add(InnerJoin("article_has_article_category", "article.id", "article_has_article_category.article_id"))
        columns.add("article_has_article_category.article_category_id")
        return this
    }

    fun withStoreId(): ShoppingCenterArticleSqlBuilder {
        joins.add(InnerJoin("article_has_store", "article.id", "article_has_store.article_id"))
        columns.add("article_has_store.store_id")
        return this
    }

    fun withStoreName(): ShoppingCenterArticleSqlBuilder {
        joins.add(InnerJoin("article_has_store", "article.id", "article_has_store.article_id"))
        // The store name is reached in two steps: from the article to article_has_store, then from
        // that store id to its translation in the builder's language.
        joins.add(InnerJoin("store_translation", "article_has_store.store_id", "store_translation.store_id", Where.SimpleWhere("store_translation.lang = ?", language)))
        columns.add("store_translation.name")
        columns.add("store_translation.name as store_name")
        return this
    }

    fun withWeight(): ShoppingCenterArticleSqlBuilder {
        columns.add("article.weight")
        return this
    }

    fun withDate(): ShoppingCenterArticleSqlBuilder {
        columns.add("article.date_add")
        columns.add("article.date_publish")
        columns.add("article.date_expire")
        return this
    }

    fun filterByCategoryId(func: (String) -> FilterOption): ShoppingCenterArticleSqlBuilder {
        // The filter is built by passing the link-table column to func, and the matching join is
        // added here so that the column exists in the query even when withCategoryId was not
        // called.
        filterCreator.addToFilter(func("article_has_article_category.article_category_id"))
        joins.add(InnerJoin("article_has_article_category", "article.id", "article_has_article_category.article_id"))
        return this
    }

    fun filterByStoreId(func: (String) -> FilterOption): ShoppingCenterArticleSqlBuilder {
        filterCreator.addToFilter(func("article_has_store.store_id"))
        joins.add(InnerJoin("article_has_store", "article.id", "article_has_store.article_id"))
        return this
    }

    override fun filterById(func: (String) -> FilterOption): ShoppingCenterArticleSqlBuilder {
        // Uses the same id column as the base but returns this narrower type, so chaining can go
        // on to article-specific methods.
        filterCreator.addToFilter(idColumn(), func)
        return this
    }

    fun filterByPlanner(): ShoppingCenterArticleSqlBuilder {
        // Joins planner on the article id and keeps only rows whose planner type equals
        // PlannerType.DISCOUNT; it takes no caller input and adds no column.
        joins.add(InnerJoin("planner", idColumn(), "planner.id", FilterOption.EQ("planner.type", PlannerType.DISCOUNT).toWhere()))
        return this
    }

    fun filterByExpirationDate(func: (String) -> FilterOption): ShoppingCenterArticleSqlBuilder {
        filterCreator.addToFilter("article.date_expire", func)
        return this
    }

    fun sortById(func: (String) -> SortOption): ShoppingCenterArticleSqlBuilder {
        sortCreator.addToSorter(func(idColumn()))
        return this
    }

    fun sortByWeight(func: (String) -> SortOption): ShoppingCenterArticleSqlBuilder {
        sortCreator.addToSorter(func("article.weight"))
        return this
    }

    fun sortByPublishDate(func: (String) -> SortOption): ShoppingCenterArticleSqlBuilder {
        sortCreator.addToSorter(func("article.date_publish"))
        return this
    }

    /**
     * Leaves out content, weight and store name, and so skips the store translation join that
     * withStoreName adds.
     */
    fun withSimple(): ShoppingCenterArticleSqlBuilder {
        withName()
        withCategoryId()
        withThumbId()
        withPhotoId()
        withDate()
        withStoreId()
        return this
    }

    fun withAll(): ShoppingCenterArticleSqlBuilder {
        withName()
        withCategoryId()
        withContent()
        withThumbId()
        withPhotoId()
        withWeight()
        withDate()
        withStoreId()
        withStoreName()
        return this
    }
}
