/*
 * Extensions for LiveData that carries BoxedValue holders. Setting or posting a fresh box notifies
 * observers, while changing a box's content in place updates the state silently. The scan helpers
 * fold source emissions into such a state, starting from an initial value.
 */
package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

inline fun <reified Type: Any> LiveData<BoxedValue<Type>>.observeStateSkipNull(
    lifecycleOwner: LifecycleOwner,
    noinline onValue: (Type) -> Unit
) {
  // Unwraps each box before the content reaches observeSkipNull.
  val values: LiveData<Type?> = map { it.get() }
  values.observeSkipNull(lifecycleOwner, onValue)
}

val <T> LiveData<BoxedValue<T>>.currentValue: T?
  get() = this.value?.get()

fun <T> MutableLiveData<BoxedValue<T>>.setState(newValue: T) {
  this.value = BoxedValue(newValue)
}

fun <T> MutableLiveData<BoxedValue<T>>.postState(newValue: T) {
  this.postValue(BoxedValue(newValue))
}

fun <T> MutableLiveData<BoxedValue<T>>.changeWithoutNotifing(newValue: T) {
  // Mutates the current box, so observers are not notified. Does nothing when no box has been set
  // yet.
  this.value?.change(newValue)
}

fun <Result, MappedSource> MediatorLiveData<BoxedValue<Result>>.stateScanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    function: (Result, MappedSource) -> Result
) {
  addSource(source) {
    // Folds each emission onto the last state. For example, initial 0 with addition and emissions
    // 3 then 4 gives 3, then 7.
    val previous = this.currentValue ?: initialValue
    this.value = BoxedValue(function(previous, it))
  }
}

fun <Result, MappedSource> MediatorLiveData<BoxedValue<Result>>.stateSilentScanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    function: (Result, MappedSource) -> Result
) {
  addSource(source) {
    val next = function(this.currentValue ?: initialValue, it)
    // Only the first emission, with no box yet, sets a new box and so notifies observers.
    val box = this.value
    // Updates the boxed value in place, so observers are not notified
    if (box != null) box.change(next) else this.value = BoxedValue(next)
  }
}
