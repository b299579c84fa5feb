/*
 * Sets up a resumed FragmentActivity that holds a ControlledMapView sized exactly width by height,
 * so map code under test sees a laid-out view. The map comes through getMapAsync and is stored
 * once the main looper is idled. Callers use idle after actions that post work to the main thread.
 */
package library.admistad.pl.map_library

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A [ControlledMapView] of [width] x [height] px in a resumed activity, with its (stand-in) map handed over. */
class MapTestHost(width: Int = 800, height: Int = 600) {

    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val mapView = ControlledMapView(activity, Robolectric.buildAttributeSet().build())
    lateinit var map: GoogleMap
        private set

    init {
        val root = FrameLayout(activity)
        root.addView(mapView, FrameLayout.LayoutParams(width, height))
        activity.setContentView(root)
        // Measuring and laying out by hand gives the view its size at once, without waiting for a
        // layout pass.
        mapView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        mapView.layout(0, 0, width, height)
        mapView.getMapAsync { map = it }
        idle()
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }
}
