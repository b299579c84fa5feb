/*
 * Mutable marker settings; only position, icon and anchor are required, while tag and iconId
 * default to null and opacity and zIndex to 0f.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latLngAlt.LatLng

data class MarkerOptions<T>(
    var position: LatLng,
    var icon: T,
    var anchorType: AnchorType,
    var tag: Any? = null,
    var opacity: Float = 0f,
    var zIndex: Float = 0f,
    var iconId: String? = null
)
