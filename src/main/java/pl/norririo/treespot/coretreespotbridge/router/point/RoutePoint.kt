/*
 * Parcelable route vertex with coordinates, elevation, zoom, id and owning segment id, readable
 * from a database cursor row.
 */
package pl.norririo.treespot.coretreespotbridge.router.point

import android.database.Cursor
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize
import pl.norririo.treespot.coretreespotbridge.map.MapPoint

@Parcelize
data class RoutePoint (
    override var latitude: Double = 0.0,
    override var longitude: Double = 0.0,
    override var elevation: Double = 0.0,
    override var zoom: Int = 0,
    override val id: Int,
    override var segmentId: Int = 0,
) : MapPoint, Parcelable {
    /**
     * Declared in the body, so Parcelize does not write it and data-class equals and copy ignore
     * it.
     */
    var type: RoutePointType = RoutePointType.NORMAL

    /**
     * indexes hold cursor column positions in the order latitude, longitude, elevation, zoom, id,
     * segmentId.
     */
    constructor(cursor: Cursor, indexes: List<Int>) : this(
        latitude = cursor.getDouble(indexes[0]),
        longitude = cursor.getDouble(indexes[1]),
        elevation = cursor.getDouble(indexes[2]),
        zoom = cursor.getInt(indexes[3]),
        id = cursor.getInt(indexes[4]),
        segmentId = cursor.getInt(indexes[5])
    )

    /**
     * A new Google Maps LatLng on each read; equal coordinates give equal values.
     */
    val latLong: LatLng
        get() = LatLng(latitude , longitude)

    override fun toString(): String = "LAT:$latitude LNG $longitude Z:$zoom ALT:$elevation"
}
