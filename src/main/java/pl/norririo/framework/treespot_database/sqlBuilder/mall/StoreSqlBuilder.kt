/*
 * Builds SELECT queries over the store table by chaining methods that add to the inherited
 * columns, joins, filters and sorters, each returning this so that calls can be strung together.
 * The with methods choose output columns and add whatever join those columns need. The filter
 * methods narrow the rows and may add their own joins. withSimple and withAll are preset bundles
 * of with calls. Translated columns take the inherited language as a bound parameter of the join
 * condition.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class StoreSqlBuilder : BaseSqlBuilder() {
    override fun idColumn(): String = "store.id"

    override val tableName get() = "store"

    /**
     * Correlated subquery: each store row gets the multimedia_id with the lowest sequence, or NULL
     * when the store has no linked multimedia.
     */
    fun withPhotoId(): StoreSqlBuilder {
        // first multimedia of the store in sequence order
        columns += "(SELECT store_has_multimedia.multimedia_id FROM store_has_multimedia " +
            "WHERE store_has_multimedia.store_id = store.id " +
            "ORDER BY store_has_multimedia.sequence LIMIT 1) as photo_id"
        return this
    }

    fun withOldCode(): StoreSqlBuilder {
        columns += "old_code"
        return this
    }

    fun withNewOpen(): StoreSqlBuilder {
        columns += "new_open"
        return this
    }

    fun withThumbId(): StoreSqlBuilder {
        columns += "store.thumb_id"
        return this
    }

    fun withAddress(): StoreSqlBuilder {
        columns += "store.address"
        return this
    }

    fun withLevel(): StoreSqlBuilder {
        columns += "store.level"
        return this
    }

    fun withCode(): StoreSqlBuilder {
        columns += "store.code"
        return this
    }

    fun withEmail(): StoreSqlBuilder {
        columns += "store.email"
        return this
    }

    fun withWww(): StoreSqlBuilder {
        columns += "store.website"
        return this
    }

    fun withPhone(): StoreSqlBuilder {
        columns += "store.phone"
        return this
    }

    fun withLogo(): StoreSqlBuilder {
        columns += "store.logo"
        return this
    }

    fun withLogoApp(): StoreSqlBuilder {
        columns += "store.logo_app"
        return this
    }

    /**
     * Adds sunday_opened only while GuideApplicationDatabaseSettings.sundayOpenedEnabled is true;
     * otherwise it does nothing, so readers of the result must not expect that column.
     */
    fun withSundayOpenedEnabled(): StoreSqlBuilder {
        if (GuideApplicationDatabaseSettings.sundayOpenedEnabled) {
            columns += "sunday_opened"
        }
        return this
    }

    /**
     * The inner join keeps only stores that have a translation row in the current language, so
     * calling this hides untranslated stores. sortByName relies on this join or the one in
     * withDescription being present.
     */
    fun withName(): StoreSqlBuilder {
        joins += InnerJoin(
            "store_translation",
            "store.id",
            "store_translation.store_id",
            Where.SimpleWhere("store_translation.lang = ?", language)
        )

        columns += "store_translation.name"

        return this
    }

    /**
     * Adds the same store_translation join as withName, so calling both (as withAll does) passes
     * two identical joins to the base builder.
     */
    fun withDescription(): StoreSqlBuilder {
        joins += InnerJoin(
            "store_translation",
            "store.id",
            "store_translation.store_id",
            Where.SimpleWhere("store_translation.lang = ?", language)
        )

        columns += "store_translation.description"

        return this
    }

    /**
     * Yields a count rather than a boolean, and 0 means no promotion. Example: a store linked to
     * one article that expired yesterday and one with a NULL date_expire gets has_promotions = 1.
     * DATETIME('now') is the SQLite current time.
     */
    fun withHasPromotions(): StoreSqlBuilder {
        // number of linked articles that have not expired yet
        columns +=
            "(SELECT COUNT(*) FROM article_has_store " +
                "JOIN article ON article.id = article_has_store.article_id " +
                "WHERE article_has_store.store_id = store.id " +
                "AND (article.date_expire >= DATETIME('now') OR article.date_expire IS NULL)) as has_promotions"

        return this
    }

    /**
     * The inner join drops stores that have no store_open_time row, which is what makes this act
     * as a filter.
     */
    fun filterOnlyWithOpenTime(): StoreSqlBuilder {
        joins += InnerJoin("store_open_time", "store.id", "store_open_time.store_id")
        addOpenTimeColumns()

        return this
    }

    /**
     * The left outer join keeps stores without open times, and their fourteen day columns come
     * back as NULL.
     */
    fun withOpenTime(): StoreSqlBuilder {
        joins += LeftOuterJoin("store_open_time", "store.id", "store_open_time.store_id")
        addOpenTimeColumns()

        return this
    }

    /**
     * Hands the bare column name and the lambda to the filter creator, whereas the next two
     * filters apply the lambda themselves.
     */
    fun filterByNewOpen(func: String.() -> FilterOption): StoreSqlBuilder {
        filterCreator.addToFilter("new_open", func)

        return this
    }

    /**
     * Filters on the joined store_has_category row, so a store matches when any one of its
     * categories satisfies the option.
     */
    fun filterByCategoryId(func: String.() -> FilterOption): StoreSqlBuilder {
        filterCreator.addToFilter("store_has_category.category_id".func())
        joins += InnerJoin("store_has_category", "store.id", "store_has_category.store_id")

        return this
    }

    /**
     * Same pattern as filterByCategoryId, but through the article link table, so it keeps stores
     * linked to a matching article.
     */
    fun filterByDiscountId(func: String.() -> FilterOption): StoreSqlBuilder {
        filterCreator.addToFilter("article_has_store.article_id".func())
        joins += InnerJoin("article_has_store", "store.id", "article_has_store.store_id")

        return this
    }

    /**
     * Keeps only stores whose id appears as a planner.id with type STORE; the type test sits in
     * the join condition, not in a WHERE.
     */
    fun filterByPlanner(): StoreSqlBuilder {
        joins += InnerJoin(
            "planner", "store.id", "planner.id",
            FilterOption.EQ("planner.type", PlannerType.STORE).toWhere()
        )

        return this
    }

    /**
     * Sorts on store_translation.name, which exists in the query only after withName or
     * withDescription has added the translation join.
     */
    fun sortByName(func: String.() -> SortOption): StoreSqlBuilder {
        sortCreator.addToSorter("store_translation.name".func())

        return this
    }

    /**
     * Fourteen columns: the seven start times for days 1 to 7, then the seven end times. The
     * caller must already have joined store_open_time.
     */
    private fun addOpenTimeColumns() {
        columns += "store_open_time.day_1_start"
        columns += "store_open_time.day_2_start"
        columns += "store_open_time.day_3_start"
        columns += "store_open_time.day_4_start"
        columns += "store_open_time.day_5_start"
        columns += "store_open_time.day_6_start"
        columns += "store_open_time.day_7_start"
        columns += "store_open_time.day_1_end"
        columns += "store_open_time.day_2_end"
        columns += "store_open_time.day_3_end"
        columns += "store_open_time.day_4_end"
        columns += "store_open_time.day_5_end"
        columns += "store_open_time.day_6_end"
        columns += "store_open_time.day_7_end"
    }

    /**
     * Lightweight preset: translated name, code, level, promotion count and new_open. Through
     * withName it also hides stores without a translation.
     */
    fun withSimple(): StoreSqlBuilder {
        withName()
        withCode()
        withLevel()
        withHasPromotions()
        withNewOpen()

        return this
    }

    /**
     * Requests every store column. It uses the left outer open-time join, so stores without open
     * times stay in the result.
     */
    fun withAll(): StoreSqlBuilder {
        withPhotoId()
        withAddress()
        withCode()
        withDescription()
        withEmail()
        withHasPromotions()
        withLevel()
        withLogo()
        withLogoApp()
        withWww()
        withThumbId()
        withPhone()
        withName()
        withOpenTime()
        withSundayOpenedEnabled()
        withNewOpen()
        withOldCode()

        return this
    }
}
