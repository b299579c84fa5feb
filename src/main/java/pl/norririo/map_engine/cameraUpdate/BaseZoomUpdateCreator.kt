/*
 * Adds to the update builders optional zoom, tilt and bearing values, which stay null until set,
 * and a dontZoomOut flag that starts true.
 */
package pl.norririo.map_engine.cameraUpdate

abstract class BaseZoomUpdateCreator : BaseUpdateCreator() {

    var zoom: Double? = null
    var tilt: Double? = null
    var bearing: Double? = null
    var dontZoomOut: Boolean = true
}
