/*
 * Lookup contract that returns the translations of a key into a language, or null.
 */
package pl.norririo.library.kotlinUtils.languages.vocabulary

import pl.norririo.library.kotlinUtils.languages.Language

interface Vocabulary {

    fun getTranslation(
        key: String,
        language: Language
    ): Translation?
}
