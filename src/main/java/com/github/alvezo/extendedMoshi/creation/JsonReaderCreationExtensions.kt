package com.github.alvezo.extendedMoshi.creation

import com.squareup.moshi.JsonReader
import okio.buffer
import okio.source
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Converts the String to a [JsonReader]
 *
 * @return a [JsonReader]
 */
public fun String.toJsonReader(): JsonReader {
    // Moshi's reader parses UTF-8, so the string is encoded to match.
    val stream = ByteArrayInputStream(this.toByteArray(Charsets.UTF_8))
    return stream.toJsonReader()
}

/**
 * Converts the InputStream to a [JsonReader]
 *
 * @return a [JsonReader]
 */
public fun InputStream.toJsonReader(): JsonReader {
    // The returned reader owns this source, so closing the reader also closes the stream.
    val bufferedSource = this.source().buffer()
    return JsonReader.of(bufferedSource)
}
