/*
 * Names the item_id, lang and content columns of price_info, each qualified with the table name,
 * e.g. "price_info.lang".
 */
package pl.norririo.framework.treespot_database.tables.treespotTable.priceList

internal interface PriceInfoTable {

    interface Columns {

        companion object {
            const val ITEM_ID = "${TABLE_NAME}.item_id"
            const val LANG = "${TABLE_NAME}.lang"
            const val CONTENT = "${TABLE_NAME}.content"
        }
    }

    companion object {
        const val TABLE_NAME = "price_info"
    }
}
