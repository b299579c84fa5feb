package pl.norririo.library.mvvm.architecture.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Events sent to every collector that is collecting at the time: each collector of [asFlow] gets each event
 * sent after it started. With no collector an event is dropped (unless [replay] keeps the last ones).
 * [sendEvent] suspends only while a slow collector has [bufferCapacity] events not yet taken.
 */
class EventChannel<T>(
    replay: Int = 0,
    bufferCapacity: Int = 64
) {
    private val events = MutableSharedFlow<T>(replay = replay, extraBufferCapacity = bufferCapacity)

    suspend fun sendEvent(event: T) {
        events.emit(event)
    }

    /** Sends without suspending; false when a collector's buffer is full and the event was not sent. */
    fun trySendEvent(event: T): Boolean {
        return events.tryEmit(event)
    }

    fun asFlow(): Flow<T> = events.asSharedFlow()
}
