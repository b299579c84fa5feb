/*
 * Builds SafeCameraUpdate pairs that frame a set of map points, taken from a plain list, polylines
 * or polyline options. Every polyline variant flattens its points into the list overload. That
 * overload returns the default update for no points, a centred fixed-zoom update for one point,
 * and otherwise a bounds update backed by a zoom-16 centre fallback. Both defaults are protected
 * vars, so subclasses can change them.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

open class CameraUpdateCreator(defaultCameraUpdate: SafeCameraUpdate) {

    /**
     * Stays 0 unless a subclass sets it; it is used only when exactly one point is given.
     */
    protected var defaultZoom: Float = 0f
    protected var defaultCameraUpdate: SafeCameraUpdate = defaultCameraUpdate

    fun getCameraUpdate(margin: Int, latLngs: List<LatLng>): SafeCameraUpdate {
        if (latLngs.isEmpty())
            return defaultCameraUpdate

        // A single point skips the zero filter below, so a point at (0, 0) is still centred on.
        if (latLngs.size == 1)
            return getCameraUpdate(defaultZoom, latLngs[0])

        val bounds = LatLngBounds.builder()

        // Points at a zero latitude or longitude are treated as unset and skipped
        val finalLocations: MutableList<LatLng> = ArrayList()
        for (locWithOffset in latLngs) {
            if (locWithOffset.latitude != 0.0 && locWithOffset.longitude != 0.0) {
                finalLocations.add(locWithOffset)
            }
        }

        // If every point was filtered out, the builder is empty and build() throws; the catch
        // below then returns the default.
        for (loc in finalLocations) {
            bounds.include(loc)
        }

        return getCameraUpdate(margin, bounds)
    }

    fun getCameraUpdate(zoom: Float, latLng: LatLng): SafeCameraUpdate {
        val u = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        // Both slots hold the same target, so the fallback gives no different result here.
        return SafeCameraUpdate(u, CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    fun getCameraUpdate(margin: Int, builder: LatLngBounds.Builder): SafeCameraUpdate {

        return try {
            val bounds = builder.build()
            // The fallback centres on the bounds without using the margin, for when the bounds
            // update cannot be applied.
            val safeCameraUpdate = SafeCameraUpdate(
                CameraUpdateFactory.newLatLngBounds(bounds, margin),
                CameraUpdateFactory.newLatLngZoom(bounds.center, 16f)
            )
            safeCameraUpdate
        } catch (ex: Exception) {
            // Any build failure, such as an empty builder, yields the default instead of an
            // exception.
            defaultCameraUpdate
        }

    }

    fun getCameraUpdate(margin: Int, options: PolylineOptions): SafeCameraUpdate {
        return getCameraUpdate(margin, options.points)
    }

    fun getCameraUpdate(margin: Int, polyline: Polyline): SafeCameraUpdate {
        return getCameraUpdate(margin, polyline.points)
    }

    /**
     * Points of all polylines go into one list, so the camera frames them together.
     */
    fun getCameraUpdateFromPolylines(margin: Int, polylines: List<Polyline>): SafeCameraUpdate {
        val bounds = mutableListOf<LatLng>()
        polylines.forEach {
            bounds.addAll(it.points)
        }
        return getCameraUpdate(margin, bounds)
    }

    fun getCameraUpdateFromPolylineOptions(
        margin: Int,
        polylineOptions: List<PolylineOptions>
    ): SafeCameraUpdate {
        val bounds = mutableListOf<LatLng>()
        polylineOptions.forEach {
            bounds.addAll(it.points)
        }
        return getCameraUpdate(margin, bounds)
    }

}
