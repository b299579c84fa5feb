/*
 * Wraps an Int identifier supplied by subclasses. Its text form and ordering both come from the
 * raw value, so IDs sort numerically.
 */
package pl.norririo.library.kotlinUtils.id

abstract class IntIDType : Comparable<IntIDType> {
    protected abstract val rawValue: Int

    fun asString(): String {
        return rawValue.toString()
    }

    fun asInt(): Int {
        return rawValue
    }

    override fun toString(): String {
        return asString()
    }

    override fun compareTo(other: IntIDType): Int {
        return this.rawValue.compareTo(other.rawValue)
    }

}
