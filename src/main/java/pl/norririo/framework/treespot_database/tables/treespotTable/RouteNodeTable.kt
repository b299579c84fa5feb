/*
 * Names the route_node table and its coordinate and elevation columns. Each is qualified as
 * route_node.<column>, which keeps them distinct from route_point's columns of the same names.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RouteNodeTable {

    companion object {
        const val TABLE_NAME = "route_node"
    }

    interface Columns {

        companion object {
            const val ID = "$TABLE_NAME.id"
            const val LATITUDE = "$TABLE_NAME.latitude"
            const val LONGITUDE = "$TABLE_NAME.longitude"
            const val ELEVATION = "$TABLE_NAME.elevation"
        }
    }
}
