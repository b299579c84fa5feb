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
            const val CITY_ID = "$TABLE_NAME.city_id"
            const val NAME = "$TABLE_NAME.name"
            const val TABLE_NAME = "city_translation"
            const val LANG = "$TABLE_NAME.lang"
        }
    }
}
