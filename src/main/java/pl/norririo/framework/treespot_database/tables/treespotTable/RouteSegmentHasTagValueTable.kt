/*
 * Names the link table between route segments and tag values.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RouteSegmentHasTagValueTable {
    companion object {
        /**
         * Resolves to route_segment_has_tag_value. It is a plain val, not const, so the columns
         * built from it are plain vals too.
         */
        val TABLE_NAME = "${RouteSegmentTable.TABLE_NAME}_has_tag_value"
    }

    interface Columns {

        companion object {
            val ROUTE_SEGMENT_ID = TABLE_NAME + ".${RouteSegmentTable.TABLE_NAME}_id"
            val ROUTE_SEGMENT_TAG_VALUE_ID = TABLE_NAME + ".route_segment_tag_value_id"
        }
    }
}
