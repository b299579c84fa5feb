package pl.norririo.framework.core_database.sqlBuilderSystem

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

abstract class BaseSqlBuilder : SqlBuilder() {
    // The stored value is kept, but the current locale always decides the language
    override var language: String = "pl"
        get() = LanguageManager.currentLocale?.language ?: "pl"

    init {
        // Runs before subclass initializers, so every derived builder starts with addDistinct
        // already applied.
        addDistinct()
    }
}
