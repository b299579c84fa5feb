package pl.norririo.library.mvvm.architecture.flow

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The channel's elements as a Flow. Each element goes to one collector only (the channel is not closed when
 * a collector stops), as with [receiveAsFlow].
 */
fun <T> ReceiveChannel<T>.asFlow(): Flow<T> = receiveAsFlow()
