/*
 * Serializable camera state made of a target point, zoom, tilt and bearing, all of them required.
 */
package pl.norririo.map_engine.cameraUpdate

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLng

@Serializable
data class CameraPosition(
    val target: LatLng,
    val zoom: Double,
    val tilt: Double,
    val bearing: Double,
)
