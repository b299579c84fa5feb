/*
 * Adds lambda-based observe helpers tied to a lifecycle owner; observeSkipNull drops null
 * emissions, so onValue always receives a non-null T.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T : Any> LiveData<out T?>.observeSkipNull(lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) {
    observe(lifecycleOwner, {
        if (it != null) {
            onValue(it)
        }
    })
}

fun <T> LiveData<T>.observe(lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) {
    observe(lifecycleOwner, {
        onValue(it)
    })
}
