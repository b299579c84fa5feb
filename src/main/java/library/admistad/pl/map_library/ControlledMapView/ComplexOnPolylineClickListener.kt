/*
 * Handles a map click by collecting the tracked polylines within tolerance of the point. It then
 * computes the hit point inside a coroutine and delivers the matched pairs and that point to the
 * subclass on the main thread.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ComplexOnPolylineClickListener<T>
    (private val polyLinePairs: MutableList<PolyLinePair<T>>) : OnPolylineClickListener() {

    /**
     * Item and polyline can be read anywhere but reassigned only inside this module.
     */
    class PolyLinePair<T>(item: T, polyline: Polyline) {
        var item: T = item
            internal set
        var polyline: Polyline = polyline
            internal set
    }

    // Hit point is computed in the background; onClick is delivered on the main thread
    override fun checkClick(latLng: LatLng) {
        // The tolerance comes from the parent listener, and segments are tested as straight lines
        // rather than geodesics.
        val clickedPolylinePairs = polyLinePairs.filter { poly ->
            PolyUtil.isLocationOnPath(latLng,poly.polyline.points, false, tolerance)
        }.toMutableList()

        // Only the bare Polyline objects go to computePolylineClickedPoint; their items stay in
        // the pair list.
        val clickedPolylines:MutableList<Polyline> = mutableListOf()
        clickedPolylinePairs.forEach {
            clickedPolylines.add(it.polyline)
        }

        GlobalScope.launch { // launching coroutines
             val computedPoint = computePolylineClickedPoint(clickedPolylines, latLng)
            withContext(Dispatchers.Main) {
                onClick(clickedPolylinePairs, computedPoint)
                // Clearing runs right after onClick on the main thread, so the list handed to
                // onClick is empty once it returns.
                clickedPolylinePairs.clear()
            }
        }
    }

    abstract fun onClick(pairs: MutableList<PolyLinePair<T>>?, hitPoint: LatLng?)
}
