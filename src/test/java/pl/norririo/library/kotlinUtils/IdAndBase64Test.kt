/*
 * Checks the URL-safe Base64 helpers and the short form of UUIDType. A UUID is written as its 16
 * bytes in unpadded Base64url, 22 characters long, and uuidFromShortenedUrl reads it back.
 * Decoding accepts input with or without padding. It rejects the standard alphabet's '+' and '/'
 * with IllegalArgumentException, and the OrNull variant gives null for input that is not Base64url
 * or is too short.
 */
package pl.norririo.library.kotlinUtils

import java.util.UUID
import kotlin.random.Random
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.kotlinUtils.encoding.base64.getBase64UrlDecoded
import pl.norririo.library.kotlinUtils.encoding.base64.getBase64UrlDecodedBytes
import pl.norririo.library.kotlinUtils.encoding.base64.getBase64UrlEncoded
import pl.norririo.library.kotlinUtils.id.UUIDType
import pl.norririo.library.kotlinUtils.id.uuidFromShortenedUrl
import pl.norririo.library.kotlinUtils.id.uuidFromShortenedUrlOrNull
import pl.norririo.library.kotlinUtils.id.uuid

class IdAndBase64Test {

    /**
     * Smallest UUIDType subclass; the tests need only toShortenedUrl, compareTo, toString and
     * asUuid.
     */
    private class TestId(value: UUID) : UUIDType(value)

    @Test
    fun base64UrlUsesUrlSafeAlphabetWithoutPadding() {
        // Standard Base64 would give "+/8=" and "aGVsbG8/".
        assertEquals("-_8", byteArrayOf(0xfb.toByte(), 0xff.toByte()).getBase64UrlEncoded())
        assertEquals("aGVsbG8_", "hello?".getBase64UrlEncoded())
    }

    @Test
    fun base64UrlDecodesWithOrWithoutPadding() {
        val expected = byteArrayOf(0xfb.toByte(), 0xff.toByte())
        assertArrayEquals(expected, "-_8".getBase64UrlDecodedBytes())
        assertArrayEquals(expected, "-_8=".getBase64UrlDecodedBytes())
        assertEquals("hello?", "aGVsbG8_".getBase64UrlDecoded())
    }

    @Test(expected = IllegalArgumentException::class)
    fun base64UrlRejectsTheStandardAlphabet() {
        "+/8=".getBase64UrlDecodedBytes()
    }

    @Test
    fun uuidShortensToItsSixteenBytesInBase64Url() {
        val id = TestId(UUID.fromString("123e4567-e89b-12d3-a456-426614174000"))
        // 16 bytes are 128 bits, and 22 Base64 characters hold 132, so the last character carries
        // 2 data bits and 4 zero bits.
        assertEquals("Ej5FZ-ibEtOkVkJmFBdAAA", id.toShortenedUrl())
        // 0xfb as the first byte gives a leading '-'. A final 0xff sets only the top two bits of
        // the last character, 110000 = 48, which is 'w'.
        assertEquals("-____________________w", TestId(UUID.fromString("fbffffff-ffff-ffff-ffff-ffffffffffff")).toShortenedUrl())
        assertEquals("AAAAAAAAAAAAAAAAAAAAAA", TestId(UUID(0, 0)).toShortenedUrl())
    }

    @Test
    fun shortenedUrlReadsBackToTheSameUuid() {
        assertEquals(UUID.fromString("123e4567-e89b-12d3-a456-426614174000"), uuidFromShortenedUrl("Ej5FZ-ibEtOkVkJmFBdAAA"))
        // Random UUIDs check the round trip, the 22-character length and that only letters,
        // digits, '-' and '_' appear.
        repeat(50) {
            val uuid = Random.uuid()
            val shortened = TestId(uuid).toShortenedUrl()
            assertEquals(22, shortened.length)
            assertTrue(shortened, shortened.all { it.isLetterOrDigit() || it == '-' || it == '_' })
            assertEquals(uuid, uuidFromShortenedUrl(shortened))
        }
    }

    @Test
    fun shortenedUrlThatIsNotAUuidGivesNull() {
        assertNull(uuidFromShortenedUrlOrNull("not base64!"))
        assertNull(uuidFromShortenedUrlOrNull("AAAA")) // 3 bytes: too short for two longs
    }

    @Test
    fun uuidTypeComparesAndPrintsByItsValue() {
        val low = TestId(UUID(0, 1))
        val high = TestId(UUID(0, 2))
        // Ordering follows the wrapped UUID, here least significant bits 1 < 2, and toString
        // prints the UUID's usual hyphenated form.
        assertTrue(low < high)
        assertEquals("00000000-0000-0000-0000-000000000001", low.toString())
        assertEquals(UUID(0, 1), low.asUuid())
    }
}
