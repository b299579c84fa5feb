/*
 * Reads multimedia content through the base Repository over TreespotDatabaseManager. Rows are
 * converted with the given converter, or MultimediaContentConverter by default.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.MultimediaContentConverter
import pl.norririo.framework.guide.entities.MultimediaContent
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaContentSqlBuilder

class MultimediaContentRepository(converter: Converter<MultimediaContent> = MultimediaContentConverter()) :
    Repository<MultimediaContent>(converter, TreespotDatabaseManager) {

    private val multimediaContentSqlBuilder = MultimediaContentSqlBuilder()

    /**
     * SQL is built from the builder after withContent, then run and converted once, with the list
     * delivered as a Single.
     */
    fun loadMultimedias(): Single<List<MultimediaContent>> =
        multimediaContentSqlBuilder.withContent()
            .buildSql()
            .let { getAndConvertItems(it) }
}
