/*
 * Abstract fragment that puts a ControlledMapView into a base layout, inflates the subclass layout
 * into it, and forwards the fragment lifecycle callbacks to the map view. onCreateView builds the
 * views, hands two camera moves to mapView.runOnMap, calls mapView.onCreate, then registers this
 * fragment with getMapAsync so that onMapReady applies the subclass's getDefaultCameraUpdate. A
 * LayerPicker made from the same map view backs the layer button and the cached dialog returned by
 * getDialog. Subclasses supply the layout ids, the offline directory and the default camera, and
 * may override the button ids, tile factory and dialog styling.
 */
package library.admistad.pl.map_library

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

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

import pl.norririo.library.location_provider_library.fragment.RxFragment

abstract class BaseMapFragment : RxFragment(), DialogProvider, OnMapReadyCallback {

    /**
     * Built on first access and passed to cameraUpdateCreator, which is also lazy, so neither
     * exists until onCreateView first reads it.
     */
    val defaultSafeCameraUpdate: SafeCameraUpdate by lazy {
        val update = CameraUpdateFactory.newLatLngZoom(LatLng(50.02, 20.45), 20f)
        SafeCameraUpdate.createFromSafe(update)
    }
    val cameraUpdateCreator by lazy { CameraUpdateCreator(defaultSafeCameraUpdate) }
    lateinit var mapView: ControlledMapView
    private var baseView: ViewGroup? = null
    lateinit var layerPicker: LayerPicker
    private var layerDialog: MaterialDialog? = null

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.moveCamera(getDefaultCameraUpdate())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base layout is not attached to container because the fragment returns it. The
        // subclass layout is then attached inside it, so ids from either layout are found through
        // baseView.
        baseView = inflater.inflate(getBaseMapLayoutId(), container, false) as ViewGroup
        inflater.inflate(getLayoutId(), baseView, true)
        mapView = baseView!!.findViewById(getMapId()) as ControlledMapView
        // The bounds span all four points. The same builder goes to getCameraUpdate twice: first
        // with 0 through moveCamera, then with 250 through safeUpdate.
        val builder = LatLngBounds.builder()
        builder.include(LatLng(50.03, 20.43))
        builder.include(LatLng(51.03, 21.43))
        builder.include(LatLng(49.03, 21.89))
        builder.include(LatLng(50.93, 20.12))
        mapView.runOnMap { googleMap -> googleMap.moveCamera(this@BaseMapFragment.cameraUpdateCreator.getCameraUpdate(0, builder).cameraUpdate) }
        mapView.runOnMap { googleMap -> googleMap.safeUpdate(this@BaseMapFragment.cameraUpdateCreator.getCameraUpdate(250, builder), false) }
        // The listener reads layerPicker only when clicked, so it can be set up before layerPicker
        // is assigned below.
        prepareMapButtons()
        mapView.onCreate(savedInstanceState)
        testView()
        // mapView gets onCreate before this call. When the map is ready, onMapReady moves the
        // camera to getDefaultCameraUpdate.
        mapView.getMapAsync(this)
        // layerPicker is lateinit, so getDialog and the button handler need onCreateView to have
        // run first.
        layerPicker = LayerPicker(context, mapView, childFragmentManager, getOfflineMapDirectory(), getTileFactory(), getSavePickedLayer())
        return baseView
    }

    abstract fun getDefaultCameraUpdate(): CameraUpdate

    /**
     * The dialog is built once from the picker's builder, passed through customizeDialog, and
     * cached until onDestroyView clears it.
     */
    override fun getDialog(): MaterialDialog {
        if (layerDialog == null) {
            layerDialog = customizeDialog(layerPicker.dialogBuildier).build()
        }
        return layerDialog as MaterialDialog
    }

    open fun customizeDialog(dialogBuilder: MaterialDialog.Builder) = dialogBuilder

    abstract protected fun getLayoutId(): Int

    abstract fun getBaseMapLayoutId(): Int

    abstract fun getOfflineMapDirectory(): String

    open fun getSavePickedLayer() = true

    open fun testView() {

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
        // Pause, stop and destroy reach mapView before super, the reverse of start and resume,
        // which call super first.
        mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mapView.onDestroy()
        // Clearing the cache makes the next view's getDialog build a dialog from its new
        // layerPicker.
        layerDialog = null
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

    private fun prepareMapButtons() {
        // The view is nullable, so a layout without this id simply gets no layer button handler.
        val mapButton: View? = baseView!!.findViewById(getMapButtonId())
        mapButton?.setOnClickListener { layerPicker.invoke() }
    }

    /**
     * Does nothing for a null location. fast jumps with moveCamera, otherwise animateCamera is
     * used. For example, zoom 15 becomes 15f.
     */
    protected fun moveCameraToLocation(location: Location?, fast: Boolean, zoom: Int) {
        if (location != null) {
            mapView.runOnMap {
                val update = CameraUpdateFactory.newLatLngZoom(
                        LatLng(location.latitude, location.longitude), zoom.toFloat())
                if (fast)
                    it.moveCamera(update)
                else
                    it.animateCamera(update)
            }
        }
    }

    open fun onLocationDisabled() {
        Toast.makeText(context, R.string.location_disabled, Toast.LENGTH_SHORT).show()
    }

    open fun getMapButtonId() = R.id.map_layer_button

    open fun getLocationButtonId() = R.id.location_button

    open fun getMapId() = R.id.map_view

    open fun getTileFactory(): DefaultTileFactory {
        // Uses the same offline directory that onCreateView passes to LayerPicker.
        return DefaultTileFactory(context, getOfflineMapDirectory())
    }
}
