/*
 * View model whose start runs only once. It picks the argument overload when an argument is given
 * and the no-argument one on null.
 */
package pl.norririo.library.mvvm.architecture.viewModel

abstract class ArgumentCoroutineViewModel<T> : BaseCoroutineViewModel() {
  private var wasStarted = false

  fun start(argument: T?) {
    if (wasStarted) {
      return
    }

    argument?.let { doStart(it) } ?: doStart()
    wasStarted = true
  }

  protected abstract fun doStart()
  protected abstract fun doStart(argument: T)
}
