/*
 * Wraps a flow of database events so that its collectors receive only UpdateFinished and
 * UpdateNotNeeded events.
 */
package pl.norririo.framework.core_database.databaseManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AbstractDatabaseManagerSpecialInlinedFilterClosure2(private val flow : Flow<DatabaseEvent>) : Flow<DatabaseEvent> {
    override suspend fun collect(collector: FlowCollector<DatabaseEvent>) {
        // Each collect call puts the downstream collector behind a new filtering collector.
        flow.collect(DatabaseEventFilterCollector(collector))
    }
}
