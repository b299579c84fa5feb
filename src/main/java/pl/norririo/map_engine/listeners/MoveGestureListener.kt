/*
 * Callbacks for the start, the end and the movement of a move gesture.
 */
package pl.norririo.map_engine.listeners

interface MoveGestureListener {
    fun onGestureStart()
    fun onGestureEnd()
    fun onMove()
}
