package pl.norririo.library.units.distance

/**
 * Units of [Distance]. [scale] is the size of one unit in millimeters.
 */
enum class DistanceUnit(val scale: Double) {
    MILLIMETER(1.0),
    CENTIMETER(10.0),
    METER(1_000.0),
    KILOMETER(1_000_000.0),
}

fun convertDistanceUnit(value: Double, sourceUnit: DistanceUnit, targetUnit: DistanceUnit): Double = when {
    sourceUnit == targetUnit -> value
    sourceUnit.scale > targetUnit.scale -> value * (sourceUnit.scale / targetUnit.scale)
    else -> value / (targetUnit.scale / sourceUnit.scale)
}
