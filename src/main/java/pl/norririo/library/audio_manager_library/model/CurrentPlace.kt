package pl.norririo.library.audio_manager_library.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class CurrentPlace(var tripId: Int,
                          var itemId: Int = 0,
                          @PrimaryKey(autoGenerate = true) var id: Long = 0) {
    /**
     * The generated id is ignored, so rows with the same trip and item compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is CurrentPlace && itemId == other.itemId && tripId == other.tripId
    }
}
