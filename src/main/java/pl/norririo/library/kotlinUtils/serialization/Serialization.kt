package pl.norririo.library.kotlinUtils.serialization

import kotlinx.serialization.json.Json

object Serialization {
    // The Json the libraries share: tolerant to what a server adds, and terse in what it writes.
    val commonJson: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = false
        coerceInputValues = true
    }
}
