/*
 * Helpers for content types: parse a comma-separated header value into a list, test that list for
 * a parameter, and check a type's primary category.
 */
package pl.norririo.library.httpClient.contentType

import io.ktor.http.ContentType

/**
 * A null value gives an empty list; otherwise each comma-separated piece is parsed separately.
 */
fun String?.asContentTypes(): List<ContentType> =
    this?.let { value ->
        value.split(",").map { ContentType.parse(it) }
    } ?: listOf()

fun List<ContentType>.anyHasParameter(parameter: Pair<String, String>): Boolean =
    any { it.parameter(parameter.first) == parameter.second }

/**
 * Only the primary type is compared, so image/png and image/jpeg both count as images.
 */
val ContentType.isImage: Boolean
    get() = contentType == ContentType.Image.Any.contentType

val ContentType.isApplication: Boolean
    get() = contentType == ContentType.Application.Any.contentType

val ContentType.isAudio: Boolean
    get() = contentType == ContentType.Audio.Any.contentType

val ContentType.isMessage: Boolean
    get() = contentType == ContentType.Message.Any.contentType

val ContentType.isMultiPart: Boolean
    get() = contentType == ContentType.MultiPart.Any.contentType

val ContentType.isText: Boolean
    get() = contentType == ContentType.Text.Any.contentType

val ContentType.isVideo: Boolean
    get() = contentType == ContentType.Video.Any.contentType
