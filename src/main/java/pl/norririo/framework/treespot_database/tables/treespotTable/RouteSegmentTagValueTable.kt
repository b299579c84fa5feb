/*
 * Holds column names for the route_segment_tag_value table and its translation table, each
 * prefixed with its table name, e.g. "route_segment_tag_value.color".
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

internal interface RouteSegmentTagValueTable {

    interface Columns {
        companion object {
            /**
             * These are plain val rather than const, so the strings are built at runtime and not
             * inlined.
             */
            val ID = "$TABLE_NAME.id"
            val ROUTE_SEGMENT_TAG_ID = "$TABLE_NAME.route_segment_tag_id"
            val COLOR = "$TABLE_NAME.color"
            val STYLE = "$TABLE_NAME.style"
        }
    }

    interface Translation {
        companion object {
            /**
             * Resolves to "route_segment_tag_value_translation".
             */
            val TRANSLATION_TABLE_NAME = "${TABLE_NAME}_translation"
            val ROUTE_SEGMENT_TAG_VALUE_ID = "$TRANSLATION_TABLE_NAME.route_segment_tag_value_id"
            val TITLE: String = "$TRANSLATION_TABLE_NAME.title"
            val LANG: String = "$TRANSLATION_TABLE_NAME.lang"
        }
    }

    companion object {
        val TABLE_NAME = "route_segment_tag_value"
    }
}
