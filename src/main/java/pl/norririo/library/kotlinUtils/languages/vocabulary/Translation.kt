/*
 * Holds the key that was looked up and every distinct value found.
 */
package pl.norririo.library.kotlinUtils.languages.vocabulary

class Translation(
    val key: String,
    val result: List<String>
)
