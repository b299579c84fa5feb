/*
 * Serializable snapshot of one cloud: its tag, position, top margin and attached entity.
 */
package pl.norririo.android_map_engine.cloud

import pl.norririo.library.latLngAlt.LatLngAlt
import java.io.Serializable

class VisibleCloudState(
        val tag: String,
        val position: LatLngAlt,
        val topMargin: Int,
        val entity: Serializable
) : Serializable
