package pl.norririo.library.units.speed

/** Units of [Speed]. [scale] is the size of one unit in meters per second. */
enum class SpeedUnit(val scale: Double) {
    METERS_PER_SECOND(1.0),
    KILOMETERS_PER_HOUR(1_000.0 / 3_600.0),
    MILES_PER_HOUR(1_609.344 / 3_600.0),
}
