/*
 * A Page repository over TreespotDatabaseManager that converts rows with PageConverter unless
 * another converter is passed. Beyond Repository, it adds only a private MultimediaSqlBuilder.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.entities.Page
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder

class PageRepository(converter: Converter<Page> = PageConverter()) :
    Repository<Page>(converter, TreespotDatabaseManager) {

    private val multimediaSqlBuilder = MultimediaSqlBuilder()
}
