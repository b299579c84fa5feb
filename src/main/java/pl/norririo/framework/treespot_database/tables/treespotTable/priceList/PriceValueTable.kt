/*
 * Names the price_value columns, including price_id and price_season_id alongside normal_value and
 * reduced_value, each qualified with the table name, e.g. "price_value.normal_value".
 */
package pl.norririo.framework.treespot_database.tables.treespotTable.priceList

internal interface PriceValueTable {

    interface Columns {

        companion object {
            const val PRICE_ID = "${TABLE_NAME}.price_id"
            const val PRICE_SEASON_ID = "${TABLE_NAME}.price_season_id"
            const val NORMAL_VALUE = "${TABLE_NAME}.normal_value"
            const val REDUCED_VALUE = "${TABLE_NAME}.reduced_value"
        }
    }

    companion object {
        const val TABLE_NAME = "price_value"
    }
}
