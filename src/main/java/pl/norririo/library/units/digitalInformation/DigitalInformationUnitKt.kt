/*
 * Converts a Double between units by multiplying or dividing by the ratio of their scales, e.g.
 * 3072 bytes to KILOBYTE gives 3.0.
 */
package pl.norririo.library.units.digitalInformation

private const val base = 1024.0

fun convertDigitalInformationUnit(
    value: Double,
    sourceUnit: DigitalInformationUnit,
    targetUnit: DigitalInformationUnit,
): Double {
    var result = value
    // When the two scales are equal, the value is returned unchanged.
    when {
        sourceUnit.scale > targetUnit.scale -> {
            result *= sourceUnit.scale / targetUnit.scale
        }

        sourceUnit.scale < targetUnit.scale -> {
            result /= targetUnit.scale / sourceUnit.scale
        }
    }
    return result
}
