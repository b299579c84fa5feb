/*
 * Builds queries against planner. It can select the type column and filter by type, and it sends
 * the filter through the base addFilterOption with the option built from "planner.type".
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

public class PlannerSqlBuilder : BaseSqlBuilder() {
    override val tableName get() = "planner"

    override fun idColumn(): String {
        return "planner.id"
    }

    public fun filterByType(func: Function1<String, FilterOption>): PlannerSqlBuilder {
        this.addFilterOption(func("planner.type"))
        return this
    }

    public fun withType(): PlannerSqlBuilder {
        this.columns.add("planner.type")
        return this
    }
}
