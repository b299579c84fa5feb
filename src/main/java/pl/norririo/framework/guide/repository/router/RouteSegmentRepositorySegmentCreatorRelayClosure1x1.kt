/*
 * Turns a SqlBuilder into a single-item Observable of its built RawSql, calling buildSql with
 * false, so it can serve as a flatMap step.
 */
package pl.norririo.framework.guide.repository.router

import io.reactivex.Observable
import io.reactivex.ObservableSource
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

internal object RouteSegmentRepositorySegmentCreatorRelayClosure1x1 : (SqlBuilder) -> ObservableSource<out RawSql> {
    override fun invoke(it: SqlBuilder): ObservableSource<out RawSql> {
        return Observable.just(it.buildSql(false))
    }
}
