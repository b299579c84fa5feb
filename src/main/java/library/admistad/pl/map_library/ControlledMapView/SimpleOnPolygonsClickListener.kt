/*
 * Gathers every polygon whose outline contains the tap and passes them to onClick, which runs even
 * when none contain it.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.maps.android.PolyUtil

abstract class SimpleOnPolygonsClickListener(var allPolygons: List<Polygon>) : OnPolygonsClickListener() {

    override fun checkClick(hitPoint: LatLng) {
        val clickedPolygons = mutableListOf<Polygon>()
        allPolygons.forEach {
            // false treats edges as straight lines in the projection, not as geodesic lines.
            if (PolyUtil.containsLocation(hitPoint, it.points, false)) {
                clickedPolygons.add(it)
            }
        }
        this.onClick(clickedPolygons, hitPoint)
        // Cleared once onClick returns, so onClick must copy the list to keep it.
        clickedPolygons.clear()
    }

    abstract fun onClick(clickedPolygon: List<Polygon>, hitPoint: LatLng)
}
