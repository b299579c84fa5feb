/*
 * Builds queries over item_param_group with an optional translated name and a hidden flag. It
 * overrides build so that removeDistinct always runs on the builder before the base class produces
 * the SQL.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

class ItemParamGroupSqlBuilder : BaseSqlBuilder() {
    override val tableName: String get() {
        return "item_param_group"
    }

    override fun idColumn(): String {
        return "item_param_group.id"
    }

    /**
     * The inner join keeps only groups translated into the current language.
     */
    fun withName(): ItemParamGroupSqlBuilder {
        joins += InnerJoin(
            "item_param_group_translation",
            "item_param_group.id",
            "item_param_group_translation.item_param_group_id",
            Where.SimpleWhere("item_param_group_translation.lang = ?", language)
        )

        columns += "item_param_group_translation.name"

        return this
    }

    fun withAll(): ItemParamGroupSqlBuilder {
        columns += "item_param_group.hidden"
        withName()

        return this
    }

    /**
     * Runs removeDistinct on every build, so it applies even when the builder is built more than
     * once.
     */
    override fun build(): RawSql {
        this.removeDistinct()
        return super.build()
    }
}
