/*
 * Contract for items with a LatLngAlt position. hasPosition treats a latitude or longitude of
 * exactly zero as unset.
 */
package pl.norririo.treespot.treespotCommon.baseItem

import pl.norririo.library.latLngAlt.LatLngAlt

interface Positionable{

    val position: LatLngAlt

    val hasPosition get() = position.latitude != 0.0 && position.longitude != 0.0
}
