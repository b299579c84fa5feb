/*
 * Picks the polylines lying under a tap, computes the clicked point on a background coroutine,
 * then reports both to the subclass on the main thread.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class SimpleOnPolylineClickListener(private val allPolylines: List<Polyline>): OnPolylineClickListener(){
    override fun checkClick(latLng: LatLng){
        // The check uses non-geodesic segments within the inherited tolerance; when nothing
        // matches, the list is empty but onClick still fires.
        val currentClickedPolylines = allPolylines.filter { currentPolyline ->
            PolyUtil.isLocationOnPath(latLng, currentPolyline.points, false, tolerance)
        }.toMutableList()


        GlobalScope.launch {
            val latLngClickedPoint = computePolylineClickedPoint(currentClickedPolylines,latLng)
            withContext(Dispatchers.Main){
                onClick(currentClickedPolylines, latLngClickedPoint)
                // onClick gets this same list, so a subclass that keeps it must copy it first.
                currentClickedPolylines.clear()
            }
        }
    }

    abstract fun onClick(clickedPolylines: List<Polyline>, point: LatLng)
}
