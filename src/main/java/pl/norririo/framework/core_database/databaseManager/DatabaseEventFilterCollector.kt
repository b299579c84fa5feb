package pl.norririo.framework.core_database.databaseManager

import kotlinx.coroutines.flow.FlowCollector

class DatabaseEventFilterCollector(private val collector : FlowCollector<DatabaseEvent>) :
    FlowCollector<DatabaseEvent> {
    // Passes on only the events that end an update check.
    override suspend fun emit(value: DatabaseEvent) {
        // UpdateStarted and DatabasePopulated are dropped, and so is any new subclass not listed
        // here.
        if (value is DatabaseEvent.UpdateFinished || value is DatabaseEvent.UpdateNotNeeded)
            collector.emit(value)
    }
}
