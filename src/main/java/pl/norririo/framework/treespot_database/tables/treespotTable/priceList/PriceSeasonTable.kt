/*
 * Defines qualified column names for price_season and two related tables, price_season_translation
 * and price_season_date, both of which carry price_season_id.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable.priceList

internal interface PriceSeasonTable {

    interface Columns {

        companion object {
            const val ID = "${TABLE_NAME}.id"
            const val ITEM_ID = "${TABLE_NAME}.item_id"
        }
    }

    interface Translation {

        companion object {
            const val TABLE_NAME = "${PriceSeasonTable.TABLE_NAME}_translation"
            const val PRICE_SEASON_ID = "$TABLE_NAME.price_season_id"
            const val NAME = "${TABLE_NAME}.name"
            const val LANG = "${TABLE_NAME}.lang"
        }
    }

    interface Date {

        companion object {
            /**
             * As in Translation, the outer name needs the PriceSeasonTable prefix because this
             * TABLE_NAME shadows it; the value is "price_season_date".
             */
            const val TABLE_NAME = "${PriceSeasonTable.TABLE_NAME}_date"
            /**
             * Reads "price_season_date.price_season_id".
             */
            const val PRICE_SEASON_ID = "${TABLE_NAME}.price_season_id"
            const val DATE_START = "${TABLE_NAME}.date_start"
            const val DATE_END = "${TABLE_NAME}.date_end"
        }
    }

    companion object {
        const val TABLE_NAME = "price_season"
    }
}
