package pl.norririo.library.navigationEngine.dataStructure

/**
 * Represents a percentage value relative to a route, with operators for comparison and subtraction.
 *
 * @property value The percentage value of the route, represented as a Double.
 */
data class PercentOfRoute(val value: Double) : Comparable<PercentOfRoute> {

    /**
     * Compares this PercentOfRoute instance with another for ordering.
     * The comparison is based on the percentage value.
     *
     * @param other The other PercentOfRoute instance to compare with.
     * @return A negative integer, zero, or a positive integer as this instance
     *         is less than, equal to, or greater than the specified instance.
     */
    override fun compareTo(other: PercentOfRoute): Int {
        // Double.compareTo gives a total order, so NaN ranks above every value and -0.0 below 0.0,
        // unlike the < operator on plain doubles.
        return this.value.compareTo(other.value)
    }

    /**
     * Subtracts another PercentOfRoute from this instance and returns the result as a new PercentOfRoute.
     *
     * @param percentOfRoute The PercentOfRoute to subtract from this instance.
     * @return A PercentOfRoute instance representing the result of the subtraction.
     */
    operator fun minus(percentOfRoute: PercentOfRoute): PercentOfRoute {
        // The result is not clamped and can be negative, e.g. 30.0 minus 45.0 gives -15.0.
        return PercentOfRoute(value - percentOfRoute.value)
    }
}
