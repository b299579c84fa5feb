/*
 * Small Any helpers: a throwing cast, a null-returning cast, printing with an optional prefix and
 * suffix, and an identity exhaustive.
 */
package pl.norririo.library.kotlinUtils

inline fun <reified T> Any.cast(): T = this as T

inline fun <reified T> Any?.optionalCast(): T? = this as? T

fun Any?.println(): Unit = kotlin.io.println(this)

fun Any?.println(prefix: String = "", suffix: String = ""): Unit = kotlin.io.println("$prefix$this$suffix")

fun <T> T.exhaustive(): T = this
