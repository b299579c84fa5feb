/*
 * LifecycleOwner that reports a started lifecycle. Each getLifecycle call builds a new registry
 * driven through ON_CREATE and ON_START, so observers bound to it are active.
 */
package pl.norririo.library.mvvm.architecture.owner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class FakeLifecycleOwner : LifecycleOwner {

  override fun getLifecycle(): Lifecycle {
    return LifecycleRegistry(this)
      .also { lifecycleRegistry ->
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
      }
  }
}
