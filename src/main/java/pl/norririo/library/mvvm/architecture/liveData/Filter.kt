/*
 * Narrows LiveData streams: filter and classFilter forward a source value to a MediatorLiveData
 * only if the predicate holds or the value is a T, while suspendFilter runs a suspending predicate
 * in a new liveData block for each input.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

/**
 * Operator function that filters out all liveData values that don't apply to predicate (false result)
 */
suspend fun <T> MutableLiveData<T>.suspendFilter(
        function: suspend (T) -> Boolean
) = Transformations.switchMap(this) { input ->
    liveData {
        if (function(input)) {
            emit(input)
        }
    }
}

fun <T> MutableLiveData<T>.filter(function: (T) -> Boolean): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(this) { newValue ->
        if (function(newValue)) {
            mediator.value = newValue
        }
    }
    return mediator
}

inline fun <reified T> LiveData<*>.classFilter(): LiveData<T> {
    val mediatorLiveData = MediatorLiveData<T>()
    mediatorLiveData.addSource(this) { newValue ->
        if (newValue is T) {
            // postValue hands the value to the main thread later, so quick successive posts may
            // reach observers as only the last one.
            mediatorLiveData.postValue(newValue)
        }
    }
    return mediatorLiveData
}
