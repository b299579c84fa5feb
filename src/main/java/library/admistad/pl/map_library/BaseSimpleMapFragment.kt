/*
 * Hosts a map view for subclasses: onCreateView inflates the base and subclass layouts into one
 * tree, finds the ControlledMapView, queues two camera moves built from fixed bounds and creates
 * the LayerPicker. Every lifecycle callback is then forwarded to mapView, and onMapReady applies
 * the subclass's defaultCameraUpdate. The layer dialog is built lazily from the picker's builder
 * and cached until the view is destroyed. Subclasses supply layouts, the offline directory and the
 * default camera, and may override ids, the tile factory and the dialog styling.
 */
package library.admistad.pl.map_library

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.CameraUpdate.CameraUpdateCreator
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Dialog.DialogProvider
import library.admistad.pl.map_library.LayerPicker.LayerPicker
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory

abstract class BaseSimpleMapFragment : Fragment(), DialogProvider, OnMapReadyCallback {

    /**
     * Root returned from onCreateView; the subclass layout is attached inside it.
     */
    private var baseView: ViewGroup? = null
    private var layerDialog: MaterialDialog? = null

    /**
     * Assigned only in onCreateView, so getDialog throws if called before the view exists.
     */
    lateinit var layerPicker: LayerPicker
    lateinit var mapView: ControlledMapView

    protected abstract fun getLayoutId(): Int

    /**
     * Built on first access, not at construction, centred on a fixed point at zoom 20.
     */
    val defaultSafeCameraUpdate: SafeCameraUpdate by lazy {
        SafeCameraUpdate.createFromSafe(CameraUpdateFactory.newLatLngZoom(LatLng(50.02, 20.45), 20f))
    }

    val cameraUpdateCreator: CameraUpdateCreator by lazy {
        CameraUpdateCreator(defaultSafeCameraUpdate)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.moveCamera(defaultCameraUpdate)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The base layout is not attached to container here, because the fragment manager attaches
        // the returned view.
        baseView = inflater.inflate(getBaseMapLayoutId(), container, false) as ViewGroup
        // Attaching to baseView adds the subclass views as its children, so the map id may live in
        // either layout.
        inflater.inflate(getLayoutId(), baseView, true)

        // The cast throws if no view with getMapId() exists or it is not a ControlledMapView.
        mapView = baseView!!.findViewById<View>(getMapId()) as ControlledMapView

        // The four points give bounds spanning latitude 49.03 to 51.03 and longitude 20.12 to
        // 21.89.
        val builder = LatLngBounds.builder()
        builder.include(LatLng(50.03, 20.43))
        builder.include(LatLng(51.03, 21.43))
        builder.include(LatLng(49.03, 21.89))
        builder.include(LatLng(50.93, 20.12))

        mapView.runOnMap {
            it.moveCamera(cameraUpdateCreator.getCameraUpdate(0, builder).cameraUpdate)
        }
        mapView.runOnMap {
            it.safeUpdate(cameraUpdateCreator.getCameraUpdate(250, builder), false)
        }

        // The map view receives the saved state before the async map request below.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

            layerPicker = LayerPicker(requireContext(),
                                      mapView,
                                      childFragmentManager,
                                      getOfflineMapDirectory(),
                                      getTileFactory(),
                                      getSavePickedLayer())

        return baseView
    }

    /**
     * Builds once and caches the dialog; onDestroyView clears the cache so the next view builds a
     * fresh one.
     */
    override fun getDialog(): MaterialDialog
        {
            if (layerDialog == null) {
                layerDialog = customizeDialog(layerPicker.dialogBuildier).build()
            }
            return layerDialog!!
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        // Pause and stop forward to mapView before super, while start and resume forward after it.
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        layerDialog = null
        super.onDestroyView()
    }


    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    //--------------------------------------------------- Common method ---------------------------------------------------

    protected fun moveCameraToLocation(location: Location?, fast: Boolean, zoom: Int) {
        // A null location leaves the camera unchanged.
        if (location != null) {
            mapView.runOnMap {
                val update = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude),
                                           zoom.toFloat())
                // fast jumps instantly; otherwise the camera animates, e.g. zoom 15 becomes 15f.
                if (fast) {
                    it.moveCamera(update)
                } else {
                    it.animateCamera(update)
                }
            }
        }
    }

    /**
     * Default reaction shows a short toast; subclasses may override.
     */
    open fun onLocationDisabled() {
        Toast.makeText(context, R.string.location_disabled, Toast.LENGTH_SHORT).show()
    }

    //--------------------------------------------------- Abstract methods ---------------------------------------------------

    abstract fun getOfflineMapDirectory(): String
    /**
     * Camera applied in onMapReady once the map has loaded.
     */
    abstract val defaultCameraUpdate: CameraUpdate
    abstract fun getBaseMapLayoutId(): Int

    //--------------------------------------------------- Overridable methods ---------------------------------------------------

    open val mapButtonId: Int
        get() = R.id.map_layer_button

    open val locationButtonId: Int
        get() = R.id.location_button

    open fun getMapId(): Int {
        return R.id.map_view
    }

    /**
     * Default factory reads tiles from getOfflineMapDirectory(); it is created once, when the
     * LayerPicker is built.
     */
    open fun getTileFactory(): DefaultTileFactory {
        return DefaultTileFactory(requireContext(), getOfflineMapDirectory())
    }


    /**
     * Passed to LayerPicker; true by default.
     */
    open fun getSavePickedLayer(): Boolean {
        return true
    }

    /**
     * Called once per dialog build; returns the builder unchanged by default.
     */
    open fun customizeDialog(dialogBuilder: MaterialDialog.Builder): MaterialDialog.Builder {
        return dialogBuilder
    }
}
