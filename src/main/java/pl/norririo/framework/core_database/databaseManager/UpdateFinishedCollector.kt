/*
 * Wraps a downstream collector and forwards only UpdateFinished events, dropping every other
 * DatabaseEvent.
 */
package pl.norririo.framework.core_database.databaseManager

import kotlinx.coroutines.flow.FlowCollector

class UpdateFinishedCollector(private val collector: FlowCollector<DatabaseEvent>) :
    FlowCollector<DatabaseEvent> {
    override suspend fun emit(value: DatabaseEvent) {
        if (value is DatabaseEvent.UpdateFinished) collector.emit(value)
    }
}
