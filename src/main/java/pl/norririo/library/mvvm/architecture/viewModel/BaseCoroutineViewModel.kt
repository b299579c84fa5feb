/*
 * Base view model that is also a coroutine scope and a lifecycle owner, already started once
 * constructed. Clearing cancels the job, which stops coroutines launched in this scope, and moves
 * the lifecycle to destroyed, which detaches observers bound to it.
 */
package pl.norririo.library.mvvm.architecture.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.coroutinedispatchers.DispatcherProvider

abstract class BaseCoroutineViewModel : ViewModel(), CoroutineScope, LifecycleOwner {
  private val job: CompletableJob = Job()
  private val lifeRegistry = LifecycleRegistry(this)
  override val coroutineContext: CoroutineContext = job + DispatcherProvider.main

  init {
    lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
  }

  override fun getLifecycle(): LifecycleRegistry = lifeRegistry

  override fun onCleared() {
    job.cancel()
    lifeRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    super.onCleared()
  }

  /**
   * Lets the store in this module clear a model it evicts, since onCleared is protected.
   */
  internal fun forceOnCleared() {
    onCleared()
  }
}
