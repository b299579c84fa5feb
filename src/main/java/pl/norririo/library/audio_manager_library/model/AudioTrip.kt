/*
 * Room entity with one row per trip; the caller supplies the id.
 */
package pl.norririo.library.audio_manager_library.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AudioTrip(
    @PrimaryKey val id: Int,
    val name: String
)
