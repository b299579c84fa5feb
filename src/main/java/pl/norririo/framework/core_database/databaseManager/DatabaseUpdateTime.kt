package pl.norririo.framework.core_database.databaseManager

/**
 * Server modification times of the data the local databases were last updated to
 */
interface DatabaseUpdateTime {
    val lastModifiedTime: Long
    val lastModifiedBusTime: Long
    val lastModifiedQuestTime: Long
    val lastModifiedStoreTime: Long
    val lastModifiedContentTime: Long
    val lastModifiedTrashTime: Long
}
