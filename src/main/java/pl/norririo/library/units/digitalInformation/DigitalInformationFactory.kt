/*
 * Provides named constructors for DigitalInformation from Double, Long or Int amounts in each of
 * the five binary units. Every public method forwards to a private overload named of. That
 * overload calls the matching toDigitalInformation extension, so every input ends up stored as a
 * byte count.
 */
package pl.norririo.library.units.digitalInformation

object DigitalInformationFactory {

    /**
     * Because these overloads are private, callers can reach them only through the unit-named
     * methods.
     */
    private fun of(value: Double, digitalInformationUnit: DigitalInformationUnit): DigitalInformation {
        return value.toDigitalInformation(digitalInformationUnit)
    }

    private fun of(value: Long, digitalInformationUnit: DigitalInformationUnit): DigitalInformation {
        return value.toDigitalInformation(digitalInformationUnit)
    }

    /**
     * Int and Long values are widened to Double on the way, so Long values above 2^53 may lose
     * precision.
     */
    private fun of(value: Int, digitalInformationUnit: DigitalInformationUnit): DigitalInformation {
        return value.toDigitalInformation(digitalInformationUnit)
    }

    fun ofBytes(value: Double): DigitalInformation {
        return of(value, DigitalInformationUnit.BYTE)
    }

    fun ofBytes(value: Long): DigitalInformation {
        return of(value, DigitalInformationUnit.BYTE)
    }

    fun ofBytes(value: Int): DigitalInformation {
        return of(value, DigitalInformationUnit.BYTE)
    }

    /**
     * One kilobyte is stored as 1024.0 bytes, e.g. ofKilobytes(1.5) holds 1536.0.
     */
    fun ofKilobytes(value: Double): DigitalInformation {
        return of(value, DigitalInformationUnit.KILOBYTE)
    }

    fun ofKilobytes(value: Long): DigitalInformation {
        return of(value, DigitalInformationUnit.KILOBYTE)
    }
    fun ofKilobytes(value: Int): DigitalInformation {
        return of(value, DigitalInformationUnit.KILOBYTE)
    }

    /**
     * For example, ofMegabytes(2) holds 2 * 1048576 = 2097152.0 bytes.
     */
    fun ofMegabytes(value: Double): DigitalInformation {
        return of(value, DigitalInformationUnit.MEGABYTE)
    }

    fun ofMegabytes(value: Long): DigitalInformation {
        return of(value, DigitalInformationUnit.MEGABYTE)
    }

    fun ofMegabytes(value: Int): DigitalInformation {
        return of(value, DigitalInformationUnit.MEGABYTE)
    }

    fun ofGigabytes(value: Double): DigitalInformation {
        return of(value, DigitalInformationUnit.GIGABYTE)
    }

    fun ofGigabytes(value: Long): DigitalInformation {
        return of(value, DigitalInformationUnit.GIGABYTE)
    }

    fun ofGigabytes(value: Int): DigitalInformation {
        return of(value, DigitalInformationUnit.GIGABYTE)
    }

    /**
     * Terabyte amounts are multiplied by 1024^4, e.g. ofTerabytes(1) holds 1099511627776.0 bytes.
     */
    fun ofTerabytes(value: Double): DigitalInformation {
        return of(value, DigitalInformationUnit.TERABYTE)
    }

    fun ofTerabytes(value: Long): DigitalInformation {
        return of(value, DigitalInformationUnit.TERABYTE)
    }

    fun ofTerabytes(value: Int): DigitalInformation {
        return of(value, DigitalInformationUnit.TERABYTE)
    }
}
