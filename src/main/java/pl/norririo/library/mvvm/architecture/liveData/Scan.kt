/*
 * Running accumulation over LiveData emissions: each new value is combined with the previous
 * result, starting from initialValue while no result exists.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

/**
 * MediatorLiveData scan operator for [map] LiveData method
 */
fun <Result, MappedSource> MediatorLiveData<Result>.scanMap(
        initialValue: Result,
        source: LiveData<MappedSource>,
        function: (Result, MappedSource) -> Result
) {
    addSource(source) { newValue ->
        value = function(value?: initialValue, newValue)
    }
}

/**
 * Map liveData scan operator
 */
fun <T> MutableLiveData<T>.scan(initialValue: T, function: (T,T) -> T): LiveData<T> {
    // Kept in the closure, so all observers share one running result; with initialValue 0 and
    // addition, inputs 2 then 3 yield 2 then 5.
    var lastLiveDataValue: T? = null
    return Transformations.map(this) { newValue ->
        val result = function(lastLiveDataValue ?: initialValue, newValue)
        lastLiveDataValue = result
        result
    }
}
