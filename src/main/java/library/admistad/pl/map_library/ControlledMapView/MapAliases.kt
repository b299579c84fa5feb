/*
 * Names function types for map actions: camera steps, camera updates with an optional callback,
 * tilt and bearing checks, and tilt-to-zoom mappings.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap

typealias ZoomCameraAction = (map: GoogleMap) -> Unit
typealias CameraUpdateAction = (newPosition: CameraUpdate, callback: GoogleMap.CancelableCallback?) -> Unit
typealias CheckCameraTiltAndBearing = (tilt: Float, bearing: Float, map: GoogleMap) -> Unit
typealias GetTiltToZoom = (tilt: Float) -> Float
