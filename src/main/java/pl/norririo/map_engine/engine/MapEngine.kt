/*
 * Defines the operations a map implementation must provide: camera moves, markers with clustering
 * hooks, polygons, polylines, tile layers, click and gesture listeners, and switches for gestures.
 * The type parameter T appears only in MarkerOptions, so addMarker and updateMarker accept options
 * of the engine's own type. Camera updates and the suspending tile calls signal completion through
 * a callback or through suspension rather than a return value. The add methods for markers,
 * polygons and polylines return the created object, which callers later pass to the remove and
 * listener methods.
 */
package pl.norririo.map_engine.engine

import androidx.annotation.ColorInt
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.cameraUpdate.CameraPosition
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.map_engine.cameraUpdate.CameraUpdateSequence
import pl.norririo.map_engine.clustering.Cluster
import pl.norririo.map_engine.clustering.ClusterItem
import pl.norririo.map_engine.listeners.MoveGestureListener
import pl.norririo.map_engine.listeners.RotateGestureListener
import pl.norririo.map_engine.marker.Marker
import pl.norririo.map_engine.marker.MarkerOptions
import pl.norririo.map_engine.polygon.Polygon
import pl.norririo.map_engine.polygon.PolygonOptions
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.map_engine.tile.MapTile

/**
 * Interface for engine that represents map.
 */
interface MapEngine<T> {
    /**
     * With the defaults, zoomTo(point) passes additional = 1.0 and animate = true.
     */
    fun zoomTo(point: LatLng, additional: Double = 1.0, animate: Boolean = true)

    fun updateCamera(cameraPositionUpdate: CameraPositionUpdate, onFinished: (() -> Unit)? = null)

    /**
     * Overload of the single-update form that takes a whole sequence; onFinished stays optional
     * and is null when omitted.
     */
    fun updateCamera(sequence: CameraUpdateSequence, onFinished: (() -> Unit)? = null)

    fun showUserLocationMarker(
        @ColorInt markerColor: Int? = null,
        @ColorInt circleColor: Int? = null,
        markerIcon: Int? = null
    )

    fun setOnMarkerClickListener(listener: (Marker) -> Unit)

    fun setOnPolygonsClickListener(listener: (List<Polygon>, LatLng) -> Unit)

    fun setOnPolylinesClickListener(listener: (List<Polyline>, LatLng) -> Unit)

    /**
     * weight defaults to 1, and the listener returns a Boolean; these are the same two values
     * MapClickListener stores.
     */
    fun addOnMapClickListener(
        weight: Int = 1, onMapClickListener: (LatLng) -> Boolean
    )

    fun addOnMoveGestureListener(onMoveGestureListener: MoveGestureListener)

    fun addOnRotateGestureListener(onRotateGestureListener: RotateGestureListener)

    val cameraPosition: CameraPosition

    val markers: List<Marker>

    fun addOnClusterItemClickListener(listener: (Pair<Marker, ClusterItem>) -> Unit)

    /**
     * Cluster<*> lets one listener receive clusters of any item type, each paired with a Marker.
     */
    fun addOnClusterClickListener(listener: (Pair<Marker, Cluster<*>>) -> Unit)

    fun addOnMapIdleListener(onMapIdleListener: () -> Unit)

    fun addOnMapMoveListener(onMapMoveListener: () -> Unit)

    fun addPolygon(polygonOptions: PolygonOptions): Polygon

    fun addOnPolygonListener(polygon: Polygon, listener: () -> Unit)

    fun addPolyline(polylineOptions: PolylineOptions): Polyline

    fun addOnPolylineListener(polyline: Polyline, listener: (LatLng) -> Unit)

    fun removePolygon(polygon: Polygon)

    fun removePolyline(polyline: Polyline)

    fun removeOnClickListener(polyline: Polyline)

    fun removeOnClickListener(polygon: Polygon)

    fun removeMarker(marker: Marker)

    fun updateMarker(marker: Marker, options: MarkerOptions<T>): Boolean

    fun addMarker(markerOptions: MarkerOptions<T>): Marker

    fun clusterFinished()

    fun removeAllMarkers()

    val visibleBounds: MapBounds

    fun setTile(mapTile: MapTile)

    // -1 adds the tile at the end
    fun addTile(mapTile: MapTile, atIndex: Int = -1)

    fun removeTile(mapTile: MapTile)

    /**
     * Suspending counterpart of addTile with the same -1 default, so it can be called only from a
     * coroutine or another suspend function.
     */
    suspend fun addTileSuspend(mapTile: MapTile, atIndex: Int = -1)

    suspend fun removeTileSuspend(mapTile: MapTile)

    fun setZoomGesturesEnabled(enabled: Boolean)

    fun setScrollGesturesEnabled(enabled: Boolean)

    fun setTiltGesturesEnabled(enabled: Boolean)

    fun setRotateGesturesEnabled(enabled: Boolean)
}
