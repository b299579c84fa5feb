/*
 * Mutable holder whose content can be swapped without replacing the holder.
 */
package pl.norririo.library.mvvm.architecture.liveData.state

class BoxedValue<T>(private var value: T) {

  fun get() = value

  fun change(newValue: T) {
    this.value = newValue
  }
}
