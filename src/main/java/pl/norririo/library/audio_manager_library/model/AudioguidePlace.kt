/*
 * Holds a place and its audio source as a plain value without Room annotations, with a default
 * radius of 10.0.
 */
package pl.norririo.library.audio_manager_library.model

data class AudioguidePlace(
    val type: AudioType,
    val file: Any,
    val name: String = "",

    val itemId: Int,
    val position: Int,

    var latitude: Double? = null,
    var longitude: Double? = null,

    var beaconId: String = "",
    var locationRadius: Double = 10.0
)
