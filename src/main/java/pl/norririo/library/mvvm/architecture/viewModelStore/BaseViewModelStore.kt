/*
 * Caches one view model per view name. get creates and registers a model on its first request, and
 * clearStore clears, evicts and reports it. Subclasses supply creation and may hook both events.
 */
package pl.norririo.library.mvvm.architecture.viewModelStore

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

abstract class BaseViewModelStore<T : BaseCoroutineViewModel> {
  private val modelMap = HashMap<String, T>()

  open fun get(viewName: String): T {
    return modelMap[viewName]
      ?: createNewInstance().also {
        onInstanceCreated(it, viewName)
        modelMap[viewName] = it
      }
  }

  open fun clearStore(viewName: String) {
    modelMap[viewName]
      ?.also {
        it.forceOnCleared()
        modelMap.remove(viewName)
        onInstanceRemoved(viewName)
      }
  }

  abstract fun createNewInstance(): T

  protected open fun onInstanceCreated(newInstance: T, viewName: String) {}

  protected open fun onInstanceRemoved(viewName: String) {}
}
