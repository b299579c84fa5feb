/*
 * Gives callers a map engine of type T, either by suspending until it is ready or by posting a
 * callback, and reports the visible bounds shrunk by optional insets that default to 0.
 */
package pl.norririo.map_engine.mapView

import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.engine.MapEngine

interface MapView<T> {
    suspend fun waitForEngine(): MapEngine<T>
    fun postOnMap(mapRunnable: (MapEngine<T>) -> Unit)
    fun getVisibleBounds(
        paddingLeft: Int = 0,
        paddingTop: Int = 0,
        paddingRight: Int = 0,
        paddingBottom: Int = 0,
    ): MapBounds
}
