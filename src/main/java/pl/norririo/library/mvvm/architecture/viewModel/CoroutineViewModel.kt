/*
 * View model whose start calls doStart only on the first call; later calls do nothing.
 */
package pl.norririo.library.mvvm.architecture.viewModel

abstract class CoroutineViewModel : BaseCoroutineViewModel() {
  private var wasStarted = false

  fun start() {
    if (!wasStarted) {
      doStart()
      wasStarted = true
    }
  }

  protected abstract fun doStart()
}
