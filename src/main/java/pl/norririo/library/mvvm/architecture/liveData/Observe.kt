package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<out T?>.observeSkipNull(lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) {
    observe(lifecycleOwner, Observer<T?> {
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
