package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * Change current live data value from suspending function
 * @param value of live data
 */
suspend fun <T> MutableLiveData<T>.changeValue(value: T?) {
    // setValue must run on the main thread, so the caller switches there first.
    withContext(DispatcherProvider.main) {
        this@changeValue.value = value
    }
}
