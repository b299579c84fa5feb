/*
 * Sends and receives values wrapped in LifecycledObject through LiveData; observeEvent forwards
 * only non-null results of getObject to the lambda.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.ClearLifecycledObject
import pl.norririo.library.lifecycledObject.LifecycledObject

fun <T> LiveData<LifecycledObject<T>>.observeEvent(lifecycleOwner: LifecycleOwner, lambd: (T) -> Unit) =
    observe(lifecycleOwner) { t: LifecycledObject<T> ->
        t.getObject()?.let { lambd(it) }
    }

/**
 * Null events are skipped; postValue works from any thread, while setEvent assigns value and must
 * run on the main thread.
 */
fun <T> MutableLiveData<LifecycledObject<T>>.postEvent(event: T?) {
    event?.let { postValue(ClearLifecycledObject(it)) }
}
fun <T> MutableLiveData<LifecycledObject<T>>.setEvent(event: T?) {
    event?.let { value = ClearLifecycledObject(it) }
}

fun <T, R>MediatorLiveData<LifecycledObject<T>>.mapToEvent(
    source: LiveData<R>,
    pairMapper: (R) -> T?
) {
    // A null from pairMapper emits nothing.
    addSource(source) {
        pairMapper(it)?.let { event -> setEvent(event) }
    }
}
