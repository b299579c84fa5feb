/*
 * Holds the collection table name and its column names, each prefixed with the table name so they
 * stay unambiguous in queries that join several tables.
 */
package pl.norririo.framework.treespot_database.tables.mallTable.wardrobe

interface WardrobeCollectionTable {
    interface Columns {
        companion object {
            const val ID = "$TABLE_NAME.id"
            const val NAME = "$TABLE_NAME.name"
        }
    }

    companion object {
        const val TABLE_NAME = "collection"
    }
}
