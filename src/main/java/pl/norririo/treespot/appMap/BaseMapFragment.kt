/*
 * Ties a ControlledMapView to the fragment. onCreateView finds the map view, starts its lifecycle
 * and requests the map, each later lifecycle callback is forwarded to it, and onDestroyView
 * releases it together with the layer picker and dialog. Subclasses call
 * prepareUserLocationPosition, prepareUserLocationButton and zoomToPoints once the view exists.
 * Each turns requests into CameraPositionUpdate values, which toGoogleUpdate converts against the
 * current camera and moveMap applies. mapView may be read only between onCreateView and
 * onDestroyView.
 */
package pl.norririo.treespot.appMap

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
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Dialog.DialogProvider
import library.admistad.pl.map_library.LayerPicker.LayerPicker
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

/**
 * Base of the map screens: inflates [baseMapLayoutId] (holding the [ControlledMapView] [mapId]
 * and the layer button [mapButtonId]) with [layoutId] inside it, and drives the map's lifecycle.
 */
abstract class BaseMapFragment : Fragment(), DialogProvider {

    /**
     * Outer layout. It must contain the view with id mapId, because onCreateView calls onCreate on
     * it; the view with mapButtonId is optional.
     */
    abstract val baseMapLayoutId: Int

    /**
     * With 0 no inner layout is inflated; any other layout is inflated into the base layout's root
     * and attached to it.
     */
    open val layoutId: Int = 0

    open val mapId: Int = R.id.map_view

    open val mapButtonId: Int = R.id.map_layer_button

    /**
     * Zoom used when ShowUserPosition centres on the user; it is passed to the camera update as a
     * Double.
     */
    open val defaultMapZoom: Float = 17f

    private var privateMapView: ControlledMapView? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val mapView: ControlledMapView
        @JvmName("mapViewProperty") get() = privateMapView!!

    /**
     * Getter for Java callers. The property getter is renamed with JvmName because both would
     * otherwise compile to getMapView().
     */
    fun getMapView(): ControlledMapView = mapView

    /**
     * Created in onViewCreated and set to null in onDestroyView; getDialog expects it to be set.
     */
    var layerPicker: LayerPicker? = null

    /**
     * Built by the first getDialog call and reused until onDestroyView clears it.
     */
    private var layerDialog: MaterialDialog? = null

    /**
     * Resolved on first use in onViewCreated, then kept for the fragment's lifetime, including
     * across view recreations.
     */
    private val offlineMapsPath: String by lazy {
        TreespotApplication.fileSettings.getFileProvider(FileType.MAP).path
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment framework attaches the returned view to
        // container.
        val baseView = inflater.inflate(baseMapLayoutId, container, false) as ViewGroup
        if (layoutId != 0) {
            inflater.inflate(layoutId, baseView, true)
        }
        // The map view gets onCreate here, before any other forwarded lifecycle call. The async
        // request calls onMapContentReady when the GoogleMap is ready.
        privateMapView = baseView.findViewById<ControlledMapView>(mapId).also {
            it.onCreate(savedInstanceState)
            it.getMapAsync { onMapContentReady() }
        }
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Built in onViewCreated, after onCreateView, so mapView is already set.
        layerPicker = LayerPicker(context, mapView, childFragmentManager, offlineMapsPath, DefaultTileFactory(context, offlineMapsPath))
        // If the layout has no view with mapButtonId, no click handler is set.
        view.findViewById<View>(mapButtonId)?.onClick { layerPicker?.invoke() }
    }

    open fun onMapContentReady() {
        // Fades the map to full opacity over 1000 ms; nothing visible happens if the view is
        // already at alpha 1.
        mapView.animate().alpha(1f).setDuration(1000)
    }

    override fun getDialog(): MaterialDialog {
        // Throws if called while layerPicker is null, for example after onDestroyView.
        return layerDialog ?: layerPicker!!.dialogBuildier.build().also { layerDialog = it }
    }

    /** Moves the camera as [userLocationViewModel] asks while it follows the user. */
    fun prepareUserLocationPosition(userLocationViewModel: UserLocationViewModel) {
        // Uses the view's lifecycle owner, so this must be called after onCreateView, and
        // observing stops when the view is destroyed.
        userLocationViewModel.effectData.observeEvent(viewLifecycleOwner) { effect ->
            when (effect) {
                is UserLocationViewEffect.ShowUserPosition -> mapView.runOnMap {
                    moveMap(CameraPositionUpdate.ToPointZoom(effect.position, defaultMapZoom.toDouble(), animate = true), it)
                }
                is UserLocationViewEffect.MoveToPoint -> mapView.runOnMap {
                    moveMap(CameraPositionUpdate.ToPoint(effect.position, animate = true), it)
                }
                is UserLocationViewEffect.SetNewBearing -> mapView.runOnMap {
                    val position = effect.position
                    // Without a position only the bearing changes: WithAttributes keeps
                    // current.target in toGoogleUpdate.
                    val update = if (position != null) {
                        CameraPositionUpdate.ToPointZoom(position, bearing = effect.bearing, animate = true)
                    } else {
                        CameraPositionUpdate.WithAttributes(animate = true, bearing = effect.bearing)
                    }
                    moveMap(update, it)
                }
                is UserLocationViewEffect.SetNewNavigationBearing -> mapView.runOnMap {
                    moveMap(CameraPositionUpdate.ToPointZoom(effect.position, bearing = effect.bearing, animate = true), it)
                }
                UserLocationViewEffect.ResetCamera -> mapView.runOnMap {
                    // Keeps target and zoom, flattens the tilt and turns the map to face north
                    // (bearing 0).
                    moveMap(CameraPositionUpdate.WithAttributes(animate = true, tilt = 0.0, bearing = 0.0), it)
                }
                UserLocationViewEffect.LocationDisabled ->
                    Toast.makeText(requireContext(), R.string.location_disabled, Toast.LENGTH_SHORT).show()
                // No camera move or message for these effects.
                UserLocationViewEffect.NoLocationFound, UserLocationViewEffect.NoPermission -> Unit
            }
        }
    }

    /** Clicks on [userLocationButton] go to [userLocationViewModel], whose state the button shows. */
    fun prepareUserLocationButton(userLocationButton: UserLocationButton, userLocationViewModel: UserLocationViewModel) {
        userLocationViewModel.start()
        userLocationButton.onClick { userLocationViewModel.onUserLocationButtonClicked() }
        userLocationViewModel.stateData.observeSkipNull(viewLifecycleOwner) {
            userLocationButton.setState(it.buttonStateUser)
            // View.rotation is in degrees, so the state's rotation is applied as a Float.
            userLocationButton.rotation = it.rotation.toFloat()
        }
    }

    fun zoomToPoints(update: CameraPositionUpdate.ToPointList) {
        mapView.runOnMap { moveMap(update, it) }
    }

    /**
     * Animated updates use the update's duration when it has one and the map's default animation
     * otherwise; non-animated updates jump straight to the new camera.
     */
    fun moveMap(update: CameraPositionUpdate, map: GoogleMap) {
        val (cameraUpdate, durationMs) = update.toGoogleUpdate(map.cameraPosition)
        if (update.animate) {
            if (durationMs != null) map.animateCamera(cameraUpdate, durationMs, null) else map.animateCamera(cameraUpdate)
        } else {
            map.moveCamera(cameraUpdate)
        }
    }

    /** The Google camera update for this update made from the [current] camera, and its duration in ms. */
    fun CameraPositionUpdate.toGoogleUpdate(current: CameraPosition): Pair<CameraUpdate, Int?> {
        val cameraUpdate = when (this) {
            is CameraPositionUpdate.ToPoint -> CameraUpdateFactory.newLatLng(latLng.toGoogleLatLng())
            is CameraPositionUpdate.ToPointZoom ->
                CameraUpdateFactory.newCameraPosition(current.with(position.toGoogleLatLng(), zoom, tilt, bearing, dontZoomOut))
            is CameraPositionUpdate.WithAttributes ->
                CameraUpdateFactory.newCameraPosition(current.with(current.target, zoom, tilt, bearing, dontZoomOut))
            is CameraPositionUpdate.ToPointList -> boundsOf(points)
                ?.let { CameraUpdateFactory.newLatLngBounds(it, padding) }
                ?: CameraUpdateFactory.newCameraPosition(current)
            is CameraPositionUpdate.ToPointListCustomPadding -> boundsOf(points)
                ?.let { CameraUpdateFactory.newLatLngBounds(it, maxOf(paddingLeft, paddingTop, paddingRight, paddingBottom)) }
                ?: CameraUpdateFactory.newCameraPosition(current)
        }
        // The optional duration becomes whole milliseconds; for example 1.5 seconds gives 1500,
        // and null stays null.
        return cameraUpdate to duration?.inWholeMilliseconds?.toInt()
    }

    private fun CameraPosition.with(
        target: com.google.android.gms.maps.model.LatLng,
        zoom: Double?,
        tilt: Double?,
        bearing: Double?,
        dontZoomOut: Boolean
    ): CameraPosition {
        // A null argument keeps the current value. With dontZoomOut the zoom never drops: at
        // current zoom 15, a request for 12 gives 15 and a request for 18 gives 18.
        val newZoom = zoom?.toFloat()?.let { if (dontZoomOut) maxOf(it, this.zoom) else it } ?: this.zoom
        return CameraPosition.builder(this)
            .target(target)
            .zoom(newZoom)
            .tilt(tilt?.toFloat() ?: this.tilt)
            .bearing(bearing?.toFloat() ?: this.bearing)
            .build()
    }

    private fun boundsOf(points: List<pl.norririo.library.latLngAlt.LatLng>): LatLngBounds? {
        // LatLngBounds.Builder.build throws when no point was included, so an empty list returns
        // null instead.
        if (points.isEmpty()) return null
        val builder = LatLngBounds.builder()
        points.forEach { builder.include(it.toGoogleLatLng()) }
        return builder.build()
    }

    /**
     * The ?. skips forwarding when the map view is not created yet or already destroyed.
     */
    override fun onStart() {
        super.onStart()
        privateMapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        privateMapView?.onResume()
    }

    /**
     * The map view is paused and stopped before the fragment's own call, in the reverse of the
     * start and resume order.
     */
    override fun onPause() {
        privateMapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        privateMapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        privateMapView?.onSaveInstanceState(outState)
    }

    /**
     * Destroys the map and drops every reference tied to this view, so a recreated view gets a new
     * map view, picker and dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        privateMapView?.onDestroy()
        privateMapView = null
        layerPicker = null
        layerDialog = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        privateMapView?.onLowMemory()
    }
}
