/*
 * Turns a flow of key/Boolean pairs into a Boolean flow by wrapping each downstream collector in
 * ObservePermissionCollector on collect.
 */
package pl.norririo.library.coroutinePermission.staticPermission

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObservePermissionFlow<T>(
    private val flow: Flow<Pair<T, Boolean>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ObservePermissionCollector(collector))
    }
}
