/*
 * Builds queries over item_param_enum, the list of allowed values of enum parameters. withName
 * adds each value's name in the current language through an inner join. The builder also sorts
 * values by their number column.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemParamEnumTable
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ItemParamEnumSqlBuilder: BaseSqlBuilder() {
    override val tableName get() = "item_param_enum"

    override fun idColumn(): String = ItemParamEnumTable.Columns.ID

    /**
     * The inner join drops enum values that have no translation in the current language.
     */
    fun withName(): ItemParamEnumSqlBuilder {
        joins += InnerJoin(
            "item_param_enum_translation",
            ItemParamEnumTable.Columns.ID,
            "item_param_enum_translation.item_param_enum_id",
            Where.SimpleWhere("item_param_enum_translation.lang = ?", language)
        )
        columns += "item_param_enum_translation.name"

        return this
    }

    /**
     * Selects the id and the owning parameter id, then the translated name, so any untranslated
     * values disappear from the result.
     */
    fun withAll(): ItemParamEnumSqlBuilder {
        columns += ItemParamEnumTable.Columns.ID
        columns += ItemParamEnumTable.Columns.ITEM_PARAM_ID
        withName()

        return this
    }

    /**
     * Goes through addSortOption on the base builder instead of sortCreator as the other builders
     * do; the lambda receives the NUMBER column name.
     */
    fun sortByNumber(sortFun: String.() -> SortOption): ItemParamEnumSqlBuilder {
        this.addSortOption(ItemParamEnumTable.Columns.NUMBER.sortFun())

        return this
    }
}
