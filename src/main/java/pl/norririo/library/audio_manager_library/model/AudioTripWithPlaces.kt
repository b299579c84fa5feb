package pl.norririo.library.audio_manager_library.model

class AudioTripWithPlaces(val audioTrip: AudioTrip) {
    var audioPlaces: List<AudioPlace>? = null
}
