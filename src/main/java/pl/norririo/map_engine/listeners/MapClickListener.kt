/*
 * Holds a map click handler together with its integer weight.
 */
package pl.norririo.map_engine.listeners

import pl.norririo.library.latLngAlt.LatLng

class MapClickListener(val weight: Int, val listener: (LatLng) -> Boolean)
