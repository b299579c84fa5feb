/*
 * Builds a typed ID of T from a raw Int value.
 */
package pl.norririo.library.kotlinUtils.id

interface IntIDTypeFactory<T : IntIDType> {
    fun createFrom(intId: Int): T
}
