/*
 * Names the open_time table and its columns.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface OpenTimeTable {

    companion object {

        const val TABLE_NAME = "open_time"
    }

    interface Columns {

        companion object {

            /**
             * Works like the helper in OpenTimePeriodTable. OPEN_TIME_PERIOD_ID becomes
             * open_time.open_time_period_id, and the results are plain vals, not const.
             */
            private fun col(column: String): String = "$TABLE_NAME.$column"
            val ID = col("id")
            val OPEN_TIME_PERIOD_ID = col("${OpenTimePeriodTable.TABLE_NAME}_id")
            val DAY = col("day")
            val OPEN = col("open")
            val CLOSE = col("close")
        }
    }
}
