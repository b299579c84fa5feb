/*
 * Builds a WithAttributes camera update from the animate, zoom, tilt, bearing and dontZoomOut
 * values set on this creator at the time of the call.
 */
package pl.norririo.map_engine.cameraUpdate

class AttributesUpdateCreator : BaseZoomUpdateCreator() {

    override fun createPositionUpdate(): CameraPositionUpdate =
        CameraPositionUpdate.WithAttributes(
            animate = animate,
            zoom = zoom,
            tilt = tilt,
            bearing = bearing,
            dontZoomOut = dontZoomOut,
        )
}
