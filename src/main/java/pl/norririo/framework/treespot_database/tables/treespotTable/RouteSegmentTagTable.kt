/*
 * Names the route_segment_tag table and its translation table.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface RouteSegmentTagTable {

    companion object {
        val TABLE_NAME = "${RouteSegmentTable.TABLE_NAME}_tag"
    }

    interface Columns {

        companion object {
            val ID = TABLE_NAME + ".id"
            val NAME = TABLE_NAME + ".name"
        }
    }

    interface Translation {

        companion object {
            val TRANSLATION_TABLE_NAME = TABLE_NAME + "_translation"
            /**
             * TABLE_NAME here is route_segment_tag, so this gives
             * route_segment_tag_translation.route_segment_tag_id. All values in this file are
             * plain vals because TABLE_NAME itself is not const.
             */
            val ROUTE_SEGMENT_TAG_ID = TRANSLATION_TABLE_NAME + ".${TABLE_NAME}_id"
            val TITLE = TRANSLATION_TABLE_NAME + ".title"
            val LANG = TRANSLATION_TABLE_NAME + ".lang"
        }
    }
}
