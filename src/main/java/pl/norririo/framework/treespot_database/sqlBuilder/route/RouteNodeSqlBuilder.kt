/*
 * Selects route_node rows identified by route_node.id, and withAll adds their elevation, latitude
 * and longitude columns at once.
 */
package pl.norririo.framework.treespot_database.sqlBuilder.route

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder

class RouteNodeSqlBuilder : BaseSqlBuilder() {

    override val tableName get() = "route_node"

    override fun idColumn(): String = "route_node.id"

    fun withAll() = apply {
        columns.addAll(
            listOf(
                "route_node.elevation",
                "route_node.latitude",
                "route_node.longitude",
            )
        )
    }
}
