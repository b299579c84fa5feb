/*
 * Lets Room load a trip together with each AudioPlace whose trip_id matches the trip's id.
 */
package pl.norririo.library.audio_manager_library.model

import androidx.room.Embedded
import androidx.room.Relation

class AudioTripWithPlaces(@Embedded val audioTrip: AudioTrip) {
    @Relation(parentColumn = "id", entityColumn = "trip_id")
    var audioPlaces: List<AudioPlace>? = null
}
