/*
 * Lists the supported languages with uppercase two-letter codes and looks one up by its code in
 * any letter case.
 */
package pl.norririo.library.kotlinUtils.languages

import kotlinx.serialization.Serializable

@Serializable(with = LanguageCodeSerializer::class)
enum class Language(val languageCode: String) {
    POLISH("PL"),

    ENGLISH("EN"),

    FRENCH("FR"),

    GERMAN("DE"),

    ITALIAN("IT"),

    CZECH("CS"),

    SLOVAK("SK"),

    RUSSIAN("RU"),

    LITHUANIAN("LT"),

    ROMANIAN("RO"),

    UKRAINIAN("UK");

    companion object {

        /**
         * Returns null for an unknown code; "pl" is uppercased to "PL" and matches POLISH by a
         * linear search.
         */
        fun fromCode(code: String): Language? {
            val upperCode = code.uppercase()
            return Language
                .values()
                .find { it.languageCode == upperCode }
        }
    }
}
