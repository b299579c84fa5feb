/*
 * Adds a Long-accumulating sum over an Iterable and a last-to-first indexed walk over a List.
 */
package pl.norririo.library.kotlinUtils

fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long{
    var sum: Long = 0
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

fun <T> List<T>.forEachReversedIndexed(f: (index: Int, t: T) -> Unit) {
    // For an empty list size-1 is -1, so the range is empty and f never runs.
    for (index in (size - 1) downTo 0) f(index, get(index))
}
