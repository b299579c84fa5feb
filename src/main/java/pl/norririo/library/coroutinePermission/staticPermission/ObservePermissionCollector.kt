/*
 * Strips the key from each emitted pair and passes only its Boolean to the wrapped collector.
 */
package pl.norririo.library.coroutinePermission.staticPermission

import kotlinx.coroutines.flow.FlowCollector

class ObservePermissionCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Pair<T, Boolean>> {

    override suspend fun emit(value: Pair<T, Boolean>) {
        collector.emit(value.second)
    }
}
