/*
 * Global settings: the LocationStrategy in use, which is ProductionStrategy unless replaced at
 * runtime, and switches for Logger output.
 */
package pl.norririo.library.coroutineLocation

import pl.norririo.library.coroutineLocation.initalizer.ProductionStrategy

object CoroutineLocationSettings {
    var strategy: LocationStrategy = ProductionStrategy

    fun enableLogging() {
        Logger.enabled = true
    }

    fun disableLogging() {
        Logger.enabled = false
    }
}
