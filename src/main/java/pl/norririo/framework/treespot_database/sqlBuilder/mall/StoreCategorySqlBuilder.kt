/*
 * Builds SELECT queries over store_category, collecting columns, joins, filters and sorts in the
 * state inherited from BaseSqlBuilder and returning itself for chaining. The category title comes
 * from store_category_translation, joined on the category id and restricted to the builder's
 * language. withName, filterByTitle and sortByName each add that join, so any one of them works
 * alone. Membership in a store is reached through the store_has_category link table.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.mall

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.mallTable.StoreCategoryTable
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class StoreCategorySqlBuilder: BaseSqlBuilder() {
    override val tableName: String get() = "store_category"

    override fun idColumn(): String = "store_category.id"

    fun withName(): StoreCategorySqlBuilder {
        joins.add(InnerJoin("store_category_translation", "store_category.id", StoreCategoryTable.Translation.STORE_CATEGORY_ID, Where.SimpleWhere("${StoreCategoryTable.Translation.LANG} = ?", language)))
        columns.add(StoreCategoryTable.Translation.TITLE)
        return this
    }

    fun withParentId(): StoreCategorySqlBuilder {
        columns.add("store_category.parent_id")
        return this
    }

    fun withSequence(): StoreCategorySqlBuilder {
        columns.add("store_category.sequence")
        return this
    }

    fun withSpriteCodes(): StoreCategorySqlBuilder {
        columns.add("store_category.sprite_codes")
        return this
    }

    /**
     * Unlike the article category bundle, this one also includes sequence and sprite codes.
     */
    fun withAll(): StoreCategorySqlBuilder {
        withName()
        withParentId()
        withSequence()
        withSpriteCodes()
        return this
    }

    fun filterByParentId(func: (String) -> FilterOption):StoreCategorySqlBuilder {
        filterCreator.addToFilter("store_category.parent_id", func)
        return this
    }

    fun filterByStoreId(func: (String) -> FilterOption): StoreCategorySqlBuilder {
        // Filters on the link table's store_id. The inner join gives one row per matching link, so
        // a category linked to several stores that all pass the filter can appear more than once.
        filterCreator.addToFilter(func("store_has_category.store_id"))
        joins.add(InnerJoin("store_has_category", "store_category.id", "store_has_category.category_id"))
        return this
    }

    fun filterByTitle(func: (String) -> FilterOption): StoreCategorySqlBuilder {
        filterCreator.addToFilter(StoreCategoryTable.Translation.TITLE, func)
        tables.add("store_category_translation")
        joins.add(InnerJoin("store_category_translation", "store_category.id", StoreCategoryTable.Translation.STORE_CATEGORY_ID, Where.SimpleWhere("${StoreCategoryTable.Translation.LANG} = ?", language)))
        return this
    }

    fun sortBySequence(func: (String) -> SortOption): StoreCategorySqlBuilder {
        sortCreator.addToSorter(func("store_category.sequence"))
        return this
    }

    fun sortByParentId(func: (String) -> SortOption): StoreCategorySqlBuilder {
        sortCreator.addToSorter(func("store_category.parent_id"))
        return this
    }

    fun sortByName(func: (String) -> SortOption): StoreCategorySqlBuilder {
        // The translation table and join are added before the sort, so the title column used for
        // ordering is available even when withName was not called.
        tables.add("store_category_translation")
        joins.add(InnerJoin("store_category_translation", "store_category.id", StoreCategoryTable.Translation.STORE_CATEGORY_ID, Where.SimpleWhere("${StoreCategoryTable.Translation.LANG} = ?", language)))
        sortCreator.addToSorter(func(StoreCategoryTable.Translation.TITLE))
        return this
    }
}
