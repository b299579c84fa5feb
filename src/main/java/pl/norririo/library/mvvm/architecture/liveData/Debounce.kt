/*
 * Delays a LiveData's emissions so that only a value not followed by another within the duration
 * is posted.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

fun <T>LiveData<T>.debounce(
    coroutineScope: CoroutineScope,
    duration: Duration = 100.milliseconds
): LiveData<T> = MediatorLiveData<T>().also { data ->
    var lastValue: T? = null
    var debounceJob: Job? = null
    data.addSource(this) { element ->
        debounceJob?.cancel()
        lastValue = element
        // Each new value cancels the pending job, so with 100 ms, values at 0 and 50 ms yield only
        // the second value, posted around 150 ms.
        debounceJob = coroutineScope.launch(DispatcherProvider.default) {
            delay(duration.inWholeMilliseconds)
            data.postValue(element)
        }
    }
}
