/*
 * Contract for results that derive a new view state from the previous one.
 */
package pl.norririo.library.mvvm.architecture.result

interface ViewResult<T> {
  fun toViewState(lastState: T): T
}
