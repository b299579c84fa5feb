/*
 * Builds queries against item_category. Column methods add columns, and some of them depend on
 * GuideApplicationDatabaseSettings flags. filterBy methods pass a column name to filterCreator, or
 * a FilterOption built from it, and some of them first join the item or translation tables. sortBy
 * methods turn a column name into a SortOption for sortCreator. Translated names are matched by
 * the builder's language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class CategorySqlBuilder : BaseSqlBuilder() {
    override val tableName get() = "item_category"

    override fun idColumn(): String {
        return "item_category.id"
    }

    /**
     * The inner join on item_category_translation carries the condition lang = ? with the
     * builder's language. Categories with no name in that language are left out.
     */
    fun withName(): CategorySqlBuilder {
        joins.add(
            InnerJoin(
                "item_category_translation", "item_category.id",
                ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                Where.SimpleWhere(ItemCategoryTable.Translation.LANG + " = ?", language)
            )
        )
        columns.add(ItemCategoryTable.Translation.NAME)
        return this
    }

    fun withType(): CategorySqlBuilder {
        columns.add("item_category.type")
        return this
    }

    fun withParentId(): CategorySqlBuilder {
        columns.add("item_category.parent_id")
        return this
    }

    fun withDateModify(): CategorySqlBuilder {
        columns.add("item_category.date_modify")
        return this
    }

    fun withSequence(): CategorySqlBuilder {
        columns.add("item_category.sequence")
        return this
    }

    fun withIcon(): CategorySqlBuilder {
        columns.add("item_category.icon")
        return this
    }

    /**
     * The flag is read when this is called. When the flag is off, the builder comes back
     * unchanged, so a chain such as withAll still continues.
     */
    fun withMarker(): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.itemCategoryMarkerEnabled) {
            columns.add("item_category.marker")
        }
        return this
    }

    fun withGroupId(): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.itemCategoryGroupIdEnabled) {
            columns.add("item_category.group_id")
        }
        return this
    }

    fun withPublicApp(): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.publicAppEnabled) {
            columns.add("item_category.public_app")
        }
        return this
    }

    /**
     * Columns behind a disabled flag are silently left out. With every flag off, this gives name,
     * parent_id, date_modify, type and icon.
     */
    fun withAll(): CategorySqlBuilder {
        withName()
            .withParentId()
            .withPublicApp()
            .withDateModify()
            .withType()
            .withIcon()
            .withMarker()
            .withGroupId()
        return this
    }

    /**
     * func receives "item_category.type" and returns the condition on it, so the caller chooses
     * the operator while this method fixes the column.
     */
    fun filterByType(func: Function1<String, FilterOption>): CategorySqlBuilder {
        filterCreator.addToFilter("item_category.type", func)
        return this
    }

    fun filterByParentId(func: Function1<String, FilterOption>): CategorySqlBuilder {
        filterCreator.addToFilter("item_category.parent_id", func)
        return this
    }

    /**
     * The inner join on item.category_id = item_category.id makes the item.id filter keep only
     * categories that own a matching item.
     */
    fun filterByItemId(func: Function1<String, FilterOption>): CategorySqlBuilder {
        joins.add(InnerJoin("item", "item.category_id", "item_category.id"))
        filterCreator.addToFilter("item.id", func)
        return this
    }

    // Matches items linked either directly by category_id or through item_has_category.
    fun filterByItemIdFromItemHasCategory(func: Function1<String, FilterOption>): CategorySqlBuilder {
        // Both joins are outer, so a category linked only through item_has_category is kept even
        // with no direct item row, and the other way round.
        joins.add(LeftOuterJoin("item", "item.category_id", "item_category.id"))
        joins.add(LeftOuterJoin("item_has_category", "item_category.id", "item_has_category.category_id"))
        // func is called once per column and the two options are joined with addOr. For item 5, a
        // category matches if item.id = 5 or item_has_category.item_id = 5.
        filterCreator.addToFilter(
            func("item.id").addOr(func("item_has_category.item_id"))
        )
        return this
    }

    /**
     * When publicAppEnabled is off, no condition is added at all, so categories come back
     * regardless of public_app.
     */
    fun filterByPublicApp(func: Function1<String, FilterOption>): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.publicAppEnabled) {
            filterCreator.addToFilter("item_category.public_app", func)
        }
        return this
    }

    fun filterByGroupId(func: Function1<String, FilterOption>): CategorySqlBuilder {
        if (GuideApplicationDatabaseSettings.itemCategoryGroupIdEnabled) {
            filterCreator.addToFilter("item_category.group_id", func)
        }
        return this
    }

    /**
     * The name is compared in the builder's language, because the join below limits translation
     * rows with lang = ?.
     */
    fun filterByName(func: Function1<String, FilterOption>): CategorySqlBuilder {
        filterCreator.addToFilter(ItemCategoryTable.Translation.NAME, func)
        tables.add("item_category_translation")
        joins.add(
            InnerJoin(
                "item_category_translation", "item_category.id",
                ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                Where.SimpleWhere(ItemCategoryTable.Translation.LANG + " = ?", this.language)
            )
        )
        return this
    }

    /**
     * func is applied here to the column name, and the resulting SortOption is handed to
     * sortCreator.
     */
    fun sortBySequence(func: Function1<String, SortOption>): CategorySqlBuilder {
        sortCreator.addToSorter(func("item_category.sequence"))
        return this
    }

    fun sortByParentId(func: Function1<String, SortOption>): CategorySqlBuilder {
        sortCreator.addToSorter(func("item_category.parent_id"))
        return this
    }
}
