package pl.norririo.treespot.trailNetworkMap.navigation

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider

/** Launches only the last of quickly repeated calls: each call cancels the pending one and waits [duration] first. */
class DebounceLaunch(private val scope: CoroutineScope) {
    private var job: Job? = null

    fun launch(duration: Duration, block: suspend CoroutineScope.() -> Unit) {
        job?.cancel()
        job = scope.launch(DispatcherProvider.default) {
            delay(duration)
            block()
        }
    }
}
