/*
 * Marks results that carry a geographic LatLng position.
 */
package pl.norririo.library.searchLibrary.result

import pl.norririo.library.latLngAlt.LatLng

interface Positionable {
    val position: LatLng
}
