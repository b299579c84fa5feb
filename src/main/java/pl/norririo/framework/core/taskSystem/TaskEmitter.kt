/*
 * Two relays carry task states and service states from the background service to its observers.
 * BackgroundTaskEmitter is the shared singleton instance. Service states drop consecutive
 * duplicates, and observeServiceWithIdle starts with IDLE and delivers on the main thread.
 * observeService turns the relay into a suspending call that keeps its subscription until the
 * calling coroutine ends.
 */
package pl.norririo.framework.core.taskSystem

import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import pl.norririo.framework.core.RxRelay.RxRelay
import pl.norririo.library.mvvm.architecture.error.RequestFailure

abstract class TaskEmitter : TaskServiceObserver {

    object BackgroundTaskEmitter: TaskEmitter()

    internal val taskStateRelay = RxRelay<TaskState>()

    val emitter = taskStateRelay.observable

    /**
     * The lambda applies distinctUntilChanged, so pushing WORKING twice in a row reaches
     * subscribers once.
     */
    private val serviceStateRelay = RxRelay<TaskServiceState> {
        it.distinctUntilChanged()
    }

    /**
     * Each new subscriber receives IDLE first, even before any state has been pushed.
     */
    val observeServiceWithIdle = serviceStateRelay.observable.startWith(TaskServiceState.IDLE)
        .observeOn(AndroidSchedulers.mainThread())

    val observeServiceState = serviceStateRelay.observable


    fun pushServiceState(state: TaskServiceState) {
        serviceStateRelay.pushToRelay(state)
    }

    fun pushTaskState(state: TaskState) {
        taskStateRelay.pushToRelay(state)
    }

    override suspend fun observeService(serviceListener: (TaskServiceState) -> Unit) {
        coroutineScope {
            try {
                val disposable = serviceStateRelay.observable.subscribe(
                    { state ->
                        when (state) {
                            is TaskServiceState.WORKING -> serviceListener(state)
                            TaskServiceState.IDLE -> serviceListener(state)
                            is TaskServiceState.ERROR -> serviceListener(state)
                        }
                    }, {
                        // A stream error is handed to the listener as an ERROR state wrapping
                        // RequestFailure instead of being thrown.
                        serviceListener(TaskServiceState.ERROR(RequestFailure(it)))
                    }
                )
                // The subscription is disposed when the coroutine's Job completes; the await below
                // never finishes on its own, so the call returns only through cancellation.
                coroutineContext[Job]?.invokeOnCompletion { disposable.dispose() }
                // Suspends until the surrounding scope is cancelled
                CompletableDeferred<Any>().await()
            } catch (e: Throwable) {

            }
        }
    }
}
