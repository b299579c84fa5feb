/*
 * Builds a ToPointList update from the given points, the padding and the inherited animate flag,
 * reading them when createPositionUpdate is called.
 */
package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latLngAlt.LatLng

class ToPointsUpdateCreator(
    val latLngs: Collection<LatLng>,
) : BaseUpdateCreator() {

    /**
     * Stays 0 unless the builder lambda sets it.
     */
    var padding: Int = 0

    override fun createPositionUpdate(): CameraPositionUpdate =
        CameraPositionUpdate.ToPointList(
            points = latLngs.toList(),
            padding = padding,
            animate = animate,
        )
}
