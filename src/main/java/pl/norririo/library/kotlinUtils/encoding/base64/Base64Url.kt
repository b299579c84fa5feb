package pl.norririo.library.kotlinUtils.encoding.base64

import java.util.Base64

// URL-safe Base64 ('-' and '_' instead of '+' and '/'), without '=' padding, so the text can go into a URL as it is.
fun ByteArray.getBase64UrlEncoded(): String {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(this)
}

fun String.getBase64UrlEncoded(): String {
    return toByteArray(Charsets.UTF_8).getBase64UrlEncoded()
}

// Accepts text with or without '=' padding. Throws IllegalArgumentException when the text is not Base64Url.
fun String.getBase64UrlDecodedBytes(): ByteArray {
    return Base64.getUrlDecoder().decode(this)
}

fun String.getBase64UrlDecoded(): String {
    return String(getBase64UrlDecodedBytes(), Charsets.UTF_8)
}
