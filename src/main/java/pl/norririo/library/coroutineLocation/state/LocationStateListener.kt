/*
 * Receives each new LocationState; as a fun interface it can be a lambda.
 */
package pl.norririo.library.coroutineLocation.state

fun interface LocationStateListener {
    fun onNewState(state: LocationState)
}
