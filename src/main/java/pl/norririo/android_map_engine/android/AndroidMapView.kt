/*
 * Map view interface for Bitmap maps that, once the engine exists, wires map movement and clicks
 * into its cloud container, so clouds follow the map and can be dismissed by tapping.
 */
package pl.norririo.android_map_engine.android

import android.graphics.Bitmap
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.map_engine.engine.BaseMapEngine
import pl.norririo.map_engine.mapView.MapView

interface AndroidMapView : MapView<Bitmap> {

    val cloudContainer: CloudContainer

    fun onEngineCreated(
        hideCloudsOnClick: Boolean,
        engine: BaseMapEngine<Bitmap, *, *, *>,
    ) {
        initializeCloudContainer(hideCloudsOnClick)
    }

    private fun initializeCloudContainer(hideCloudsOnClick: Boolean) {
        postOnMap { engine ->
            engine.addOnMapMoveListener {
                cloudContainer.onMapMoved()
            }

            engine.addOnMapClickListener { latLng ->
                if (hideCloudsOnClick) {
                    cloudContainer.hideAllClouds()
                }
                // Returning false leaves the click unconsumed, so other click listeners still
                // receive it.
                false
            }
        }
    }
}
