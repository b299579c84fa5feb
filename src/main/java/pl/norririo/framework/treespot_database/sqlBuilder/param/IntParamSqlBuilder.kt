/*
 * Reads integer item parameters from item_has_item_param_int, where each row links an item_id, an
 * item_param_id and a value. Callers choose among these three columns and narrow the rows by item
 * or by parameter. idColumn is the parameter id, so it identifies a parameter only together with
 * the item.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class IntParamSqlBuilder: BaseSqlBuilder(){
    override val tableName: String get() {
        return "item_has_item_param_int"
    }

    override fun idColumn(): String {
        return "item_has_item_param_int.item_param_id"
    }

    fun withValue(): IntParamSqlBuilder {
        columns += "item_has_item_param_int.value"
        return this
    }

    fun withParamId(): IntParamSqlBuilder {
        columns += "item_has_item_param_int.item_param_id"
        return this
    }

    fun withItemId(): IntParamSqlBuilder {
        columns += "item_has_item_param_int.item_id"
        return this
    }

    /**
     * Combined with filterByParamId, this narrows the result to a single value of one parameter
     * for one item.
     */
    fun filterByItemId(func: String.() -> FilterOption): IntParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_int.item_id", func)
        return this
    }

    fun filterByParamId(func: String.() -> FilterOption): IntParamSqlBuilder {
        filterCreator.addToFilter("item_has_item_param_int.item_param_id", func)
        return this
    }
}
