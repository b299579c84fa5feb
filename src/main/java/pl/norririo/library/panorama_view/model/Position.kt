package pl.norririo.library.panorama_view.model

// A point on the panorama's object, in the object's own coordinates
data class Position(
    val x: Float,
    val y: Float,
    val z: Float
)
