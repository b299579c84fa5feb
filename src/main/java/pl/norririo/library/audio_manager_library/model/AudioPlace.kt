/*
 * Stores one place of an audio trip as a Room row linked to its trip through trip_id. The nullable
 * latitude and longitude are exposed together as one optional location, and equality depends only
 * on the trip and item.
 */
package pl.norririo.library.audio_manager_library.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The cascade deletes a trip's places together with its AudioTrip row. The trip_id index lets Room
 * find a trip's places without scanning the whole table.
 */
@Entity(
    foreignKeys = [ForeignKey(entity = AudioTrip::class, parentColumns = ["id"], childColumns = ["trip_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("trip_id")]
)
open class AudioPlace(var name: String = "",

                             var latitude: Double?,
                             var longitude: Double?,
                             var locationRadius: Double,

                             var uri: String? = "",
                             var resourceId: Int = -1,
                             var beaconId: String = "",

                             var itemId: Int,
                             var position: Int,
                             @ColumnInfo(name = "trip_id") var tripId: Int,

                             @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "place_id") var id: Long = 0) {
    /**
     * Built again on every read from the current fields, with altitude fixed at 0.0. For example,
     * latitude 52.2 with longitude 21.0 gives that point at altitude 0.0.
     */
    val location: LatLngAlt?
        get() {
            val audioLat = latitude
            val audioLong = longitude
            // A location needs both coordinates
            return if (audioLat == null || audioLong == null) {
                null
            } else {
                object : LatLngAlt {
                    override val latitude: Double = audioLat
                    override val longitude: Double = audioLong
                    override val altitude: Double = 0.0
                }
            }
        }

    /**
     * Name, coordinates and the generated place_id are ignored, so the same item re-inserted under
     * a new id still equals the old row.
     */
    override fun equals(other: Any?): Boolean {
        return other is AudioPlace && itemId == other.itemId && tripId == other.tripId
    }
}
