/*
 * Holds a marker's position, icon size, anchor, tag and id, and turns them into MarkerOptions for
 * any icon type.
 */
package pl.norririo.map_engine.marker

import pl.norririo.library.latLngAlt.LatLng

data class Marker(
    val position: LatLng,
    val iconHeight: Int,
    val iconWidth: Int,
    val anchorType: AnchorType,
    val tag: Any?,
    val id: Long,
) {

    /**
     * Icon size and id are not carried over; opacity, zIndex and iconId take the MarkerOptions
     * defaults of 0f, 0f and null.
     */
    fun <T> toOptions(icon: T): MarkerOptions<T> {
        return MarkerOptions(
            position = position,
            icon = icon,
            anchorType = anchorType,
            tag = tag,
        )
    }

}
