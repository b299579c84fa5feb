/*
 * Wraps up to three lambdas in one MoveGestureListener, so callers register only the callbacks
 * they need. Each lambda defaults to a no-op, and each call registers a new listener object.
 */
package pl.norririo.map_engine.engine

import pl.norririo.map_engine.listeners.MoveGestureListener

fun MapEngine<*>.addOnMoveGestureListener(
    onGestureStart: () -> Unit = {},
    onGestureEnd: () -> Unit = {},
    onMove: () -> Unit = {},
) {
    this.addOnMoveGestureListener(object : MoveGestureListener {
        override fun onGestureStart() {
            onGestureStart.invoke()
        }

        override fun onGestureEnd() {
            onGestureEnd.invoke()
        }

        override fun onMove() {
            onMove.invoke()
        }

    })
}
