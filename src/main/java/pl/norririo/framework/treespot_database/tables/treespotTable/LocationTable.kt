/*
 * Names the location table and its columns, each prefixed with location. so that, for example,
 * RADIUS reads location.radius in a query.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface LocationTable {
    companion object {
        const val TABLE_NAME: String = "location"
    }

    interface Columns {
        companion object {
            const val ID: String = "$TABLE_NAME.id"
            const val NAME: String = "$TABLE_NAME.name"
            const val LATITUDE: String = "$TABLE_NAME.latitude"
            const val LONGITUDE: String = "$TABLE_NAME.longitude"
            const val RADIUS: String = "$TABLE_NAME.radius"
        }
    }
}
