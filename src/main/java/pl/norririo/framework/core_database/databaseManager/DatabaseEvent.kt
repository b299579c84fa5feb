/*
 * Events of a database update cycle; the filter collector passes on only UpdateFinished and
 * UpdateNotNeeded, which carry an UpdateTimeModel.
 */
package pl.norririo.framework.core_database.databaseManager

import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

sealed class DatabaseEvent {
    object UpdateStarted : DatabaseEvent()
    class UpdateFinished(val timeModel: UpdateTimeModel) : DatabaseEvent()
    /**
     * The database name is private, so collectors can tell this event only by its type.
     */
    class DatabasePopulated(private val dataBaseName : String) : DatabaseEvent()
    class UpdateNotNeeded(val timeModel: UpdateTimeModel) : DatabaseEvent()
}
