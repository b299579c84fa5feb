/*
 * Builds a typed ID of T from a raw Long value.
 */
package pl.norririo.library.kotlinUtils.id

interface LongIDTypeFactory<T : LongIDType> {
    fun createFrom(longId: Long): T
}
