/*
 * Prints create and remove messages to standard output with a fixed tag and the given view model
 * name.
 */
package pl.norririo.library.mvvm.architecture.viewModelStore

class ViewModelStoreLogger(private val viewModelName: String) {

  private val tag = "ViewModelStore"

  private fun log(message: String) {
    println("$tag|    $message")
  }

  fun logCreated(name: String) {
    log("$viewModelName created for $name")
  }

  fun logRemoved(name: String) {
    log("$viewModelName removed for $name")
  }
}
