/*
 * Names the city table and its city_translation table as table-qualified column strings.
 */
package pl.norririo.framework.treespot_database.tables.treespotTable

interface CityTable {
    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val REGION_ID = "$TABLE_NAME.region_id"
        }
    }

    companion object {
        const val TABLE_NAME = "city"
    }

    interface Translation {
        companion object {
            const val CITY_ID = "city_translation.city_id"
            const val NAME = "city_translation.name"
            const val TABLE_NAME = "city_translation"
            /**
             * LANG resolves to the nearer Translation TABLE_NAME, so it becomes
             * city_translation.lang, the same prefix the literal constants above use.
             */
            const val LANG = "$TABLE_NAME.lang"
        }
    }
}
