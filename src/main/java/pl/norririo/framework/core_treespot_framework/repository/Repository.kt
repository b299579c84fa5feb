/*
 * Runs raw SQL through an RX-based entity loader and turns the resulting cursors into entities of
 * type T with a Converter. Each subclass supplies a default converter, and every converting method
 * accepts another one in its place. Methods returning Single deliver results reactively, while the
 * "simple" variants return the cursor, list or entity directly.
 */
package pl.norririo.framework.core_treespot_framework.repository

import android.database.Cursor
import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.loader.EntityLoader
import pl.norririo.framework.core_database.loader.RXEntityLoader
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

abstract class Repository<T : IdentifiableEntity> constructor(
        val converter: Converter<T>,
        databaseManager: AbstractDatabaseManager) {

    /**
     * The loader is created once per repository from the given database manager, and every method
     * below delegates to it.
     */
    val loader: EntityLoader<T> = RXEntityLoader(databaseManager)

    fun executeLoad(rawSql: RawSql): Single<Cursor> = loader.load(rawSql)

    fun executeSimpleLoad(rawSql: RawSql): Cursor? = loader.simpleLoad(rawSql)

    /**
     * The cursor is converted as a whole into a list of T, so one query yields every matching row.
     */
    fun getAndConvertItems(rawSql: RawSql, entityConverter: Converter<T> = converter): Single<List<T>> = loader.load({ entityConverter.fastConvertToList(it) }, rawSql)

    fun getAndConvertItem(rawSql: RawSql, entityConverter: Converter<T> = converter): Single<T> = loader.loadSingle({ entityConverter.convertSingle(it) }, rawSql)

    /**
     * This overload hands a caller-supplied entity to the converter along with the cursor, instead
     * of letting the converter produce one on its own.
     */
    fun getAndConvertItem(rawSql: RawSql, entity: T, entityConverter: Converter<T> = converter): Single<T> = loader.loadSingle({ entityConverter.convertSingle(it, entity) }, rawSql)

    open fun simpleGetAndConvertItems(rawSql: RawSql, entityConverter: Converter<T> = converter): List<T> = loader.simpleLoadList({ entityConverter.fastConvertToList(it) }, rawSql)

    /**
     * The result is nullable because the loader's simpleLoad returns T?, so callers must handle a
     * missing result.
     */
    open fun simpleGetAndConvertItem(rawSql: RawSql, entityConverter: Converter<T> = converter): T? = loader.simpleLoad({ entityConverter.convertSingle(it) }, rawSql)
}
