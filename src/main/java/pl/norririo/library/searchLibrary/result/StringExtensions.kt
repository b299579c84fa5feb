/*
 * Normalizes search text one char at a time. Each char is lowercased first, so the lowercase-only
 * map also catches capitals, then Polish letters become ASCII: "ŻÓŁW" becomes "zolw".
 */
package pl.norririo.library.searchLibrary.result

private val replacementMap = mapOf(
    'ą' to 'a', 'ć' to 'c', 'ę' to 'e',
    'ł' to 'l', 'ń' to 'n', 'ó' to 'o',
    'ś' to 's', 'ź' to 'z', 'ż' to 'z'
)

fun String.removePolishSignsAndLowerCase(): String {
    val stringBuilder = StringBuilder()

    this.forEach { c ->
        val lower = c.lowercaseChar()
        val char = replacementMap[lower] ?: lower
        stringBuilder.append(char)
    }
    return stringBuilder.toString()
}
