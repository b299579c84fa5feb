/*
 * Shows one LongClickCloud at the long-pressed map point and keeps it pinned there while the
 * camera moves. initialize must be called to register both map actions. show always removes any
 * earlier cloud first. removeCloud clears the cloud and its position together, so the position is
 * set whenever a cloud is held.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.longClickCloud

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

class LongClickCloudManager(
    val mapView: ControlledMapView,
    onNavigationPointSelected: (LatLngAlt) -> Unit
) {

    private val cloud = LongClickCloud(
        container = mapView.cloudContainer,
        clickAction = { removeCloud() },
        endPointClick = onNavigationPointSelected
    )

    private var lastLongClickCloud: AbsCloudView.Cloud<*>? = null
    private var lastLongClickCloudPosition: LatLng? = null

    private fun show(latLng: LatLng, map: GoogleMap) {
        removeCloud()
        lastLongClickCloudPosition = latLng
        cloud.setItems(listOf(LocationInfo(latLng.toLatLngAlt())))
        // Falls back to screen coordinate 0 on each axis when the map has no projection.
        lastLongClickCloud = cloud.showView(map.projection?.toScreenLocation(latLng)?.x ?: 0, map.projection?.toScreenLocation(latLng)?.y ?: 0)
    }

    fun initialize() {
        mapView.addOnMapCameraMoveAction({ map ->
            lastLongClickCloud?.takeIf { !it.isRemoved }?.run {
                // Moves the live cloud to the stored point's current screen position.
                map.projection.toScreenLocation(lastLongClickCloudPosition!!).run { updatePosition(x, y) }
            }
            false
        })
        mapView.addOnMapLongClickAction({ map, point ->
            show(point, map)
            true
        })
    }

    private fun removeCloud() {
        lastLongClickCloud?.remove()
        lastLongClickCloud = null
        lastLongClickCloudPosition = null
    }

    fun hide() {
        removeCloud()
    }
}
