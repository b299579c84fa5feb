/*
 * Repository for Advertise entities, built on the generic Repository with an Advertise converter
 * and TreespotDatabaseManager.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.AdvertiseConverter
import pl.norririo.framework.guide.entities.Advertise
import pl.norririo.framework.treespot_database.TreespotDatabaseManager

/**
 * The converter defaults to AdvertiseConverter, and callers can pass another Converter<Advertise>
 * instead.
 */
internal class AdvertiseRepository(converter: Converter<Advertise> = AdvertiseConverter()) :
    Repository<Advertise>(
        converter,
        TreespotDatabaseManager
)
