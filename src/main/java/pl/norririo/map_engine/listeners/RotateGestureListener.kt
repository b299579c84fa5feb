/*
 * Callbacks for the start, the end and the rotation of a rotate gesture.
 */
package pl.norririo.map_engine.listeners

interface RotateGestureListener {
    fun onGestureStart()
    fun onGestureEnd()
    fun onRotate()
}
