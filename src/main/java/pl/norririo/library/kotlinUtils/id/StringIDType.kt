/*
 * Wraps a String identifier supplied by subclasses. toString returns it unchanged and ordering is
 * lexicographic, so "10" sorts before "9".
 */
package pl.norririo.library.kotlinUtils.id

abstract class StringIDType : Comparable<StringIDType> {
    protected abstract val rawValue: String

    fun asString(): String {
        return rawValue
    }

    override fun toString(): String {
        return asString()
    }

    override fun compareTo(other: StringIDType): Int {
        return this.rawValue.compareTo(other.rawValue)
    }
}
