/*
 * Ties a coroutine scope to a lifecycle owner. It observes that owner's lifecycle from
 * construction, reports that lifecycle as its own, and cancels its coroutines when the owner is
 * destroyed.
 */
package pl.norririo.library.mvvm.architecture.widgetModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.coroutinedispatchers.DispatcherProvider

abstract class BaseWidgetModel(private val lifecycleOwner: LifecycleOwner) :
    LifecycleObserver,
    CoroutineScope,
    LifecycleOwner {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val job = Job()
    /**
     * Coroutines launched in this scope run on the main dispatcher as children of job, so one
     * cancel stops them all.
     */
    override val coroutineContext: CoroutineContext = job + DispatcherProvider.main

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroyed() {
        job.cancel()
    }

    override fun getLifecycle(): Lifecycle = lifecycleOwner.lifecycle
}
