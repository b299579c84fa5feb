/*
 * Wraps a Long identifier supplied by subclasses, exposes it as text or as a Long, and orders IDs
 * by numeric value.
 */
package pl.norririo.library.kotlinUtils.id

abstract class LongIDType : Comparable<LongIDType> {
    protected abstract val rawValue: Long

    fun asString(): String {
        return rawValue.toString()
    }

    fun asLong(): Long {
        return rawValue
    }

    override fun compareTo(other: LongIDType): Int {
        return this.rawValue.compareTo(other.rawValue)
    }
}
