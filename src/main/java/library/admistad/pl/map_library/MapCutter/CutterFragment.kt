/*
 * Builds its own view tree: a MapView filling a FrameLayout, with a frame image centred over it.
 * The Builder stores its settings as fragment arguments, and onCreateView reads them to style the
 * frame and place the camera. The frame's side is recomputed whenever the root's size changes, and
 * the area under it is reported then, as well as on each camera idle. The MapView needs its
 * lifecycle calls forwarded, which the overrides at the end do.
 */
package library.admistad.pl.map_library.MapCutter

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng

/**
 * A map with a square frame over its centre: whenever the camera stops, the corners of the map area inside the
 * frame go to the [CallBack] (the activity or the parent fragment), to cut that area out, e.g. for offline maps.
 */
class CutterFragment : Fragment() {

    interface CallBack {
        fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng)
        fun onCameraZoomChanged(zoom: Float)
    }

    /** What is drawn on the map itself over the cut area; with [NONE] only the frame marks it. */
    enum class Drawing { NONE }

    class Builder(private val latitude: Double, private val longitude: Double) {
        private var drawing: Drawing = Drawing.NONE
        private var tintRes: Int = 0
        private var zoom: Float = DEFAULT_ZOOM
        private var drawableRes: Int = 0

        fun drawSquareOnMap(drawing: Drawing) = apply { this.drawing = drawing }

        fun tintOnDrawable(@ColorRes colorRes: Int) = apply { tintRes = colorRes }

        fun mapZoom(zoom: Float) = apply { this.zoom = zoom }

        fun drawable(@DrawableRes drawableRes: Int) = apply { this.drawableRes = drawableRes }

        fun build(): CutterFragment = CutterFragment().apply {
            // The settings are stored as arguments so that a recreated fragment gets them back.
            arguments = bundleOf(
                LATITUDE to latitude,
                LONGITUDE to longitude,
                ZOOM to zoom,
                TINT to tintRes,
                DRAWABLE to drawableRes,
                DRAWING to drawing.name,
            )
        }
    }

    private lateinit var mapView: MapView
    private lateinit var frame: ImageView
    private var map: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val root = FrameLayout(requireContext())
        mapView = MapView(requireContext())
        root.addView(mapView, FrameLayout.LayoutParams(MATCH, MATCH))
        frame = ImageView(requireContext()).apply {
            // 0 means unset for both values, since valid resource ids are never 0.
            arguments.getInt(DRAWABLE).takeIf { it != 0 }?.let { setImageResource(it) }
            arguments.getInt(TINT).takeIf { it != 0 }?.let { setColorFilter(ContextCompat.getColor(context, it)) }
        }
        // The frame starts at 0×0; the layout listener gives it its real size after the first
        // layout.
        root.addView(frame, FrameLayout.LayoutParams(0, 0, Gravity.CENTER))
        root.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                val side = frameSide(right - left, bottom - top)
                frame.layoutParams = FrameLayout.LayoutParams(side, side, Gravity.CENTER)
                // Before the map is ready, map is null and nothing is reported here.
                map?.let { notifyArea(it) }
            }
        }
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync { googleMap ->
            map = googleMap
            // The listener is set before moveCamera, so the idle that follows the initial move
            // also reports the area.
            googleMap.setOnCameraIdleListener { notifyArea(googleMap) }
            val target = LatLng(arguments.getDouble(LATITUDE), arguments.getDouble(LONGITUDE))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, arguments.getFloat(ZOOM)))
        }
        return root
    }

    private fun notifyArea(googleMap: GoogleMap) {
        val width = mapView.width
        val height = mapView.height
        // Before the first layout the map has no size and there is no area to report.
        if (width == 0 || height == 0) return
        val side = frameSide(width, height)
        // A 1080×1920 map, for example, gives a 720 px frame with its top-left corner at (180,
        // 600) and its opposite corner at (900, 1320).
        val left = (width - side) / 2
        val top = (height - side) / 2
        val projection = googleMap.projection
        // The activity is asked first, then the parent fragment; when neither implements CallBack,
        // nothing is sent.
        val callBack = activity as? CallBack ?: parentFragment as? CallBack ?: return
        callBack.onCoordinatesChanged(
            nw = projection.fromScreenLocation(Point(left, top)),
            se = projection.fromScreenLocation(Point(left + side, top + side)),
            ne = projection.fromScreenLocation(Point(left + side, top)),
            sw = projection.fromScreenLocation(Point(left, top + side)),
        )
        callBack.onCameraZoomChanged(googleMap.cameraPosition.zoom)
    }

    /**
     * The side is two thirds of the shorter side; multiplying before dividing keeps integer
     * precision, so 1080 gives 720.
     */
    private fun frameSide(width: Int, height: Int) = minOf(width, height) * 2 / 3

    /**
     * The MapView is started and resumed after the fragment, and paused, stopped and destroyed
     * before it.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        // The map is dropped together with the view; the next onCreateView gets a new map through
        // getMapAsync.
        map = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    private companion object {
        const val MATCH = FrameLayout.LayoutParams.MATCH_PARENT
        const val DEFAULT_ZOOM = 10f
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val ZOOM = "zoom"
        const val TINT = "tint"
        const val DRAWABLE = "drawable"
        const val DRAWING = "drawing"
    }
}
