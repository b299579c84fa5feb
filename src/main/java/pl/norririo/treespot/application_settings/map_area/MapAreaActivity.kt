/*
 * Lets the user frame a map area and queue an offline download of it. The zoom range arrives as a
 * MapZooms extra in the launching intent. A cutter fragment is placed on first creation, and it
 * reports the framed corners through the callback. Each corner update recomputes the size estimate
 * from the zoom range and rebinds the download button. That button queues a download task with the
 * current bounds and closes the screen.
 */
package pl.norririo.treespot.application_settings.map_area

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.MapCutter.CutterFragment

import org.koin.android.ext.android.inject

import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.map.MapAreaUtils
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.application_settings.R

class MapAreaActivity : AppCompatActivity(), CutterFragment.CallBack {

    /**
     * Read lazily on first use; the non-null assertion throws if the activity was started without
     * the MapZooms extra.
     */
    private val mapZooms: MapZooms by lazy { intent.extras?.getParcelable<MapZooms>(MapZooms.KEY)!! }

    internal val backgroundTaskExecutor: BackgroundTaskExecutor by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_area)
        // Built only on first creation; after recreation the fragment manager restores the
        // fragment already placed.
        if (savedInstanceState == null) {
            val cameraUpdate = TreespotApplication.settings.baseCameraUpdateIngredients
            val fragment = CutterFragment.Builder(cameraUpdate.first.latitude, cameraUpdate.first.longitude)
                .drawSquareOnMap(CutterFragment.Drawing.NONE)
                .tintOnDrawable(R.color.bloody_red)
                .mapZoom(10f)
                .drawable(R.drawable.map_area_frame)
                .build()

            supportFragmentManager.beginTransaction().replace(R.id.map_frame, fragment).commit()
        }
    }

    override fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng) {
        // Estimates above 2048 are divided by 1024 and labelled MB, so 4096 is shown in MB, while
        // 2048 and below stay in kB.
        val sizeOfMap = MapAreaUtils.calculateSizeOfMap(mapZooms.maxZoom, mapZooms.minZoom, sw, ne)
        (if (sizeOfMap > 2048) "${sizeOfMap / 1024} MB" else "$sizeOfMap kB").also { estimated_size.text = it }
        // Rebound on every corner change so a click always uses the most recent sw and ne corners.
        download.onClick {
            Bundle().apply {
                putParcelable("offlineMapsBounds", LatLngBounds(sw, ne))
                putServiceTask(TreespotTaskConstants.DOWNLOAD_MAP_TASK)
                backgroundTaskExecutor.execute(this)
                // Runs after the bundle is handed to the executor, so the screen closes only once
                // the task is queued.
                finish()
            }
        }
    }

    override fun onCameraZoomChanged(zoom: Float) {

    }
}

/**
 * Each access looks the view up again by id.
 */
private val MapAreaActivity.estimated_size get() = findViewById<android.widget.TextView>(R.id.estimated_size)
private val MapAreaActivity.download get() = findViewById<android.view.View>(R.id.download)
