package pl.norririo.library.android_utils_library

private val polishSigns = mapOf(
    'ą' to 'a', 'ć' to 'c', 'ę' to 'e',
    'ł' to 'l', 'ń' to 'n', 'ó' to 'o',
    'ś' to 's', 'ź' to 'z', 'ż' to 'z'
)

/**
 * Lower case, with the Polish letters written without their diacritics ("Łódź" -> "lodz"), for comparing queries.
 */
fun String.removePolishSignsAndLowerCase(): String =
    map { char -> char.lowercaseChar().let { polishSigns[it] ?: it } }.joinToString("")

/**
 * Without the backslashes (the escapes of a string handed over by JavaScript).
 */
fun String.trimBackslashSigns(): String = replace("\\", "")
