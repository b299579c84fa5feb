/*
 * Builds a typed UUID of T from text or from two 64-bit halves.
 */
package pl.norririo.library.kotlinUtils.id

interface UUIDTypeFactory<T: UUIDType> {
    fun createFrom(text: String): T
    fun createFrom(mostSigBits: Long, leastSigBits: Long): T
}
