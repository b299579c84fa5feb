/*
 * Builds a typed ID of T from a raw String value.
 */
package pl.norririo.library.kotlinUtils.id

interface StringIDTypeFactory<T : StringIDType> {
    fun createFrom(stringId: String): T
}
