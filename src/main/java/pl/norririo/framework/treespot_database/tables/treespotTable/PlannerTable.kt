/*
 * Names the planner table and its id and type columns, which resolve to planner.id and
 * planner.type.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface PlannerTable {

    companion object {
        const val TABLE_NAME = "planner"
    }

    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val TYPE = "$TABLE_NAME.type"
        }
    }
}
