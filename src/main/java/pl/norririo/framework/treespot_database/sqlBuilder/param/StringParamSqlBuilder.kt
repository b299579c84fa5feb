/*
 * Reads string item parameters from item_has_item_param_string, with optional item id and value
 * columns and filters by item or parameter. withValue also limits rows by language, so the same
 * parameter can have a row per language as well as one row with no language.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class StringParamSqlBuilder: BaseSqlBuilder() {
    override val tableName: String get() {
        return "item_has_item_param_string"
    }

    override fun idColumn(): String {
        return "item_has_item_param_string.item_param_id"
    }
    /**
     * The language condition goes straight into wheres instead of through the filter creator.
     * Example: with language "en", a row with lang "en" and a row with lang NULL are both
     * returned, while a row with lang "pl" is excluded.
     */
    fun withValue(): StringParamSqlBuilder {
        columns += "item_has_item_param_string.value"
        // values in the current language or language-independent ones
        val filterOption = FilterOption.EQ("item_has_item_param_string.lang", language)
            .addOr(FilterOption.ISNULL("item_has_item_param_string.lang"))
        wheres += filterOption.toWhere()
        return this
    }

    fun withItemId(): StringParamSqlBuilder {
        columns += "item_has_item_param_string.item_id"
        return this
    }

    /**
     * Narrows the rows by item id; combined with filterByParamId and withValue, it gives one
     * item's value for a parameter.
     */
    fun filterByItemId(func: String.() -> FilterOption): StringParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_string.item_id", func)
        return this
    }

    fun filterByParamId(func: String.() -> FilterOption): StringParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_string.item_param_id", func)
        return this
    }
}
