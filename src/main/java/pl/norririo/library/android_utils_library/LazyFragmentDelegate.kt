package pl.norririo.library.android_utils_library

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Lazily loads the value, caching it in the cachedValue property and immediately nullifying it when
 * this fragment's view goes to onDestroy state.
 */
class LazyFragmentDelegate<T>(val producer: () -> T) : ReadOnlyProperty<Fragment, T> {

    private var cachedValue: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val value = cachedValue
        return if (value != null) {
            value
        } else {
            // Adds one observer per cache miss. Clearing on the view's ON_DESTROY makes the next
            // view build a fresh value.
            thisRef.viewLifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

                @SuppressLint("NullSafeMutableLiveData")
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    cachedValue = null
                }
            })
            // A null result is not cached, so producer runs again on the next read.
            val newValue = producer()
            cachedValue = newValue
            // Throws when producer returned null.
            newValue!!
        }
    }

}
