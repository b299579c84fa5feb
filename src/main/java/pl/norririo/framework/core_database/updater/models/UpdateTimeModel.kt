/*
 * Groups nullable last-modified times as Long values: one general value, plus one each for bus,
 * quest, store, content, route and trash data.
 */
package pl.norririo.framework.core_database.updater.models

data class UpdateTimeModel(
    val lastModifiedTime: Long?,
    val lastModifiedBusTime: Long?,
    val lastModifiedQuestTime: Long?,
    val lastModifiedStoreTime: Long?,
    val lastModifiedContentTime: Long?,
    val lastModifiedRouteTime: Long?,
    val lastModifiedTrashTime: Long?
)
