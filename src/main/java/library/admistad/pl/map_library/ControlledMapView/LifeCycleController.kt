/*
 * Observes an owner's lifecycle from construction and passes start, stop, resume, pause and
 * destroy events to one registered map view. Events before register or after destroy reach no
 * view.
 */
package library.admistad.pl.map_library.ControlledMapView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class LifeCycleController(lifecycleOwner: LifecycleOwner): LifecycleObserver {
    private var mapView: ControlledMapView? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Replaces any earlier view, so only the latest one receives events.
     */
    fun register(controlledMapView: ControlledMapView) {
        this.mapView = controlledMapView
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun doOnStart() {
        mapView?.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun doOnStop() {
        mapView?.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun doOnResume() {
        mapView?.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun doOnPause() {
        mapView?.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun doOnDestroy() {
        mapView?.onDestroy()
        // Dropped after destroy so later events do nothing and the view is not held.
        this.mapView = null
    }
}
