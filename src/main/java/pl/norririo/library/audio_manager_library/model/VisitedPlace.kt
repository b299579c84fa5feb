/*
 * Records that an item of a trip was visited. The composite key allows only one row per trip and
 * item pair.
 */
package pl.norririo.library.audio_manager_library.model

import androidx.room.Entity

@Entity(primaryKeys = ["tripId", "itemId"])
class VisitedPlace(
    val tripId: Int,
    var itemId: Int
) {
    override fun equals(other: Any?): Boolean {
        return other is VisitedPlace && tripId == other.tripId && itemId == other.itemId
    }
}
