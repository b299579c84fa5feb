/*
 * Works like TrueMapCollectorOne: it forwards one true downstream for each database event and
 * discards the event.
 */
package pl.norririo.framework.core_database.databaseManager

import kotlinx.coroutines.flow.FlowCollector

class TrueMapCollectorTwo(private val collector: FlowCollector<Boolean>) :
    FlowCollector<DatabaseEvent> {
    override suspend fun emit(value: DatabaseEvent) {
        collector.emit(true)
    }
}
