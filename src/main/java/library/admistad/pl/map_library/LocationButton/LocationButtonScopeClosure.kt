/*
 * Gives a coroutine scope on the main thread with its own Job, so its coroutines can be cancelled
 * together.
 */
package library.admistad.pl.map_library.LocationButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class LocationButtonScopeClosure internal constructor() : CoroutineScope {

    override val coroutineContext = Dispatchers.Main + Job()
}
