/*
 * Runs camera updates one after another on a MapEngine, starting each only from the previous
 * update's completion callback, and calls onFinished after the last one. The index field holds the
 * position of the next update and is shared across these callbacks.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.map_engine.engine.MapEngine

class CameraUpdateSequence(
    private val cameraUpdates: List<CameraPositionUpdate>,
) {

    private var index = 0

    constructor(vararg cameraUpdate: CameraPositionUpdate) : this(cameraUpdate.toList())

    internal fun execute(
        mapEngine: MapEngine<*>,
        onFinished: () -> Unit,
    ) {
        // The first update is passed in directly, so the index starts at 1; this also resets it
        // when the sequence is executed again. The list must be non-empty, or first() throws.
        index = 1
        doUpdate(
            engine = mapEngine,
            cameraUpdate = cameraUpdates.first(),
            onFinished = onFinished
        )
    }

    private fun doUpdate(
        engine: MapEngine<*>,
        cameraUpdate: CameraPositionUpdate,
        onFinished: () -> Unit,
    ) {
        engine.updateCamera(cameraUpdate) {
            next()
                ?.let {
                    doUpdate(
                        engine = engine,
                        cameraUpdate = it,
                        onFinished = onFinished,
                    )
                }
                ?: onFinished()
        }
    }

    /**
     * Post-increment: with two updates, the callbacks get element 1 (index becomes 2), then null,
     * which triggers onFinished.
     */
    private fun next(): CameraPositionUpdate? =
        cameraUpdates.getOrNull(index++)

}
