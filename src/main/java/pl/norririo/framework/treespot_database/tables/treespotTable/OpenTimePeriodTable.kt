/*
 * Names the open_time_period table and its columns.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface OpenTimePeriodTable {
    companion object {
        const val TABLE_NAME = "open_time_period"
    }

    interface Columns {
        companion object {
            /**
             * Prefixes a column with open_time_period., so ITEM_ID becomes
             * open_time_period.item_id. The values below come from a function call, so they are
             * plain vals set when the companion initialises, not compile-time constants.
             */
            private fun col(column: String): String = "$TABLE_NAME.$column"
            val ID = col("id")
            val ITEM_ID = col("${ItemTable.TABLE_NAME}_id")
            val DAY_START = col("day_start")
            val DAY_FINISH = col("day_finish")
            val MONTH_START = col("month_start")
            val MONTH_FINISH = col("month_finish")
        }
    }
}
