/*
 * Merges two sources into a MediatorLiveData whose value is whichever source emitted most
 * recently; nothing is combined or buffered.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.merge(liveData2: LiveData<T>): LiveData<T> {
    return MediatorLiveData<T>().apply {
        addSource(this@merge) { newValue ->
            value = newValue
        }
        addSource(liveData2) { newValue ->
            value = newValue
        }
    }
}
