/*
 * Reads the setting table, whose id column is setting.key. withValue adds the value column.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

class SettingsSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "setting"

    override fun idColumn(): String {
        return "setting.key"
    }

    fun withValue(): SettingsSqlBuilder {
        columns.add("setting.value")

        return this
    }
}
