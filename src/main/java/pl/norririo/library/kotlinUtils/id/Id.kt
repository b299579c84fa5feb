package pl.norririo.library.kotlinUtils.id

import java.util.UUID
import kotlin.random.Random
import okio.Buffer
import pl.norririo.library.kotlinUtils.encoding.base64.getBase64UrlDecodedBytes

fun Random.id(): String {
    return UUID.randomUUID().toString()
}

fun Random.uuid(): UUID {
    return UUID.randomUUID()
}

// Decodes the Base64Url text into 16 bytes: most significant bits first, then least significant bits.
fun uuidFromShortenedUrl(url: String): UUID {
    val buffer = Buffer().write(url.getBase64UrlDecodedBytes())
    val most = buffer.readLong()
    // Only the first 16 decoded bytes are read; any bytes after them are ignored.
    val least = buffer.readLong()

    return UUID(most, least)
}

/**
 * Returns null whenever decoding throws, such as on invalid Base64Url or fewer than 16 decoded
 * bytes.
 */
fun uuidFromShortenedUrlOrNull(url: String): UUID? {
    return runCatching { uuidFromShortenedUrl(url) }.getOrNull()
}
