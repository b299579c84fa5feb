/*
 * Builds queries over item_param, the definitions of item parameters. withAll selects the type,
 * unit, group, hidden flag, and the icon when settings enable it, together with the translated
 * name.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.param

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

class ItemParamSqlBuilder : BaseSqlBuilder() {
    override val tableName: String get() {
        return "item_param"
    }

    override fun idColumn(): String {
        return "item_param.id"
    }

    /**
     * The inner join on the current language hides parameters that have no translation.
     */
    fun withName(): ItemParamSqlBuilder {
        joins += InnerJoin(
            "item_param_translation",
            "item_param.id",
            "item_param_translation.item_param_id",
            Where.SimpleWhere("item_param_translation.lang = ?", language)
        )
        columns += "item_param_translation.name"

        return this
    }

    /**
     * The icon column is added only while GuideApplicationDatabaseSettings.paramIconEnabled is
     * true, so the set of result columns depends on that setting at call time.
     */
    fun withAll(): ItemParamSqlBuilder {
        columns += "item_param.type"
        columns += "item_param.unit"
        columns += "item_param.item_param_group_id"
        columns += "item_param.hidden"
        if (GuideApplicationDatabaseSettings.paramIconEnabled) {
            columns += "item_param.icon"
        }
        withName()

        return this
    }
}
