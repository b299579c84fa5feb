/*
 * Reads enum-valued item parameters from the integer parameter table, where value holds the id of
 * an item_param_enum. withName resolves that id to its name in the current language. Filters by
 * item and parameter narrow the rows. The id column is the parameter id, not a unique row key, and
 * the query has no join until withName is called.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class EnumParamSqlBuilder : BaseSqlBuilder() {
    override val tableName: String get() {
        return "item_has_item_param_int"
    }

    override fun idColumn(): String {
        return "item_has_item_param_int.item_param_id"
    }

    fun withValue(): EnumParamSqlBuilder {
        columns += "item_has_item_param_int.value"
        return this
    }

    /**
     * Besides the join, this also appends the translation table to tables. The left outer join
     * keeps a parameter row even when its enum value has no translation in the current language,
     * and such a row gets a NULL name. The lang condition passes its column through
     * removeTableName before the bound language is applied.
     */
    fun withName(): EnumParamSqlBuilder {
        columns += "item_param_enum_translation.name"

        tables += "item_param_enum_translation"

        // enum values are stored as ids of item_param_enum in the int param table
        joins += LeftOuterJoin(
            "item_param_enum_translation",
            "item_param_enum_translation.item_param_enum_id",
            "item_has_item_param_int.value",
            Where.SimpleWhere("item_param_enum_translation.lang".removeTableName() + " = ?", language)
        )

        return this
    }
    fun withParamId(): EnumParamSqlBuilder {
        columns += "item_has_item_param_int.item_param_id"
        return this
    }

    fun filterByItemId(func: String.() -> FilterOption): EnumParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_int.item_id", func)
        return this
    }

    fun filterByParamId(func: String.() -> FilterOption): EnumParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_int.item_param_id", func)
        return this
    }
}
