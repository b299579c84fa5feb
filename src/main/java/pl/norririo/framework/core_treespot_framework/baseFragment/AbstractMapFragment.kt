/*
 * Base fragment that hosts a controlled map view. It builds its layout through a core inflater,
 * forwards each lifecycle callback to the map view, and sets up a layer picker whose dialog it
 * also supplies. The map view exists only between onCreateView and onDestroyView, so mapView
 * throws outside that span. Subclasses give the base layout id. They can also hook map
 * preparation, content readiness, orientation changes and compass visibility.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.GoogleMap
import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.LayerPicker.Dialog.DialogProvider
import library.admistad.pl.map_library.LayerPicker.LayerPicker
import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.dip

abstract class AbstractMapFragment : AbstractPostFragment(), DialogProvider {

    protected var layerPicker: LayerPicker? = null
    private var privateMapView: ControlledMapView? = null
    /**
     * Non-null accessor that throws when read before onCreateView, after onDestroyView, or when
     * the layout has no view with mapId.
     */
    val mapView: ControlledMapView
        get() = privateMapView!!
    /**
     * Path of the offline map files, resolved from file settings on first use and then kept.
     */
    protected val offlineMapsPath: String by lazy {
        TreespotApplication.fileSettings.getFileProvider(FileType.AMISTAD_MAP).path
    }

    open val mapButtonId = R.id.map_layer_button
    open val mapId = R.id.map_view
    open val tileFactory by lazyFragment { DefaultTileFactory(requireContext(), offlineMapsPath) }
    open val savePickedLayer = true
    open val defaultZoom = 17f
    open val coreInflater by lazyFragment {
        MapCoreInflater(requireContext())
                .withBaseLayout(baseMapLayoutId)
    }

    abstract val baseMapLayoutId: Int


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without Google Play Services the map cannot work, so send the user to a dedicated screen
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) != ConnectionResult.SUCCESS) {
            activity?.finish()
            val context = requireContext()
            context.startWithDefaultAnimation(Intent(context, GooglePlayServicesActivity::class.java))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater result is asserted non-null, so a missing layout throws here.
        val layout = coreInflater.inflate(layoutId)!!
        // The map view gets its own onCreate with the saved state before any other call, including
        // getMapAsync below.
        privateMapView = layout.findViewById<ControlledMapView>(mapId)?.also {
            it.onCreate(savedInstanceState)
        }
        // prepareMap runs later, once the GoogleMap is available, so it can fire after
        // onCreateView has returned.
        mapView.getMapAsync { prepareMap(it) }
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The picker needs the map view created in onCreateView, so it is built here, before the
        // button listener that uses it.
        layerPicker = LayerPicker(requireContext(), mapView, childFragmentManager, offlineMapsPath, tileFactory, savePickedLayer)
        prepareMapButtons(view as ViewGroup)
        super.onViewCreated(view, savedInstanceState)
    }

    open fun onMapContentReady() {
        // Fades the map view to full opacity over 1000 ms.
        mapView.animate().alpha(1f).setDuration(1000)
    }

    open protected fun prepareMap(it: GoogleMap){
        // Points the map at the application's default camera update through safeUpdate.
        it.safeUpdate(TreespotApplication.defaultCameraUpdate, false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setDefaultMapPaddings(mapView)
        // The compass flag changes only when the map crosses the flat state. For example, bearing
        // 0 to 30 sets it true once and later turns keep it true; returning to bearing 0 and tilt
        // 0 clears it. onMapOrientationChange is told on every change, and the listener returns
        // false.
        mapView.addOnMapOrientationChangeAction({  _, bearing, tilt ->
            if(compassVisible && bearing == 0f && tilt ==0f) {
                compassVisible = false
                onCompassVisiblityChanged(compassVisible)
            }else if(!compassVisible && (bearing !=0f ||tilt !=0f)){
                compassVisible = true
                onCompassVisiblityChanged(compassVisible)
            }
            onMapOrientationChange(bearing, tilt)
            false
        })
    }

    private fun prepareMapButtons(baseView: ViewGroup) {
        baseView.findViewById<View>(mapButtonId)?.setOnClickListener {
            // Relies on the picker created in onViewCreated and cleared in onDestroyView.
            layerPicker!!.invoke()
        }
    }

    /**
     * Whether the map is rotated or tilted; starts false to match a flat, north-facing map.
     */
    private var compassVisible = false
    open fun onCompassVisiblityChanged(compassVisible: Boolean) {

    }

    open fun onMapOrientationChange(bearing: Float, tilt : Float){

    }

    private var layerDialog: MaterialDialog? = null
    /**
     * Built once per view from the picker's builder after customizeDialog, then reused until
     * onDestroyView resets it; needs layerPicker to exist.
     */
    override fun getDialog(): MaterialDialog
        {
            if(layerDialog == null){
                layerDialog = customizeDialog(layerPicker!!.dialogBuildier).build()
            }
            return layerDialog!!
        }

    /**
     * Hook for subclasses to alter the layer dialog; by default the builder is returned unchanged.
     */
    open fun customizeDialog(dialogBuilder: MaterialDialog.Builder): MaterialDialog.Builder  = dialogBuilder

    open fun setDefaultMapPaddings(mapView: ControlledMapView) {
        // Sets a left padding of 12 dp, converted to pixels, and leaves the other sides untouched.
        mapView.mapPaddingLeft = dip(12)
    }

    override fun onStart() {
        // Lifecycle calls reach the map view only while it exists; the null-safe call skips them
        // when no view is alive.
        privateMapView?.onStart()
        super.onStart()
    }

    override fun onStop() {
        privateMapView?.onStop()
        super.onStop()
    }

    override fun onResume() {
        privateMapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        privateMapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map is cleared and destroyed first. All view-bound references are then dropped so a
        // recreated view builds fresh ones.
        privateMapView?.runOnMap { map ->
            map.clear()
        }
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
