/*
 * Defines qualified column names for the price table and its price_translation table.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable.priceList

internal interface PriceTable {

    interface Columns {

        companion object {
            const val ID = "${TABLE_NAME}.id"
            const val PRICE_GROUP_ID = "${TABLE_NAME}.price_group_id"
            const val SEQUENCE = "${TABLE_NAME}.sequence"
        }
    }

    interface Translation {

        companion object {
            /**
             * Qualified with PriceTable because the nested TABLE_NAME shadows the outer one;
             * PRICE_ID then becomes "price_translation.price_id", not "price.price_id".
             */
            const val TABLE_NAME = "${PriceTable.TABLE_NAME}_translation"
            const val PRICE_ID = "$TABLE_NAME.price_id"
            const val NAME = "${TABLE_NAME}.name"
            const val DESCRIPTION = "${TABLE_NAME}.description"
            const val LANG = "${TABLE_NAME}.lang"
        }
    }

    companion object {
        const val TABLE_NAME = "price"
    }
}
