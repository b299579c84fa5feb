/*
 * Builds map camera updates by collecting coordinates into a LatLngBounds.Builder and passing it,
 * with a margin, to CameraUpdateCreator.getCameraUpdate.
 */
package pl.norririo.framework.guide.extensions

import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

fun CameraUpdateCreator.getCameraUpdateFromSegments(margin: Int, segments: List<MapSegment>) = run {
    getCameraUpdate(margin, LatLngBounds.Builder())
}


fun CameraUpdateCreator.getCameraUpdateFromItems(margin: Int, items: List<AbstractSimpleItem>) = run {
    val bounds = LatLngBounds.Builder()
    // Items without a position are skipped. An empty list, or one with no positions, passes an
    // empty builder on.
    items.forEach { if (it.position != null) bounds.include(it.position!!) }
    getCameraUpdate(margin, bounds)
}
