package pl.norririo.library.audio_manager_library.model

class CurrentPlace(var tripId: Int,
                          var itemId: Int = 0,
                          var id: Long = 0) {
    override fun equals(other: Any?): Boolean {
        return other is CurrentPlace && itemId == other.itemId && tripId == other.tripId
    }
}
