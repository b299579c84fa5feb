/*
 * Store variant that logs each creation and removal, tagged with the concrete store class name,
 * after running the base hooks.
 */
package pl.norririo.library.mvvm.architecture.viewModelStore

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

abstract class LoggingBaseViewModelStore<T : BaseCoroutineViewModel> : BaseViewModelStore<T>() {
  /**
   * Lazy, so the subclass name is read on the first log.
   */
  private val logger by lazy { ViewModelStoreLogger(this::class.java.simpleName) }

  override fun onInstanceCreated(newInstance: T, viewName: String) {
    super.onInstanceCreated(newInstance, viewName)
    logger.logCreated(viewName)
  }

  override fun onInstanceRemoved(viewName: String) {
    super.onInstanceRemoved(viewName)
    logger.logRemoved(viewName)
  }
}
