/*
 * Queries Show records through the inherited Repository on TreespotDatabaseManager, converting
 * rows with the given Converter, which defaults to ShowConverter. In each relay, incoming
 * SqlBuilder values are built into SQL, and flatMapSingle runs each query.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.ShowConverter
import pl.norririo.framework.repertoire.entities.Show
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class ShowRepository(converter: Converter<Show> = ShowConverter()):Repository<Show>(converter,TreespotDatabaseManager) {
    /**
     * Emits all converted rows of one query together as a List.
     */
    val showListCreator: BiRxRelay<SqlBuilder, List<Show>> = BiRxRelay { it.map { it.buildSql() }.flatMapSingle { getAndConvertItems(it) } }
    /**
     * Emits a single converted Show for each query.
     */
    val showCreator: BiRxRelay<SqlBuilder, Show> = BiRxRelay { it.map { it.buildSql() }.flatMapSingle { getAndConvertItem(it) } }
}
