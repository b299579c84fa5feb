/*
 * Shorthand that builds a LazyFragmentDelegate from the producer.
 */
package pl.norririo.library.android_utils_library

fun <T> lazyFragment(producer: () -> T): LazyFragmentDelegate<T> = LazyFragmentDelegate(producer)
