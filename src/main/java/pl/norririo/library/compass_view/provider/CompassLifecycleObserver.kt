/*
 * Registers the CompassManager on each ON_RESUME and unregisters it on each ON_PAUSE, so it stays
 * registered only between those events.
 */
package pl.norririo.library.compass_view.provider

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class CompassLifecycleObserver(private val compassManager: CompassManager) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        compassManager.register()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        compassManager.unregister()
    }
}
