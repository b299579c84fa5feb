/*
 * Queries VenueShowTime records through the inherited Repository on TreespotDatabaseManager,
 * converting rows with the given Converter, which defaults to VenueShowTimeConverter. In each
 * relay, incoming SqlBuilder values are built into SQL, and flatMapSingle runs each query as a
 * Single.
 */
package pl.norririo.framework.repertoire.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.repertoire.converters.VenueShowTimeConverter
import pl.norririo.framework.repertoire.entities.VenueShowTime
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class VenueShowTimeRepository(converter: Converter<VenueShowTime> = VenueShowTimeConverter()):Repository<VenueShowTime>(converter,TreespotDatabaseManager) {
    /**
     * Emits all converted rows of one query together as a List.
     */
    val venueShowTimeListCreator: BiRxRelay<SqlBuilder, List<VenueShowTime>> = BiRxRelay { it.map { it.buildSql() }.flatMapSingle { getAndConvertItems(it) } }
    /**
     * Emits a single converted VenueShowTime for each query, using getAndConvertItem.
     */
    val venueShowTimeCreator: BiRxRelay<SqlBuilder, VenueShowTime> = BiRxRelay { it.map { it.buildSql() }.flatMapSingle { getAndConvertItem(it) } }
}
