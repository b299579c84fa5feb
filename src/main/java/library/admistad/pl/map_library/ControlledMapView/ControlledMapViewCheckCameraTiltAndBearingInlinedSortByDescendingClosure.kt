/*
 * Compares pairs of a cloud view and an integer by the integer alone, so the sort ignores the view
 * entirely.
 */
package library.admistad.pl.map_library.ControlledMapView

import kotlin.comparisons.compareValues
import library.admistad.pl.map_library.Cloud.BaseCloudView

// Sorts pairs by their second value, largest first
class ControlledMapViewCheckCameraTiltAndBearingInlinedSortByDescendingClosure<T> : Comparator<Pair<BaseCloudView<*>, Int>> {
    override fun compare(p0: Pair<BaseCloudView<*>, Int>, p1: Pair<BaseCloudView<*>, Int>): Int {
        // Passing p1 first flips the order: with seconds 3 and 5 the result is positive, so 5
        // comes first.
        return compareValues(p1.second, p0.second)
    }
}
