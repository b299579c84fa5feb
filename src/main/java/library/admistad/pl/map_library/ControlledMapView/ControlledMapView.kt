/*
 * Wraps a MapView so callers can queue map work and register weighted event actions before the
 * GoogleMap exists. Work passed to runOnMap is held in a queue until getMapAsync delivers the map,
 * then replayed in order on a posted message, and from then on each call is posted directly. On
 * the same message, each map listener is installed; it sorts its actions by weight and offers the
 * event to them lowest weight first until one consumes it. A transparent full-size FrameLayout is
 * added over the map once it is ready, and it hosts info clouds and the provider label. Nothing
 * queued or registered takes effect until getMapAsync has been called.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline

import java.util.UUID

import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import library.admistad.pl.map_library.Cloud.PositionedCloud

class ControlledMapView : MapView {


    private var googleMap: GoogleMap? = null
    private var mapTilt = 0f
    private var mapBearing = 0f
    /**
     * Overlay for clouds and the provider label; it is attached as a child only when the map first
     * becomes ready.
     */
    val cloudContainer = FrameLayout(context)
    /**
     * Work waiting for the map, replayed in insertion order and then cleared once the map arrives.
     */
    private val runnables = ArrayList<(GoogleMap) -> Unit>()

    /**
     * Keyed by tag, so adding again with an existing tag replaces that action and keeps its
     * original insertion position. Each value pairs the action with its weight.
     */
    private val onMapClickActions = LinkedHashMap<String, Pair<(GoogleMap, LatLng) -> Boolean, Int>>()
    private val onMapCameraIdleActions = LinkedHashMap<String, Pair<(GoogleMap) -> Boolean, Int>>()
    /**
     * Untagged lists, so actions added here cannot be removed individually.
     */
    private val onMapLongClickActions = ArrayList<Pair<(GoogleMap, LatLng) -> Boolean, Int>>()
    private val onMapOrientationChangedActions = ArrayList<Pair<(GoogleMap, Float, Float) -> Boolean, Int>>()
    private val onMapCameraMoveActions = ArrayList<Pair<(GoogleMap) -> Boolean, Int>>()
    private val onPolylineClickActions = ArrayList<Pair<(Polyline) -> Boolean, Int>>()
    private val onPolygonClickActions = ArrayList<Pair<(Polygon) -> Boolean, Int>>()


    /**
     * Extra clouds keyed by the cloud view id, kept apart from the single lastCloud.
     */
    internal val clouds = HashMap<String, PositionedCloud<*>>()
    internal var lastPosition: LatLng? = null
    internal var lastCloud: AbsCloudView.Cloud<*>? = null
    var polygonsClickListener: OnPolygonsClickListener? = null
    var polylineClickListener: OnPolylineClickListener? = null
    var lastLabel : MapProviderLabel? = null
        set(value) {
            // The old label is detached before the new one is added, so at most one label sits in
            // the container.
            field?.let {
                cloudContainer.removeView(it)
            }
            field = value
            value?.addToContainer(cloudContainer)
        }


    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )


    fun addOsmLabel() : OsmLabel {
        val label = OsmLabel(context)
        addMapProivderLabel(label)
        return label
    }

    fun addMapProivderLabel(mapProviderLabel: MapProviderLabel) {
        lastLabel = mapProviderLabel
    }


    /**
     * Even when the map is ready, the action is posted rather than run inline, so it always runs
     * later on the UI thread. Before the map exists it waits in runnables.
     */
    fun runOnMap(onMapRunnable: (GoogleMap) -> Unit) {
        val map = googleMap
        if (map == null) {
            runnables.add(onMapRunnable)
        } else {
            post {
                onMapRunnable(map)
            }

        }
    }


    var mapPaddingTop = 0
        /**
         * Each side setter pushes all four paddings, reading the current values of the other three
         * sides when the action runs.
         */
        @Synchronized set(value) {
            field = value
                runOnMap {
                    it.setPadding(mapPaddingLeft, value, mapPaddingRight, mapPaddingBottom)
                }

        }
    var mapPaddingBottom = 0
        @Synchronized set(value) {
            field = value
                runOnMap {
                    it.setPadding(mapPaddingLeft, mapPaddingTop, mapPaddingRight, value)
                }
        }

    var mapPaddingLeft = 0
        @Synchronized set(value) {
            field = value
                runOnMap(ControlledMapViewMapPaddingLeftClosure(value, this))
        }
    var mapPaddingRight = 0
        @Synchronized set(value) {
            field = value
                runOnMap {
                    it.setPadding(mapPaddingLeft, mapPaddingTop, value, mapPaddingBottom)
                }
        }



    /**
     * The default tag is a fresh random UUID, so callers who want to remove the action later must
     * pass their own tag.
     */
    fun addOnMapClickAction(
        onMapClickAction: (googleMap: GoogleMap, latLng: LatLng) -> Boolean,
        weight: Int = 100,
        tag: String = UUID.randomUUID().toString()
    ) {
        onMapClickActions[tag] = onMapClickAction to weight
    }

    fun removeOnMapClickAction(tag: String) {
        onMapClickActions.remove(tag)
    }

    fun removeOnMapIdleAction(tag: String) {
        onMapCameraIdleActions.remove(tag)
    }

    fun addOnMapLongClickAction(
        onMapLongClickAction: (googleMap: GoogleMap, latLng: LatLng) -> Boolean,
        weight: Int = 100
    ) {
        onMapLongClickActions.add(onMapLongClickAction to weight)
    }

    fun addOnMapCameraMoveAction(
        onMapCameraMoveAction: (googleMap: GoogleMap) -> Boolean,
        weight: Int = 100
    ) {
        onMapCameraMoveActions.add(onMapCameraMoveAction to weight)
    }

    fun addOnMapCameraIdleAction(
        onMapCameraIdleAction: (googleMap: GoogleMap) -> Boolean,
        weight: Int = 100,
        tag: String = UUID.randomUUID().toString()
    ) {
        onMapCameraIdleActions[tag] = onMapCameraIdleAction to weight
    }

    fun addOnPolylineClickAction(
        onPolylineClickAction: (polyline: Polyline) -> Boolean,
        weight: Int = 100
    ) {
        onPolylineClickActions.add(onPolylineClickAction to weight)
    }

    fun addOnPolygoneClickAction(
        onPolygoneClickAction: (polygon: Polygon) -> Boolean,
        weight: Int = 100
    ) {
        onPolygonClickActions.add(onPolygoneClickAction to weight)
    }


    fun addOnMapOrientationChangeAction(
        onMapOrientationChangeAction: (googleMap: GoogleMap, bearing: Float, tilt: Float) -> Boolean,
        weight: Int = 100
    ) {
        onMapOrientationChangedActions.add(onMapOrientationChangeAction to weight)
    }

    /**
     * The previous cloud is cleared first. lastPosition is rechecked inside the posted action, so
     * a removeLastCloud that happens before it runs cancels the display.
     */
    fun showCloud(latLng: LatLng, cloud: BaseCloudView<*>) {
        removeLastCloud()
        lastPosition = latLng
        runOnMap {
            if (lastPosition != null) {
                // The coordinate is converted to screen pixels at the moment the action runs,
                // using the camera position at that time.
                val point = it.projection.toScreenLocation(lastPosition!!)
                lastCloud = cloud.showView(point.x, point.y)
            }

        }
    }

    /**
     * Unlike showCloud, this does not call removeLastCloud first.
     */
    fun showAnotherCloud(latLng: LatLng, cloudView: BaseCloudView<*>) {
        runOnMap(ControlledMapViewShowAnotherCloudClosure(latLng, cloudView, this))
    }

    /**
     * An id that is not in the map does nothing.
     */
    fun removeCloud(cloudView: BaseCloudView<*>) {
        clouds[cloudView.id]?.cloud?.remove()
        clouds.remove(cloudView.id)
    }

    /**
     * Reflects only the cloud from showCloud, not the ones held in clouds.
     */
    fun isCloudVisible(): Boolean {
        return lastCloud != null
    }

    fun registerLifecycle() {
        // Requires the view's context to be a LifecycleOwner; otherwise the cast throws
        // ClassCastException.
        LifeCycleController(context as LifecycleOwner).register(this)
    }


    override fun getMapAsync(callback: OnMapReadyCallback) {
        // If the map is already known, the callback is still delivered asynchronously through
        // runOnMap.
        if (googleMap != null) {
            runOnMap { callback.onMapReady(it) }
            return
        }
        super.getMapAsync { map ->
            callback.onMapReady(map)
            // googleMap is assigned only after the caller's callback returns, so runOnMap calls
            // made inside that callback are queued and run by the post below.
            googleMap = map
            // The built-in click action has weight 1000. Dispatch runs the lowest weights first,
            // so it only sees clicks that every lighter action declined. Example: with weights 50,
            // 100 and 1000, the order is 50, 100, 1000.
            onMapClickActions[DEFAULT_MAP_CLICK_TAG] = ControlledMapViewGetMapAsyncClosure1x1(this) to 1000
            val weight = 100
            // The sort is stable and dispatch walks backwards, so inserting at index 0 makes this
            // the last weight-100 move action to run.
            onMapCameraMoveActions.add(0, ControlledMapViewGetMapAsyncClosure1x2(this) to weight)
            onMapCameraIdleActions["TILT_BEARING"] = ControlledMapViewGetMapAsyncClosure1x3(this) to weight
            post {
                runnables.forEach {
                    it.invoke(map)
                }
                runnables.clear()
                // Each listener sorts its actions by weight and runs them from the end of the list
                // until one of them returns true.
                map.setOnCameraMoveListener {
                    onMapCameraMoveActions.apply {
                        // A descending sort puts the smallest weight at the end. The loop starts
                        // there, so lighter actions get the event first, and among equal weights
                        // the later-added action runs first.
                        if (size > 1) sortWith { o1, o2 -> o2.second.compareTo(o1.second) }
                    }.let { list ->
                        for (i in list.size - 1 downTo 0) if (list[i].first.invoke(map)) break
                    }
                }
                map.setOnMapClickListener { latLng ->
                    onMapClickActions.values.toMutableList().apply {
                        if (size > 1) sortWith { o1, o2 -> o2.second.compareTo(o1.second) }
                    }.let { list ->
                        for (i in onMapClickActions.values.size - 1 downTo 0) if (list[i].first.invoke(
                                map,
                                latLng
                            )
                        ) break
                    }
                }
                map.setOnCameraIdleListener {
                    onMapCameraIdleActions.values.toMutableList().apply {
                        if (size > 1) sortWith { o1, o2 -> o2.second.compareTo(o1.second) }
                    }.let { list ->
                        for (i in list.size - 1 downTo 0) if (list[i].first.invoke(map)) break
                    }
                }
                map.setOnMapLongClickListener { latLng ->
                    onMapLongClickActions.apply {
                        if (size > 1) sortWith { o1, o2 -> o2.second.compareTo(o1.second) }
                    }.let { list ->
                        for (i in list.size - 1 downTo 0) if (list[i].first.invoke(map, latLng)) break
                    }
                }
                map.setOnPolylineClickListener { polyline ->
                    onPolylineClickActions.apply {
                        if (size > 1) sortWith { o1, o2 -> o2.second.compareTo(o1.second) }
                    }.let { list ->
                        for (i in list.size - 1 downTo 0) if (list[i].first.invoke(polyline)) break
                    }
                }
                map.setOnPolygonClickListener { polygon ->
                    onPolygonClickActions.apply {
                        if (size > 1) sortWith { o1, o2 -> o2.second.compareTo(o1.second) }
                    }.let { list ->
                        for (i in list.size - 1 downTo 0) if (list[i].first.invoke(polygon)) break
                    }
                }

            }

            // The container fills the view and has a transparent background (color 0), so the map
            // stays visible beneath it.
            cloudContainer.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            cloudContainer.setBackgroundColor(0)
            addView(
                cloudContainer
            )
        }
    }


    /**
     * Actions fire only when tilt or bearing differs from the stored values. Because both start at
     * 0, an unchanged flat, north-up camera triggers nothing. Note that the action receives
     * bearing before tilt.
     */
    internal fun checkCameraTiltAndBearing(tilt: Float, bearing: Float, googleMap: GoogleMap) {
        if (tilt != mapTilt || bearing != mapBearing) {
            mapTilt = tilt
            mapBearing = bearing
            onMapOrientationChangedActions.apply {
                if (size > 1) sortByDescending { it.second }
            }.let {
                for (i in it.size - 1 downTo 0) if (it[i].first.invoke(
                        googleMap,
                        mapBearing,
                        mapTilt
                    )
                ) break
            }
        }
    }

    /**
     * Clears the single-cloud state so that isCloudVisible returns false and any pending showCloud
     * action skips its display.
     */
    fun removeLastCloud() {
        lastCloud?.remove()
        lastCloud = null
        lastPosition = null
    }

    fun zoomCamera(amount: Int = 1) {
        runOnMap(ControlledMapViewZoomCameraClosure(amount))
    }

    fun zoomCamera(amount: Int = 1, position: LatLng) {
        runOnMap(ControlledMapViewZoomCameraClosure2(amount, position))
    }


    companion object {
        /**
         * Tag of the built-in click action; passing it to removeOnMapClickAction removes that
         * action.
         */
        const val DEFAULT_MAP_CLICK_TAG = "MAP_CLICK"
    }
}
