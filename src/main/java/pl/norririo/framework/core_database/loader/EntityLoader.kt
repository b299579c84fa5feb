/*
 * Loader contract offering each query as an RxJava Single or synchronously, with caller-supplied
 * converters turning the cursor into one entity or a list.
 */
package pl.norririo.framework.core_database.loader

import android.database.Cursor
import io.reactivex.Single
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

interface EntityLoader<T> : SimpleLoader {
    fun load(rawSql: RawSql): Single<Cursor>

    fun load(converter: (Cursor) -> List<T>, rawSql: RawSql): Single<List<T>>

    fun loadSingle(converter: (Cursor) -> T, rawSql: RawSql): Single<T>

    fun simpleLoadList(converter: (Cursor) -> List<T>, rawSql: RawSql): List<T>

    fun simpleLoad(converter: (Cursor) -> T, rawSql: RawSql): T?
}
