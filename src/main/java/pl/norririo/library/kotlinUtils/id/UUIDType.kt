/*
 * Wraps a UUID given at construction and exposes it as a UUID, as canonical hyphenated text, or as
 * Base64Url of its 16 bytes.
 */
package pl.norririo.library.kotlinUtils.id

import java.util.UUID
import okio.Buffer
import pl.norririo.library.kotlinUtils.encoding.base64.getBase64UrlEncoded

abstract class UUIDType(
    protected val rawValue: UUID
) : Comparable<UUIDType> {
    fun asString(): String {
        return rawValue.toString()
    }

    fun asUuid(): UUID {
        return rawValue
    }

    // Encodes the 16 UUID bytes as Base64Url, the inverse of uuidFromShortenedUrl.
    fun toShortenedUrl(): String {
        return Buffer().writeLong(rawValue.mostSignificantBits).writeLong(rawValue.leastSignificantBits).readByteArray().getBase64UrlEncoded()
    }

    override fun toString(): String {
        return asString()
    }

    /**
     * UUID.compareTo orders by the high 64 bits and then the low 64 bits, comparing each as a
     * signed long.
     */
    override fun compareTo(other: UUIDType): Int {
        return this.rawValue.compareTo(other.rawValue)
    }
}
