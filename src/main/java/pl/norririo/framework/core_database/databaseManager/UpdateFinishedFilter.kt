/*
 * Flow over a source that, on each collect, passes only UpdateFinished events onward through
 * UpdateFinishedCollector.
 */
package pl.norririo.framework.core_database.databaseManager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpdateFinishedFilter(private val source: Flow<DatabaseEvent>) :
    Flow<DatabaseEvent> {
    override suspend fun collect(collector: FlowCollector<DatabaseEvent>) {
        source.collect(UpdateFinishedCollector(collector))
    }
}
