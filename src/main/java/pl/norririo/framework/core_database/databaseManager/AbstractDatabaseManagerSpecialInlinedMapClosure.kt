/*
 * Maps a flow of database events to a flow of Booleans that emits true once for each upstream
 * event.
 */
package pl.norririo.framework.core_database.databaseManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AbstractDatabaseManagerSpecialInlinedMapClosure(private val flow: Flow<DatabaseEvent>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(TrueMapCollectorOne(collector))
    }
}
