/*
 * Handles a map click by testing the point against each tracked polygon and passing all matching
 * pairs to the subclass.
 */
package library.admistad.pl.map_library.ControlledMapView

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.maps.android.PolyUtil

abstract class ComplexOnPolygonsClickListener<T>
    (var polygonPairs: MutableList<PolygonPair<T>>) : OnPolygonsClickListener() {
    // Passes every polygon containing the clicked point to onClick
    override fun checkClick(latLng: LatLng) {
        // The false argument makes edges straight lines rather than geodesics; when no polygon
        // matches, onClick still runs with an empty list.
        val clickedPolygons = polygonPairs.filter { poly ->
            PolyUtil.containsLocation(latLng,poly.polygon.points, false)
        }.toMutableList()
        onClick(clickedPolygons, latLng)
        // The list is emptied once onClick returns, so a listener must copy it to keep the hits.
        clickedPolygons.clear()
    }

    abstract fun onClick(pairs: MutableList<PolygonPair<T>>?, hitPoint: LatLng?)

    class PolygonPair<T>(var item: T, var polygon: Polygon)
}
