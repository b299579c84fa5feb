package pl.norririo.library.latLngAlt.bounds

import pl.norririo.library.latLngAlt.tile.DegreeTile

/**
 * A whole [degree] plus a [fraction] of the next degree (0.0..1.0), e.g. DegreeTilePart(50, 0.5) is 50.5°.
 * Values past the valid coordinate range are clamped (e.g. 90 + 1.0 becomes latitude 90).
 */
data class DegreeTilePart(val degree: Int, val fraction: Double) {

    init {
        check(fraction in 0.0..1.0)
    }

    val value: Double get() = degree + fraction

    fun asLat(): DegreeTile.Latitude = DegreeTile.Latitude(value.coerceIn(-90.0, 90.0))

    fun asLng(): DegreeTile.Longitude = DegreeTile.Longitude(value.coerceIn(-180.0, 180.0))
}
