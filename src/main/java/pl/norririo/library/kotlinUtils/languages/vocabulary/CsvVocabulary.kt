/*
 * Parses the CSV text once, at construction, into rows of a key plus per-language values, then
 * answers lookups by scanning those rows. Fields are split on bare commas, so quoted commas are
 * not supported.
 */
package pl.norririo.library.kotlinUtils.languages.vocabulary

import pl.norririo.library.kotlinUtils.languages.Language

class CsvVocabulary(csvContent: String) : Vocabulary {

    internal val translations = createTranslationLines(csvContent)

    // Header row holds lowercase language codes after the key column; each further row is key followed by values.
    private fun createTranslationLines(csvContent: String): List<TranslationLine> {
        val lines = csvContent.lines()
        val headerLine = lines.first()
        val headerColumns: List<String> = headerLine.split(",").drop(1).map { it.lowercase().trim() }
        return lines.drop(1).map { line ->
            val keyAndValues = line.split(",").map { it.trim() }
            val key = keyAndValues.first()
            val map = keyAndValues.drop(1)
                .mapIndexed { index, value -> headerColumns[index] to value.capitalize() }
                .associate { it }
            TranslationLine(
                key = key,
                values = map
            )
        }
    }

    /**
     * Every row with this key adds its value and repeated values collapse; null means no row had
     * the language.
     */
    override fun getTranslation(key: String, language: Language): Translation? = translations
        .filter { it.key == key }
        .mapNotNull { it.values[language.languageCode.lowercase()] }.takeIf { it.isNotEmpty() }
        ?.let { Translation(key = key, result = it.distinct()) }

    data class TranslationLine(val key: String, val values: Map<String, String>)
}
