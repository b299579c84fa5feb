/*
 * Combines the fixed target position with the zoom, tilt, bearing, animation and dontZoomOut
 * settings inherited from BaseZoomUpdateCreator into a ToPointZoom update.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latLngAlt.LatLng

class ToPointUpdateCreator(
    val latLng: LatLng,
) : BaseZoomUpdateCreator() {

    override fun createPositionUpdate(): CameraPositionUpdate =
        CameraPositionUpdate.ToPointZoom(
            position = latLng,
            zoom = zoom,
            animate = animate,
            tilt = tilt,
            bearing = bearing,
            dontZoomOut = dontZoomOut,
        )

}
